/*
 * Checks the number rules behind the jobs directly, by building processors and MyPointInfo objects
 * by hand instead of playing turns. It covers growth prognosis, when a FoodWalker gives up, move
 * cost, reach and wrapped hops, eating and starving thresholds, attack limits and BGen's child
 * mass. Each group builds its own world, so beings of one group never meet those of another.
 */
package com.melrania.being.b1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import universum.World;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;

/**
 * The rules the jobs rest on, each group on beings of a world set up for it.
 */
class RulesTest extends WorldTest {
	/**
	 * Sets the world as the processor's current interface, so its queries work without a turn
	 * being played.
	 */
	private static AbstractTurnProcessor processor(World world, Base being) {
		AbstractTurnProcessor tp = new AbstractTurnProcessor(being);
		tp.currentInterface = world;
		return tp;
	}

	/**
	 * A being alone on a 10x10 map, on a square with the given food.
	 */
	private static AbstractTurnProcessor on(float food, float energyShare) throws ReflectiveOperationException {
		World world = new World(10, 10, 50);
		// Square (2,2) gets the food with no growth, so its count stays as given.
		world.setSquare(2, 2, food, 0, 0);
		return processor(world, being(world, B1.class, 2, 2, energyShare));
	}

	@Test
	void prognosisGrowsLinearlyUpToTheMaximum() throws Exception {
		World world = new World(10, 10, 50);
		world.setSquare(2, 2, 5, 2, 10);
		Base being = being(world, B1.class, 2, 2, 0.5f);
		being.turnNumber = 1;
		MyPointInfo capped = new MyPointInfo(being, world, world.getPointInfo(being));
		// From turn 1, the prognosis for turn 3 is 5 plus growth 2 for two turns, so 9.
		assertEquals(9f, capped.getPrognose(being, 0, 3));
		capped.modifyEating(0.5f, 2);
		assertEquals(2, capped.getPrognoseChangedAt());
		// Other beings eating 0.5 from turn 2 still leave turn 5 at the cap of 10; the same square
		// without a cap gives 11.
		assertEquals(10f, capped.getPrognose(being, 0, 5));
		world.setSquare(2, 2, 5, 2, 0);
		MyPointInfo uncapped = new MyPointInfo(being, world, world.getPointInfo(being));
		uncapped.modifyEating(0.5f, 2);
		assertEquals(11f, uncapped.getPrognose(being, 0, 5));
	}

	@Test
	void foodWalkerGivesUpAtNinetyPercentOfItsPlan() throws Exception {
		World world = new World(10, 10, 50);
		world.setSquare(3, 3, 10, 0, 0);
		Base being = being(world, B1.class, 3, 3, 0.5f);
		being.turnNumber = 1;
		MyPointInfo dest = new MyPointInfo(being, world, world.getPointInfo(being));
		Explorer explorer = new Explorer(being);
		FoodWalker walker = new FoodWalker(dest, explorer, 10, 2);
		walker.setParent(being);
		// others plan to eat there too: the prognosis falls to 95%, then to 90%
		dest.modifyEating(0.5f, 2);
		assertInstanceOf(Eater.class, walker.checkChange(world), "arrived, so it eats");
		dest.modifyEating(0.5f, 3);
		// Both planned rates together pass the 90% limit, so the walker gives up and hands back
		// the Explorer it was given.
		assertSame(explorer, walker.checkChange(world));
		// The 1 left is the two other rates of 0.5 each.
		assertEquals(1f, dest.eatingRate, "its own planned eating is released");
	}

	@Test
	void reachAndHopsWrapAroundANonSquareMap() throws Exception {
		World world = new World(30, 20, 50);
		// Energy 1.99 and 2.0 at mass 10, just under and at 20% of the mass.
		AbstractTurnProcessor weak = processor(world, being(world, B1.class, 1, 1, 0.199f));
		AbstractTurnProcessor stronger = processor(world, being(world, B1.class, 1, 1, 0.2f));
		// 0.3648 is 11 times the world's cost of one move, 0.01 × 3 + 0.001 × √10 ≈ 0.03316.
		assertEquals(0.3648f, AbstractTurnProcessor.energyToReach(weak.parent, 11), 1e-4);
		// below 20% of its mass a being may spend down to 15% of it, else only down to 16.5%
		assertTrue(weak.canReach(11));
		// Weak ends at 1.99 − 0.365 ≈ 1.625, above 15% of 10; stronger ends at about 1.635, under
		// its 1.65 floor.
		assertFalse(stronger.canReach(11));
		// dx 0 and dy 5 at speed 3 take two hops.
		assertEquals(2, weak.numHops(new Location(1, 16)), "dy 15 wraps to 5 on a height of 20");
		// From (1,1), (25,17) lies 6 and 4 squares away across the edges; a move of 3 each way
		// reaches (28,18).
		assertEquals(new Event(EventKind.ACTION_MOVE_TO, new Location(28, 18)),
				weak.gotoLocation(new Location(25, 17)), "closest reachable across both edges");
	}

	@Test
	void eaterAndStarverLimits() throws Exception {
		// Each on() call builds a fresh world; energy is the share times mass 10.
		assertTrue(Eater.isWillEat(on(1, 0.9f)), "at 90% of mass, with 10% of it on the square");
		assertFalse(Eater.isWillEat(on(1, 0.91f)));
		assertFalse(Eater.isWillEat(on(0.99f, 0.5f)));
		// the starving threshold for mass 10 and speed 3 is 10 hops' cost, about 33% of the mass
		AbstractTurnProcessor hungry = on(1.01f, 0.33f);
		assertInstanceOf(Eater.class, new Starver(hungry.parent).checkChange(hungry.currentInterface));
		AbstractTurnProcessor fed = on(1.01f, 0.34f);
		assertNull(new Starver(fed.parent).checkChange(fed.currentInterface));
	}

	@Test
	void attackRules() throws Exception {
		World world = new World(10, 10, 50);
		// Five beings on one square, ids 1 to 5 in this order, with energy 5, 2, 0.05, 2 and 2.
		AbstractTurnProcessor strong = processor(world, being(world, B1.class, 2, 2, 0.5f));
		AbstractTurnProcessor weak = processor(world, being(world, B1.class, 2, 2, 0.2f));
		AbstractTurnProcessor poor = processor(world, being(world, B1.class, 2, 2, 0.005f));
		AbstractTurnProcessor aggressor = processor(world, being(world, Aggressor.class, 2, 2, 0.2f));
		AbstractTurnProcessor bgen = processor(world, being(world, BGen.class, 2, 2, 0.2f));
		Event attack2 = new Event(EventKind.ACTION_ATTACK, 2);
		assertEquals(attack2, strong.maybeAttack(0, 2));
		// penalties 0.1 + 0.05 * 10 leave 14% of the mass, under the 15% reserve
		assertNull(weak.maybeAttack(0, 1));
		assertNull(poor.maybeAttack(0, 1));
		// Aggressor and BGen, with the same energy 2 as weak, are expected to attack anyway.
		assertEquals(new Event(EventKind.ACTION_ATTACK, 1), aggressor.maybeAttack(0, 1));
		assertEquals(new Event(EventKind.ACTION_ATTACK, 1), bgen.maybeAttack(0, 1));
		// Id 4 is the Aggressor itself, and id 5 below is BGen.
		assertNull(aggressor.maybeAttack(0, 4), "never its own");
		assertNull(bgen.maybeAttack(0, 5));
	}

	@Test
	void bgenChildMass() throws Exception {
		World unknown = new World(30, 20, 50);
		BGen bgen = (BGen) being(unknown, BGen.class, 2, 2, 0.5f);
		// On a 30x20 map with no food on its square, the expected child mass is 8.
		assertEquals(8f, bgen.getBirthParams(unknown).M);
		bgen.M = 3;
		assertEquals(3f, bgen.getBirthParams(unknown).M, "never below 3");
		unknown.setSquare(2, 2, 31, 0, 0);
		assertEquals(3.6f, bgen.getBirthParams(unknown).M, 1e-5, "food above 5 times the mass");
		// 7x7 is 49 squares, so fewer than 50 can be unknown to the one being.
		World small = new World(7, 7, 50);
		BGen known = (BGen) being(small, BGen.class, 2, 2, 0.5f);
		assertEquals(12f, known.getBirthParams(small).M, "under 50 unknown squares a being");
	}
}

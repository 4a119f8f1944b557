/*
 * Runs one plug-in job per test on a small world built for it, playing whole turns and then
 * checking the being's remembered map, its position and energy, its log lines and the
 * TurnProcessor in its private mode field. The expected numbers follow the world's rules: squares
 * grow first each turn, beings act in birth order, each carries out one event and then pays 1% of
 * its mass. Log lines start with the being's id, then its turn number. Recorder and the last test
 * check how ParentChildTurnProcessor orders calls between a parent and a child processor.
 */
package com.melrania.being.b1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import universum.World;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;

/**
 * One test a job of the plug-in, each on a world set up for it.
 */
class JobsTest extends WorldTest {
	@Test
	void seesAndRemembersTheMap() throws Exception {
		World world = new World(10, 10, 50);
		// Food 1 growing 0.5 a turn; a cap of 0 means no cap in the world's growth step.
		world.setSquare(3, 3, 1, 0.5f, 0);
		// too weak to walk, so it stays where it sees (3,3)
		Base being = being(world, B1.class, 2, 2, 0.15f);
		play(world, 2);
		// The nine squares of (2,2) and around it are what its own square and the world's
		// neighbour view show.
		for (int x = 1; x <= 3; x++)
			for (int y = 1; y <= 3; y++)
				assertTrue(being.getMapData().containsKey(new Location(x, y)));
		assertEquals(Set.of(new Location(3, 3)), being.getProducingLocations().keySet());
		assertTrue(printed().contains(
				"1: 1(2,2): Got new producing location (3,3) with growth rate 0.5 and current energy 1.5"));
		MyPointInfo seen = being.getMapData().get(new Location(3, 3));
		assertEquals(-1, seen.getPrognoseChangedAt(), "it grew as foreseen");
		// Emptying the square breaks the growth the being foresaw, so the next turn, its third,
		// must record a change.
		world.setSquare(3, 3, 0, 0.5f, 0);
		play(world, 1);
		assertEquals(3, seen.getPrognoseChangedAt());
	}

	@Test
	void exploresASmallMapWhole() throws Exception {
		World world = new World(6, 6, 50);
		Base being = being(world, B1.class, 0, 0, 0.7f);
		// Plays at most 20 turns and stops as soon as the log reports the map done; all 36 squares
		// of the 6x6 map must then be known.
		for (int turn = 0; turn < 20 && !printed().contains("Map research done"); turn++)
			play(world, 1);
		assertEquals(36, being.getMapData().size());
		// with nothing to do, the Occupier eats where it stands
		assertInstanceOf(Occupier.class, ((Eater) mode(being)).baseIdentity);
	}

	@Test
	void eatsUntilFull() throws Exception {
		World world = new World(10, 10, 50);
		world.setSquare(4, 4, 20, 0, 0);
		Base being = being(world, B1.class, 4, 4, 0.5f);
		play(world, 1);
		// It eats 5, the room left under its mass of 10, then pays 0.1 upkeep: 9.9 energy, and 20
		// − 5 = 15 food stays.
		assertEquals(9.9f, world.getEnergy(being), 1e-5);
		assertEquals(15f, world.getPointInfo(being).getCount(being), 1e-5);
		assertInstanceOf(Eater.class, mode(being));
		MyPointInfo square = being.getMapData().get(new Location(4, 4));
		assertEquals(1f, square.eatingRate, "planned eating registered");
		// Now full, it must leave Eater, and closing the Eater must take back the rate it
		// registered on the square.
		play(world, 1);
		assertFalse(mode(being) instanceof Eater);
		assertEquals(0f, square.eatingRate, "released on close");
	}

	@Test
	void goesForGoodFood() throws Exception {
		World world = new World(10, 10, 50);
		world.setSquare(3, 3, 8, 0.5f, 0);
		Base being = being(world, B1.class, 2, 2, 0.5f);
		// 9.9 means the second turn's event was eating up to the mass of 10 before the 0.1 upkeep,
		// so the step to (3,3) was the first turn's event.
		play(world, 1);
		assertInstanceOf(FoodWalker.class, mode(being));
		play(world, 1);
		assertEquals(new Location(3, 3), world.getLocation(being));
		assertInstanceOf(Eater.class, mode(being));
		assertEquals(9.9f, world.getEnergy(being), 1e-5);
	}

	@Test
	void starvingLooksForFood() throws Exception {
		World world = new World(10, 10, 50);
		// good for a starving being, short of what Explorer's good food asks
		world.setSquare(3, 3, 7, 0, 0);
		// Energy 2.5 at mass 10; within two turns it must step onto the square and eat, ending
		// above 8.
		Base being = being(world, B1.class, 2, 2, 0.25f);
		play(world, 2);
		assertEquals(new Location(3, 3), world.getLocation(being));
		assertInstanceOf(Eater.class, mode(being));
		assertTrue(world.getEnergy(being) > 8f);
	}

	@Test
	void breeds() throws Exception {
		World world = new World(10, 10, 50);
		Base parent = being(world, B1.class, 2, 2, 0.9f);
		// Energy 9 at mass 10 is enough for it to breed in its first turn.
		play(world, 1);
		Base child = parent.getMyBeings().get(2);
		assertEquals(10f, child.M);
		assertEquals(3f, child.S);
		assertEquals(parent.turnNumber, child.turnNumber);
		assertSame(parent.globals, child.globals);
		assertInstanceOf(Explorer.class, mode(child));
		// Breeding halves the parent's 9 to 4.5 and gives the child the same. The child is added
		// after the turn's list of beings was copied, so it neither acts nor pays upkeep this turn
		// and keeps exactly 4.5.
		assertEquals(4.5f, world.getEnergy(child), 1e-5);
		assertEquals(new Location(2, 2), world.getLocation(child));
	}

	@Test
	void attacksAForeignBeing() throws Exception {
		World world = new World(10, 10, 50);
		Base attacker = being(world, B1.class, 2, 2, 0.5f);
		// A second B1 player, id 2, on the same square; both have energy 5.
		being(world, B1.class, 2, 2, 0.5f);
		play(world, 1);
		// Damage is the smaller of 20% of the attacker's mass, 2, and the target's energy, 5. The
		// target keeps 3, and the attacker gains 2 less 0.1 + 0.05 × 10, so 1.4.
		assertTrue(printed().contains("1: 1(2,2): got 2.0 energy from 2"));
		assertTrue(printed().contains("2: 0(2,2): attacked by 1 with energy 3.0"));
		assertInstanceOf(Eventer.class, mode(attacker));
	}

	@Test
	void deathClosesTheModeAndLeavesTheRegistry() throws Exception {
		World world = new World(10, 10, 50);
		// Energy 0.15 at mass 10 with no food: one turn's 0.1 upkeep leaves 0.05, and the second
		// turn takes it below zero, so it dies then.
		Base being = being(world, B1.class, 2, 2, 0.015f);
		play(world, 1);
		MyPointInfo square = being.getMapData().get(new Location(2, 2));
		assertEquals(1f, square.eatingRate);
		play(world, 1);
		assertTrue(printed().contains("1: 2(2,2): died with energy"));
		assertTrue(being.getMyBeings().isEmpty());
		assertEquals(0f, square.eatingRate);
	}

	@Test
	void firstBeingOfATurnLogsTheLastTurnsTotals() throws Exception {
		World world = new World(10, 10, 50);
		being(world, B1.class, 2, 2, 0.9f);
		play(world, 3);
		// Matches, in log order, the lines showing the logging id, its turn number and the cnt
		// figure.
		Matcher stats = Pattern.compile("(?m)^(\\d+): (\\d+)\\(.*: map: .* cnt: (\\d+)\\(").matcher(printed());
		for (int turn = 1; turn <= 3; turn++) {
			assertTrue(stats.find());
			assertEquals("1", stats.group(1));
			assertEquals(String.valueOf(turn), stats.group(2));
		}
		assertEquals("2", stats.group(3), "parent and child in turn 2");
		// Each turn's totals are logged once, by being 1 only, and no fourth line follows.
		assertFalse(stats.find());
	}

	@Test
	void loadsEveryVariant() throws Exception {
		World world = new World(30, 20, 50);
		Class<?>[] variants = { B1.class, B2.class, B3.class, Aggressor.class, BGen.class };
		// Five players at x 0, 6, …, 24 on row 10, ids 1 to 5 in this order; the owner name is
		// "Vit: " and the class's simple name.
		for (int i = 0; i < variants.length; i++)
			assertEquals("Vit: " + variants[i].getSimpleName(),
					world.addBeing(variants[i].getName(), 6 * i, 10, 0.5f).getOwnerName());
		play(world, 3);
		// Each id must log something within three turns except 3, the B3 being, which must log
		// nothing.
		for (int id = 1; id <= 5; id++)
			assertEquals(id != 3, Pattern.compile("(?m)^" + id + ": ").matcher(printed()).find());
	}

	/**
	 * Records what reaches it, and answers with what it was given.
	 */
	static class Recorder extends TurnProcessor {
		/**
		 * Shared by all Recorders of one test, so the string shows the order of calls across them.
		 */
		final StringBuilder calls;
		final String name;
		/**
		 * Returned unchanged by checkChange, as turn is by makeTurn.
		 */
		final TurnProcessor change;
		final Event turn;

		Recorder(StringBuilder calls, String name, TurnProcessor change, Event turn) {
			// No parent yet; ParentChildTurnProcessor sets it, as the test below checks.
			super(null);
			this.calls = calls;
			this.name = name;
			this.change = change;
			this.turn = turn;
		}

		@Override
		protected TurnProcessor checkChange() {
			calls.append(name).append(" change;");
			return change;
		}

		@Override
		protected Event makeTurn() {
			calls.append(name).append(" turn;");
			return turn;
		}

		@Override
		protected void processEvent(Event e) {
			calls.append(name).append(" ").append(e.kind()).append(";");
		}

		@Override
		protected void close() {
			calls.append(name).append(" close;");
		}
	}

	@Test
	void parentChildProcessorAsksTheParentFirst() throws Exception {
		World world = new World(10, 10, 50);
		Base being = being(world, B1.class, 2, 2, 0.5f);
		StringBuilder calls = new StringBuilder();
		Event eat = new Event(EventKind.ACTION_EAT, 1f);
		// The parent answers null to both questions, so each goes on to the child.
		Recorder silent = new Recorder(calls, "parent", null, null);
		Recorder child = new Recorder(calls, "child", silent, eat);
		ParentChildTurnProcessor both = new ParentChildTurnProcessor(being, silent, child);
		assertSame(being, child.parent);
		// checkChange gets the child's answer, silent, because the parent gave none; makeTurn
		// likewise gets the child's eat, while processEvent and close reach both, parent first.
		assertSame(silent, both.checkChange(world));
		assertSame(eat, both.makeTurn(world));
		both.processEvent(world, new Event(EventKind.BEING_ATTACKED, 1f));
		both.close();
		assertEquals("parent change;child change;parent turn;child turn;"
				+ "parent BEING_ATTACKED;child BEING_ATTACKED;parent close;child close;", calls.toString());
		// A parent that answers keeps the child from being asked at all, in checkChange and in
		// makeTurn.
		Recorder deciding = new Recorder(calls, "deciding", child, eat);
		// Cleared after the constructors, which record nothing.
		calls.setLength(0);
		ParentChildTurnProcessor first = new ParentChildTurnProcessor(being, deciding, child);
		assertSame(child, first.checkChange(world));
		assertSame(eat, first.makeTurn(world));
		assertEquals("deciding change;deciding turn;", calls.toString());
	}
}

/*
 * Checks a B1 being end to end. The first test covers its first log line, name, owner, mass,
 * speed, start energy, shared maxTurns and first mode. The second plays a whole seeded game from
 * World.main and judges it only by patterns in what was printed.
 */
package com.melrania.being.b1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import universum.World;

class GameTest extends WorldTest {
	@Test
	void startsAGame() throws Exception {
		World world = new World(10, 10, 50);
		Base being = being(world, B1.class, 2, 3, 0.5f);
		assertTrue(printed().startsWith("game SINGLE maxTurns=50" + System.lineSeparator()
				+ "1: 0(2,3): Created with mass 10.0 at (2,3)"), printed());
		assertEquals("Primen", being.getName());
		assertEquals("Vit: B1", being.getOwnerName());
		assertEquals(10f, being.M);
		assertEquals(3f, being.S);
		// Start energy 5 is the 0.5 share times mass 10, set by addBeing before any turn.
		assertEquals(5f, world.getEnergy(being));
		assertEquals(50, being.globals.maxTurns);
		assertSame(being, being.getMyBeings().get(1));
		assertInstanceOf(Explorer.class, mode(being));
	}

	@Test
	void playsASeededGameFromTheStart() throws Exception {
		// Arguments: 300 turns on a 12x10 map, seed 5 for the food squares and the start square,
		// and one B1 player.
		World.main(new String[] { "300", "12", "10", "5", B1.class.getName() });
		String printed = printed();
		// Splitting on the creation message gives more than two pieces only if at least two beings
		// were created, the first one and a child.
		assertTrue(printed.split("Created with mass").length > 2, "has bred");
		Matcher known = Pattern.compile(": map: (\\d+)").matcher(printed);
		int mostKnown = 0;
		while (known.find())
			mostKnown = Math.max(mostKnown, Integer.parseInt(known.group(1)));
		// 60 is half of the 120 squares; the test takes the highest figure after any "map:" in the
		// log.
		assertTrue(mostKnown > 60, "knows more than half the map: " + mostKnown);
		assertTrue(printed.matches("(?s).*Vit: B1: \\d+ beings alive, energy .*, mass .*"), "closing line");
	}
}

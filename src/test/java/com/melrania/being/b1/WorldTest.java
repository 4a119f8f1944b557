/*
 * Gives each test a fresh capture of System.out, put in place before and undone after every test,
 * because the world and the beings print their logs there; printed() returns all captured so far.
 * The static helpers add a being by class, play whole turns and read Base's private mode field by
 * reflection.
 */
package com.melrania.being.b1;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import universum.World;

/**
 * Keeps what the world and the beings print during a test, and reads a being's current mode.
 */
abstract class WorldTest {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream stdout;

	@BeforeEach
	void keepPrinted() {
		stdout = System.out;
		System.setOut(new PrintStream(printed, true));
	}

	@AfterEach
	void restorePrinted() {
		System.setOut(stdout);
	}

	String printed() {
		return printed.toString();
	}

	static Base being(World world, Class<? extends Base> kind, int x, int y, float energyShare)
			throws ReflectiveOperationException {
		return (Base) world.addBeing(kind.getName(), x, y, energyShare);
	}

	static void play(World world, int turns) throws ReflectiveOperationException {
		for (int turn = 0; turn < turns; turn++)
			world.playTurn();
	}

	/**
	 * Reads the field on each call, so it shows the mode as of the last played turn.
	 */
	static TurnProcessor mode(Base being) throws ReflectiveOperationException {
		Field mode = Base.class.getDeclaredField("mode");
		mode.setAccessible(true);
		return (TurnProcessor) mode.get(being);
	}
}

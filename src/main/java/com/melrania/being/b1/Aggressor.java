/*
 * Attacks any being at its point that is not one of its own, skipping Base's energy and mass
 * check.
 */
package com.melrania.being.b1;

import universum.bi.Event;
import universum.bi.EventKind;

public class Aggressor extends B2 {
	@Override
	protected Event maybeAttack(AbstractTurnProcessor thing, Integer other) {
		if (!getMyBeings().containsKey(other))
			return new Event(EventKind.ACTION_ATTACK, other);
		return null;
	}

	public static void main(String[] args) {
	}
}

/*
 * One-shot mode: returns its stored event on its first turn, then asks to switch back to the base
 * identity.
 */
package com.melrania.being.b1;

import universum.bi.Event;

public class Eventer extends ProcessorWithBaseIdentity {
	private final Event e;

	private boolean madeTurn = false;

	public Eventer(TurnProcessor baseIdentity, Event e) {
		super(baseIdentity);
		this.e = e;
	}

	@Override
	protected boolean isSwitchToBaseIdentity() {
		return madeTurn;
	}

	@Override
	protected Event makeTurn() {
		madeTurn = true;
		return e;
	}
}

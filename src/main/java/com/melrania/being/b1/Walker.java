package com.melrania.being.b1;

import universum.bi.Event;
import universum.bi.Location;

/**
 * Moves the being towards a destination and switches back to the base
 * identity once the destination is reached.
 */
public class Walker extends ProcessorWithBaseIdentity {
	/** destination location */
	protected final Location destination;

	public Walker(Location destination, TurnProcessor identity) {
		super(identity);
		this.destination = destination;
	}

	@Override
	protected boolean isSwitchToBaseIdentity() {
		// The switch happens only on an exact match under Location.equals, not merely near the
		// destination.
		if(currentInterface.getLocation(parent).equals(destination))
			return true;
		else
			return false;
	}

	@Override
	protected Event makeTurn() {
		// A step is issued every turn until arrival.
		return gotoLocation(destination);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " goes to " + destination;
	}
}

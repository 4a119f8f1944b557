/*
 * Holds one eating claim, an amount on a MyPointInfo of the shared map registered via
 * modifyEating; open moves the claim, close withdraws it, and finalize withdraws it if the holder
 * never did.
 */
package com.melrania.being.b1;

import universum.bi.Location;

public class EatReflector {
	private float amount;

	private MyPointInfo point;

	public EatReflector(Base parent) {
		this(0, (MyPointInfo) null, parent);
	}

	public EatReflector(float amount, Location point, Base parent) {
		// The location is looked up in the shared map; an unmapped one gives null and nothing is
		// registered.
		this(amount, parent.getMapData().get(point), parent);
	}

	@SuppressWarnings("unused")
	public EatReflector(float amount, MyPointInfo point, Base parent) {
		super();
		this.amount = amount;
		this.point = point;
		if (point != null)
			point.modifyEating(amount, parent.turnNumber);
	}

	public void open(Location l, float v, Base parent) {
		open(parent.getMapData().get(l), v, parent);
	}

	public synchronized void open(MyPointInfo info, float v, Base parent) {
		// Reopening with the same point and amount is skipped so the claim is not counted twice.
		if (info == point && v == amount) // already registered with the same values
			return;
		close(parent);
		point = info;
		amount = v;
		// info must not be null here.
		info.modifyEating(amount, parent.turnNumber);
	}

	public synchronized void close(Base parent) {
		if (point == null) 
			return;
		// From finalize there is no parent, so the turn passed is -1.
		point.modifyEating(-amount, (parent == null ? -1 : parent.turnNumber));
		// Clearing point makes a second close do nothing.
		point = null;
	}

	@Override
	@SuppressWarnings("unused")
	protected void finalize() throws Throwable {
		close(null);
	}
}

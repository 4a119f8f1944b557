/*
 * Helpers shared by the being's turn modes, built on the owning Base and the current interface:
 * energy as a fraction of mass M, hop counts on a wrapping map, the energy a trip costs, a test
 * that enough energy is left after it, and an attack check over the beings at the same point.
 * checkChange and makeTurn return null here, so subclasses supply the real decisions.
 */
package com.melrania.being.b1;

import universum.bi.Constants;
import universum.bi.Event;
import universum.bi.Location;
import universum.bi.PointInfo;

public class AbstractTurnProcessor extends TurnProcessor {
	private static final float DEF_ENERGY_LIMIT = 0.165f;

	Integer[] others;

	public AbstractTurnProcessor(Base parent) {
		super(parent);
	}

	/**
	 * Must return null
	 */
	@Override
	protected TurnProcessor checkChange() {
		return null;
	}

	/**
	 * Must return null
	 */
	@Override
	protected Event makeTurn() {
		return null;
	}

	@Override
	protected void processEvent(Event e) {}

	protected Event gotoLocation(Location l) {
		return parent.gotoLocation(currentInterface, l);
	}

	protected void log(String s) {
		parent.log(currentInterface, s);
	}

	protected float getEnergy() {
		return currentInterface.getEnergy(parent);
	}

	protected float getEnergyPercent() {
		return getEnergy() / parent.M;
	}

	protected float getPointEnergy(PointInfo pi) {
		return pi.getCount(parent);
	}

	protected PointInfo getMyPointInfo() {
		return currentInterface.getPointInfo(parent);
	}

	protected boolean canReach(int hops) {
		// Below 20% of M the reserve required after the trip drops from 0.165 to 0.15, so a weak
		// being still moves.
		return canReach(hops, getEnergyPercent() < 0.2f ? 0.15f : DEF_ENERGY_LIMIT);
	}

	protected boolean canReach(Location l) {
		return canReach(numHops(l));
	}

	protected boolean canReach(Location l, float energy_limit) {
		return canReach(numHops(l), energy_limit);
	}

	protected boolean canReach(int numhops, float energy_limit) {
		// Strictly greater: the energy left after the trip, as a fraction of M, must exceed the
		// limit.
		if ((getEnergy() - energyToReach(numhops)) / parent.M > energy_limit)
			return true;
		return false;
	}

	protected float energyToReach(Location l) {
		return energyToReach(numHops(l));
	}

	protected float energyToReach(int numHops) {
		return energyToReach(parent, numHops);
	}

	protected static float energyToReach(Base parent, int numHops) {
		// Cost per hop is 0.01*S + 0.001*sqrt(M); with S=2 and M=100 that is 0.02+0.01=0.03, so 3
		// hops cost 0.09.
		return (float) (numHops * (0.01f * parent.S + 0.001f * Math.pow(parent.M, 0.5)));
	}

	protected int numHops(Location l) {
		Location myLocation = currentInterface.getLocation(parent);
		int dist_x = Math.abs(l.getX() - myLocation.getX());
		// The map wraps, so each axis takes the shorter of the direct and around-the-edge
		// distance.
		dist_x = Math.min(dist_x, Constants.getWidth() - dist_x);
		int dist_y = Math.abs(l.getY() - myLocation.getY());
		dist_y = Math.min(dist_y, Constants.getHeight() - dist_y);
		// Diagonal steps count as one, so the larger axis sets the distance; it is then divided by
		// the whole part of S and rounded up, e.g. distance 5 at S=2 gives 3 hops.
		int dist = Math.max(dist_x, dist_y);
		int wholespeed = (int) (parent.S);
		int rc = dist / wholespeed;
		if (dist % wholespeed != 0)
			++rc;
		return rc;
	}

	protected Event maybeAttack(float e, Integer other) {
		return parent.maybeAttack(this, other);
	}

	protected TurnProcessor checkAttack() {
		Event ev = null;
		PointInfo pi = getMyPointInfo();
		float e = getEnergy();
		// others is reused as the buffer for getEntities; the loop stops at the first null slot or
		// once an event is found, skips this being's own id and nulls each slot it visits.
		others = pi.getEntities(parent, others);
		for (int i = 0; i < others.length && ev == null && others[i] != null; ++i) {
			if (parent.id != null && others[i].intValue() != parent.id.intValue() && ev == null)
				ev = maybeAttack(e, others[i]);
			others[i] = null;
		}
		// The Eventer returns the attack on its next turn.
		if (ev != null)
			return new Eventer(this, ev);
		return null;
	}
}

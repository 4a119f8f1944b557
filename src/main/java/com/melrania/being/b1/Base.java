/*
 * Plays one being of a game by implementing Being; every being of this owner shares one
 * GlobalParams holding the map, the registry of own beings and other common state. Each turn
 * records the current and neighbouring points into the shared map, lets the current TurnProcessor
 * mode replace itself until it is stable, then takes its event, falling back to an Eater mode.
 * Births pass the mode, turn count and shared globals to the child through a BeingStartingState,
 * and events are logged, forwarded to the mode and used for cleanup on death.
 */
package com.melrania.being.b1;

import java.util.Map;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.bi.PointInfo;
import universum.bi.UserGameInfo;

public class Base implements Being {

	/**
	 * Raised once per makeTurn; a child starts from its parent's count.
	 */
	int turnNumber;

	/**
	 * Shared by every being of this owner and handed to each child.
	 */
	GlobalParams globals;

	/**
	 * Mass and speed, set from BeingParams in init.
	 */
	float M;
	float S;

	Integer id;

	/**
	 * Current turn processor; replaced only through setMode, which closes the old one.
	 */
	private TurnProcessor mode;

	@Override
	public String getName() {
		return "Primen";
	}

	@Override
	public String getOwnerName() {
		return "Vit: " + getClass().getSimpleName();
	}

	@Override
	public BeingParams getParams() {
		BeingStartingState bss = BeingStartingState.getDefault(this);
		BeingParams bp = new BeingParams(bss.getParams().getM0(),
				bss.getParams().getS0(), bss);
		// The first call keeps the new GlobalParams; later calls make the starting state use the
		// existing one, so all beings share one instance.
		if (globals == null)
			globals = bss.getParams();
		else
			bss.setParams(globals);
		return bp;
	}

	@SuppressWarnings("unused")
	@Override
	public BeingParams getBirthParams(BeingInterface bi) {
		// A child gets the same M and S, a default mode, the parent's turn count and the shared
		// globals.
		return new BeingParams(M, S, new BeingStartingState(
				TurnProcessor.getDefault(this), turnNumber, globals));
	}

	@SuppressWarnings("unused")
	@Override
	public void reinit(UserGameInfo info) {
		System.out.println("game " + info.kind + " maxTurns=" + info.maxTurns);
		// reinit can run before any being has created globals.
		if (globals == null)
			globals = new GlobalParams();
		globals.maxTurns = info.maxTurns;
		globals.gameKind = info.kind;
	}

	@SuppressWarnings("unused")
	@Override
	synchronized public Event makeTurn(BeingInterface bi) {
		++turnNumber;
		globals.addStat(this, bi);
		// The first being to move becomes someBeing; it is cleared when that being dies.
		if (globals.someBeing == null)
			globals.someBeing = this;
		// The shared map is updated before the mode decides, so its checks see this turn's data.
		for (PointInfo pdata : bi.getNeighbourInfo(this))
			globals.processPlace(this, bi, pdata);
		PointInfo pi = bi.getPointInfo(this);
		globals.processPlace(this, bi, pi);
		// Mode switches chain: each new mode is asked again until one returns null.
		for (TurnProcessor newtp = mode.checkChange(bi); newtp != null; newtp = mode
				.checkChange(bi))
			this.setMode(bi, newtp);
		Event rc = mode.makeTurn(bi);
		if (globals.someBeing == this)
			bi.getEnergy(this);
		// With no event from the mode, an Eater wrapping it takes over and its eat action is
		// returned.
		if (rc != null)
			return rc;
		else {
			this.setMode(bi, new Eater(mode));
			return mode.makeTurn(bi);
		}
	}

	// picks the reachable location closest to the target
	@SuppressWarnings("unused")
	Event gotoLocation(BeingInterface bi, Location location) {
		Location rc = null;
		float rcdist = Float.MAX_VALUE;
		for (Location test : bi.getReachableLocations(this)) {
			float distance = Util.distance(test, location);
			if ((rc == null || distance < rcdist)) {
				rcdist = distance;
				rc = test;
			}
		}
		return new Event(EventKind.ACTION_MOVE_TO, rc);
	}

	@SuppressWarnings("unused")
	@Override
	synchronized public void processEvent(BeingInterface bi, Event e) {
		// Logging happens before the mode sees the event; death cleanup after it, so the mode
		// still gets BEING_DEAD.
		switch (e.kind()) {
		case BEING_BORN:
			init(bi, bi.getId(this), (BeingParams) e.param());
			break;
		case BEING_ATTACKED:
			logSure(
					bi,
					"attacked by " + e.sender() + " with energy "
							+ bi.getEnergy(this) + " in mode " + mode
							+ " of " + bi.getOwner(this, e.sender())
							+ " damage: " + e.param());
			break;
		case BEING_ENERGY_GIVEN:
			log(bi,
					"got " + e.param() + " energy from "
							+ e.sender());
			break;
		default:
			break;
		}
		// mode is null before init and after death.
		if (mode != null)
			mode.processEvent(bi, e);
		switch (e.kind()) {
		case BEING_DEAD:
			logSure(bi, "died with energy " + bi.getEnergy(this)
					+ " and mass " + M + " in mode " + mode);
			// Clearing the mode closes it, e.g. withdrawing an Eater's eating claim, and the being
			// leaves the own-being registry.
			this.setMode(bi, null);
			getMyBeings().remove(id);
			if (globals.someBeing == this)
				globals.someBeing = null;
			break;
		default:
			break;
		}
	}

	/**
	 * The old mode is closed before replacement; the new one is bound to this interface and this
	 * parent.
	 */
	private void setMode(BeingInterface bi, TurnProcessor tp) {
		if (mode != null)
			mode.close();
		this.mode = tp;
		if (tp != null) {
			tp.currentInterface = bi;
			tp.setParent(this);
		}
	}

	private void init(BeingInterface bi, Integer id, BeingParams bp) {
		// The BEING_BORN parameter must be a BeingStartingState, as built by getParams or
		// getBirthParams.
		BeingStartingState startingState = (BeingStartingState) bp.parameter;
		this.id = id;
		M = bp.M;
		S = bp.S;
		log(bi, "Created with mass " + M + " at "
				+ bi.getLocation(this) + "("
				+ bi.getPointInfo(this).getCount(this) + "; "
				+ bi.getPointInfo(this).getGrowthRate(this) + ")");
		if (globals == null)
			globals = startingState.getParams();
		this.turnNumber = startingState.getTurn();
		// The owner handle is captured once, by the first being born.
		if (getBossHandle() == null)
			setBossHandle(bi.getOwner(this, id));
		getMyBeings().put(id, this);
		mode = startingState.getMode();
		mode.setParent(this);
	}

	/**
	 * Goes through logSure so subclasses can silence all logging by overriding it.
	 */
	public void log(BeingInterface beingInterface, String s) {
		logSure(beingInterface, s);
	}

	void logSure(BeingInterface beingInterface, String s) {
		beingInterface.log(this,
				"" + turnNumber + beingInterface.getLocation(this) + ": " + s);
	}

	Map<Location, MyPointInfo> getMapData() {
		return globals.getMapData();
	}

	Map<Integer, Base> getMyBeings() {
		return globals.getMyBeings();
	}

	void setResearchedEverything(boolean researchedEverything) {
		globals.setResearchedEverything(researchedEverything);
	}

	boolean isResearchedEverything() {
		return globals.isResearchedEverything();
	}

	Map<Location, MyPointInfo> getProducingLocations() {
		return globals.getProducingLocations();
	}

	private void setBossHandle(Object bossHandle) {
		globals.setBossHandle(bossHandle);
	}

	@SuppressWarnings("unused")
	private Object getBossHandle() {
		return globals.getBossHandle();
	}

	@SuppressWarnings("unused")
	private float getM0() {
		return globals.getM0();
	}

	@SuppressWarnings("unused")
	private float getS0() {
		return globals.getS0();
	}

	Map<Location, TurnProcessor> getResearchers() {
		return globals.getResearchers();
	}

	/**
	 * Own beings are never attacked.
	 */
	protected Event maybeAttack(AbstractTurnProcessor thing, Integer other) {
		if (!getMyBeings().containsKey(other))
			return mayBeAttackOther(thing, other);
		return null;
	}

	protected Event mayBeAttackOther(AbstractTurnProcessor thing, Integer other) {
		// The base cost is 1% of M and the target adds 5% of its mass; if less than 15% of M would
		// remain, the cost becomes 1.2*M so the 0.2*M bonus cannot win. With M=10, energy 5 and
		// target mass 20 the cost is 1.1, leaving 39%, and 2 > 1.1 attacks; target mass 40 costs
		// 2.1 and does not.
		float penalties = M * 0.01f, cur_energy = thing.getEnergy();
		if (cur_energy < penalties)
			return null;
		penalties += 0.05f * thing.currentInterface.getMass(this, other);
		if ((cur_energy - penalties) / M < 0.15f)
			penalties = M * 1.2f;
		float bonus = M * 0.2f;
		return (bonus > penalties ? new Event(EventKind.ACTION_ATTACK, other)
				: null);
	}
}

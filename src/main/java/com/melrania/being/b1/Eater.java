/*
 * Eating mode wrapped around a base identity: each turn it asks to eat up to M and claims 0.1*M at
 * the current point. An attack found at the point takes priority; after at least one meal it
 * returns to the base identity once eating is no longer worthwhile, and closing withdraws the
 * claim.
 */
package com.melrania.being.b1;

import universum.bi.Event;
import universum.bi.EventKind;

public class Eater extends ProcessorWithBaseIdentity {
	private static final float DEF_FILL_LIMIT = 0.9f;
	private static final float DEF_EMPTY_LIMIT = 0.1f;

	private final float fill_limit, empty_limit;

	private boolean eat_anything = false;

	private EatReflector er = new EatReflector(parent);

	public Eater(TurnProcessor baseIdentity) {
		this(baseIdentity, DEF_FILL_LIMIT, DEF_EMPTY_LIMIT);
	}

	public Eater(TurnProcessor baseIdentity, float fill_limit) {
		this(baseIdentity, fill_limit, DEF_EMPTY_LIMIT);
	}

	public Eater(TurnProcessor baseIdentity, float fill_limit,
			float empty_limit) {
		super(baseIdentity);
		this.fill_limit = fill_limit;
		this.empty_limit = empty_limit;
	}

	@Override
	protected TurnProcessor checkChange() {
		// An attack at the point is checked before returning to the base identity.
		TurnProcessor rc = this.checkAttack();
		if (rc != null)
			return rc;
		return super.checkChange();
	}

	@Override
	protected boolean isSwitchToBaseIdentity() {
		// eat_anything makes the mode eat at least once before handing back.
		if (eat_anything && !isWillEat(this, fill_limit, empty_limit)) {
			return true;
		}
		return false;
	}

	@Override
	protected Event makeTurn() {
		eat_anything = true;
		// Claims 0.1*M at the current point; an unchanged claim is not re-registered.
		er.open(this.getMyPointInfo().getLocation(), parent.M * 0.1f, parent);
		return new Event(EventKind.ACTION_EAT, parent.M);
	}

	public static final boolean isWillEat(AbstractTurnProcessor tp) {
		return isWillEat(tp, DEF_FILL_LIMIT, DEF_EMPTY_LIMIT);
	}

	/**
	 * With M=10 the defaults stop eating once energy exceeds 9 or the point holds less than 1.
	 */
	public static final boolean isWillEat(AbstractTurnProcessor tp,
			float fill_limit, float empty_limit) {
		if (tp.getEnergyPercent() > fill_limit)
			return false;
		if (tp.getPointEnergy(tp.getMyPointInfo()) / tp.parent.M < empty_limit)
			return false;
		return true;
	}

	@SuppressWarnings("unused")
	@Override
	protected void close() {
		er.close(parent);
		super.close();
	}
}

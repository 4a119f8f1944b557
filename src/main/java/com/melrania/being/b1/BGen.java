/*
 * Base being that resizes the mass of its offspring and attacks any foreign being at its point
 * without Base's energy and mass check.
 */
package com.melrania.being.b1;

import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Constants;
import universum.bi.Event;
import universum.bi.EventKind;

public class BGen extends Base {
	private static final float MAX_DEV = 1.1f;
	private static final float MIN_DEV = 1 / MAX_DEV;
	private static final float DEF_DIFF = 0.19090915f;
	private static final float INCREASE_ENERGY = 5.0f;
	
	@Override
	public BeingParams getBirthParams(BeingInterface bi) {
		BeingParams rc = super.getBirthParams(bi);
		// If unmapped cells per own being (integer division) are at least 50 and the point's food
		// is not above 5*M, the child's mass shrinks to 80% with a floor of 3 (M 10 gives 8, M 3.5
		// gives 3); otherwise it grows to 120%.
		if ((Constants.getWidth() * Constants.getHeight() - globals.mapData.size()) / globals.myBeings.size() >= 50 &&
				!(bi.getPointInfo(this).getCount(this) > INCREASE_ENERGY * M)) {
			rc.M *= 0.8f;
			if (rc.M < 3.0f) {
				rc.M = 3.0f;
			}
		} else {
			rc.M *= 1.2f;
		}
		return rc;
	}
	
	public static void main(String[] args) {
	}
	
	@Override
	protected Event mayBeAttackOther(AbstractTurnProcessor thing, Integer other) {
		return new Event(EventKind.ACTION_ATTACK, other);
	}
}

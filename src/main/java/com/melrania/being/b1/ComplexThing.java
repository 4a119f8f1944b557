/*
 * Starver mode that can also head for a known producing location whose forecast food would refill
 * the being.
 */
package com.melrania.being.b1;

import universum.bi.Location;

public class ComplexThing extends Starver {
	public ComplexThing(Base parent, float e_min0, float e_min, float e_min2) {
		super(parent, e_min0, e_min, e_min2);
	}

	public ComplexThing(Base parent) {
		super(parent);
	}

	protected TurnProcessor checkGoodFood() {
		for (Location l : this.currentInterface.getReachableLocations(parent)) {
			MyPointInfo p = parent.getProducingLocations().get(l);
			if (p == null)
				continue;
			// Takes the first reachable producing point whose next-turn forecast, as a fraction of
			// M, covers the missing energy; e.g. M=10 at 60% needs at least 4. Returns null if
			// none.
			float prognose = p.getPrognose(parent, 0.0f, parent.turnNumber + 1);
			if (canReach(l) &&
					prognose / parent.M >= 1.0f - this.getEnergyPercent())
				return new FoodWalker(p, this, prognose,
						parent.turnNumber + 1);
		}
		return null;
	}
}

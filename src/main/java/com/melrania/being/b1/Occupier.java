/*
 * Keeps a being in place. Unlike Explorer, it checks attack before birth, eating and the
 * superclass checks, and it falls back to nearby good food.
 */
package com.melrania.being.b1;

public class Occupier extends ComplexThing {
	public Occupier(Base parent) {
		super(parent, E_min0_def,1,.01f);
	}

	@Override
	protected TurnProcessor checkChange() {
		TurnProcessor rc= checkAttack();
		if (rc!=null) return rc;
		if ( Mother.isMayByBorn(getEnergyPercent())) return new Mother(this);
		if ( Eater.isWillEat(this) ) return new Eater(this, 0.8f);
		rc= super.checkChange();
		if (rc!=null) return rc;
		return checkGoodFood();
	}
}

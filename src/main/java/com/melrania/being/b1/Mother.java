/*
 * Makes a being reproduce while its energy share is above E_born (0.8). Each turn it emits a birth
 * action with the parent's birth parameters, and it hands control back to the base identity once
 * energy drops to 0.8 or below.
 */
package com.melrania.being.b1;

import universum.bi.Event;
import universum.bi.EventKind;

/**
 * <TurnProcessor>:: if(being.energyPercent>E_born) do Type of action=BORN
 * <likke Eater>
 */

public class Mother extends ProcessorWithBaseIdentity {

	static final float E_born = 0.8f;

	public Mother(TurnProcessor baseIdentity) {
		super(baseIdentity);
	}

	@Override
	protected boolean isSwitchToBaseIdentity() {
		return !Mother.isMayByBorn(getEnergyPercent());
	}

	public static final boolean isMayByBorn(float energy_percent) {
		return (energy_percent > E_born);
	}

	@Override
	protected Event makeTurn() {
		return new Event( EventKind.ACTION_BORN,parent.getBirthParams(currentInterface));
	}
}

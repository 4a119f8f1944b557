/*
 * Base for temporary behaviours that remember the processor they replaced and revert to it
 * whenever the subclass's isSwitchToBaseIdentity returns true. Otherwise checkChange returns null
 * and keeps the current behaviour.
 */
package com.melrania.being.b1;

public abstract class ProcessorWithBaseIdentity extends AbstractTurnProcessor {
	protected final TurnProcessor baseIdentity;
	
	protected abstract boolean isSwitchToBaseIdentity();

	public ProcessorWithBaseIdentity(TurnProcessor baseIdentity) {
		super(baseIdentity.parent);
		this.baseIdentity=baseIdentity;
	}

	@Override
	protected TurnProcessor checkChange() {
		if(isSwitchToBaseIdentity())
			return baseIdentity;
		return null;
	}
	
	
}

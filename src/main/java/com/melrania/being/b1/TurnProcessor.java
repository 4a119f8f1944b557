package com.melrania.being.b1;

import universum.bi.BeingInterface;
import universum.bi.Event;

/**
 * Turn processor that separate and combine all actions and entities attitude
 * connected with one strategy within one Being.
 * Base core class.
 */
public abstract class TurnProcessor {
	/**
	 * Returns Explorer for start point.
	 * @param parent owning being
	 * @return new Explorer
	 */
	public static final TurnProcessor getDefault(Base parent) {
		// Every being starts with an Explorer.
		return new Explorer(parent);
	}

	/** Owning being */
	protected Base parent;
	/**
	 * Set by each public entry point before delegating, so protected methods see this turn's
	 * interface.
	 */
	protected BeingInterface currentInterface;

	/**
	 * Creates turn processor with parent being that can be null for delayed binding
	 * 
	 * @param parent owning being
	 */
	public TurnProcessor(Base parent) {
		// Parent may be null here and bound later through setParent.
		this.parent = parent;
	}

	/**
	 * Changes parent
	 * @param p new parent
	 */
	public void setParent(Base p) {
		parent = p;
	}


	/**
	 * Base method for the turn processor handling. <BR>
	 * 
	 * Real decision logic is in 
	 *  * protected TurnProcessor checkChange()
	 * 
	 * @param bi current world interface
	 * @return null if strategy of behaviour didn't change and to continue
	 * followed or some new {@code TurnProcessor} if change is needed.
	 */
	public synchronized TurnProcessor checkChange(BeingInterface bi) {
		// The interface is stored before delegating; synchronized keeps another call from
		// replacing it mid-decision.
		currentInterface = bi;
		return checkChange();
	}
	/**
	 * Real decision logic of checkChange set which is to be implemented in inheritans.
	 * 
	 * @return null if strategy of behaviour didn't change and to continue
	 * followed or some new {@code TurnProcessor} if change is needed.
	 */
	protected abstract TurnProcessor checkChange();

	/**
	 * 
	 * @param bi current world interface
	 * @return Controlled Being turns
	 */
	public synchronized Event makeTurn(BeingInterface bi) {
		currentInterface = bi;
		return makeTurn();
	}

	/**
	 * 
	 * @return Controlled Being turns
	 */
	protected abstract Event makeTurn();

	/**
	 * 
	 * @param bi current world interface
	 * @param e event to process
	 */
	public synchronized void processEvent(BeingInterface bi, Event e) {
		currentInterface = bi;
		processEvent(e);
	}

	/**
	 * 
	 * @param e event to process
	 */
	protected abstract void processEvent(Event e);

	/**
	 * Hook for releasing the processor; does nothing by default.
	 */
	protected void close() {
	}
}

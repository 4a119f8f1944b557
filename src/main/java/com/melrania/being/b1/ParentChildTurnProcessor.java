/*
 * Runs two processors as one and gives the first priority: its change or event is used, and the
 * second is consulted only when the first returns null. Events, closing and rebinding to a being
 * go to both, in that order. The constructor binds both to the being immediately.
 */
package com.melrania.being.b1;

import universum.bi.Event;

public class ParentChildTurnProcessor extends TurnProcessor {
	
	private final TurnProcessor parent; 
	private final TurnProcessor child; 
	
	public ParentChildTurnProcessor(Base p, TurnProcessor parent, TurnProcessor child) {
		super(p);
		this.parent=parent;
		this.child=child;
		parent.setParent(p);
		child.setParent(p);
	}

	@Override
	protected TurnProcessor checkChange() {
		TurnProcessor rc= parent.checkChange(currentInterface);
		if(rc!=null) return rc;
		return child.checkChange(currentInterface);
	}

	@Override
	protected Event makeTurn() {
		Event rc=parent.makeTurn(currentInterface);
		if(rc!=null) return rc;
		return child.makeTurn(currentInterface);
		
	}

	@Override
	protected void processEvent(Event e) {
		parent.processEvent(currentInterface,e);
		child.processEvent(currentInterface,e);
		
	}

	@Override
	protected void close() {
		parent.close();
		child.close();
		
	}

	@Override
	public void setParent(Base p) {
		parent.setParent(p);
		child.setParent(p);
		super.setParent(p);
	}

	
}

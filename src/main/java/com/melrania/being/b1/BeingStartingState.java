/*
 * Carries a newborn's starting mode, turn count and shared GlobalParams inside BeingParams, to be
 * read back by Base.init.
 */
package com.melrania.being.b1;

public class BeingStartingState {
	public static final BeingStartingState getDefault(Base parent) {
		// Default: default mode, turn 0 and a fresh GlobalParams.
		return new BeingStartingState(TurnProcessor.getDefault(parent), 0, new GlobalParams());
	}

	private TurnProcessor mode;

	private int turn;

	private GlobalParams params;

	public BeingStartingState(TurnProcessor mode, int turn, GlobalParams params) {
		super();
		this.mode = mode;
		this.turn = turn;
		this.params = params;
	}

	public TurnProcessor getMode() {
		return mode;
	}

	public int getTurn() {
		return turn;
	}

	public GlobalParams getParams() {
		return params;
	}

	/**
	 * Lets Base.getParams swap in the already shared GlobalParams.
	 */
	public void setParams(GlobalParams params) {
		this.params = params;
	}
}

package com.melrania.being.b1;

/*
 * go to place with food, eat it. If other beings nearby eat it - go to other place. See if place changed prognose (by at least 10%), gen event transferig control to base identity if yes.
 * 
 * 
 */

public class FoodWalker extends Walker {

	/**
	 * The prognosis may fall to no less than just over 90% of the one the trip was planned with.
	 */
	private static final float DEV_MIN=.9f;
	private EatReflector ref=new EatReflector( parent);

	private int lastPrognoseTurn;

	private float prevPrognoseData;

	private final int prevPrognoseTurn;

	// close even our planned eaten if change
	@Override
	protected TurnProcessor checkChange() {
		// Locked on the target so prognosis and reflector stay consistent with modifyEating calls
		// on the same point.
		synchronized (dest) {
			
			// Our own planned eating, 10% of mass, is included in the prognosis.
			float my_local_eat= parent.M*.1f;
			
			if(lastPrognoseTurn==dest.getPrognoseChangedAt()||checkDeviation(dest.getPrognose(parent, my_local_eat, prevPrognoseTurn),prevPrognoseData)){
				ref.open(dest, my_local_eat, parent);
				lastPrognoseTurn=dest.getPrognoseChangedAt();
			}else{
				ref.close(parent);
				// The constructor wrapped the base identity in an Eater, so this unwraps back to
				// the original processor.
				return ((Eater)baseIdentity).baseIdentity;
			}
		}
		return super.checkChange();
	}
	
	@Override
	public void setParent(Base p) {
		super.setParent(p);
		synchronized (dest) {
			float my_local_eat= parent.M*.1f;
			ref.open(dest, my_local_eat, parent);
			prevPrognoseData=dest.getPrognose(parent, my_local_eat, prevPrognoseTurn);
			lastPrognoseTurn=dest.getPrognoseChangedAt();			
		}	
	}
	
	@Override
	protected void close(){
		ref.close(parent);
		super.close();
	}
	// checks that the prognose did not drop below the allowed ratio of the previous one
	private boolean checkDeviation(float prognose, float previous) {
		// Equal values pass first, which also covers 0 and 0 where the ratio would be NaN.
		// Previous 10 and new 9.5 give 0.95 and pass; 9 gives exactly 0.9 and fails.
		if(prognose==previous) return true;
		float ratio=prognose/previous;
		if(ratio>DEV_MIN) return true;
		return false;
	}
	
	final MyPointInfo dest;

	public FoodWalker(MyPointInfo destination, TurnProcessor baseIdentity, float prevPData,int prevPTurn  ) {
		super(destination.originalInfo.getLocation(), new Eater(baseIdentity));
		this.dest = destination;
		lastPrognoseTurn=dest.getPrognoseChangedAt();
		prevPrognoseData=prevPData;
		prevPrognoseTurn = prevPTurn;
	}

}

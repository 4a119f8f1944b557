/*
 * Finds food for a being that keeps its base identity. checkChange first takes any neighbouring
 * cell whose current energy exceeds E_min2 times mass and can be reached. Otherwise it scores
 * every known producing location by its forecast energy on arrival minus the cost of getting
 * there. Either way it returns a FoodWalker toward the chosen cell. makeTurn hands the turn to the
 * base identity only while energy exceeds E_min0 times mass.
 */
package com.melrania.being.b1;

import java.util.Iterator;
import java.util.List;

import universum.bi.Event;
import universum.bi.Location;
import universum.bi.PointInfo;

//Walks around looking for food
public class FoodLooker extends ProcessorWithBaseIdentity {

	static final float E_min0_def=.25f;
	static final float E_min2_def=.1f;
	private final float E_min2;
	private final float E_min0;
	public FoodLooker(TurnProcessor baseIdentity,float e_min0,float e_min2) {
		super(baseIdentity);
		E_min0 = e_min0;
		E_min2 = e_min2;
	}
	
	public FoodLooker(TurnProcessor baseIdentity) {
	   this(baseIdentity,E_min0_def,E_min2_def);
	}
	
	@Override
	protected boolean isSwitchToBaseIdentity() {
		return false;
	}

	@Override
	protected TurnProcessor checkChange() {
	
		for(PointInfo n:currentInterface.getNeighbourInfo(parent)){
			Location l=n.getLocation();
			float count=n.getCount(parent);
			if(!isGoodPlace(count)) continue;
			if(canReach(l)){
				// Relies on the neighbour already being in the shared map data.
				MyPointInfo pinfo= parent.getMapData().get(l);
				return new FoodWalker( pinfo        ,baseIdentity, pinfo.getPrognose(parent,0,parent.turnNumber+1),parent.turnNumber+1);
			}

		}
			{
				// look at known producing locations further away
				MyPointInfo best=null;

				// Float.MIN_VALUE is the smallest positive float, so a target is chosen only when
				// its gain is above it.
				float bestScore=Float.MIN_VALUE;
				float bestPrognose=0f;
				int bestTurn=-2;
				
				// Forecast for the current cell at the game's last turn; a target with a lower
				// forecast at that turn is skipped.
				float min_lastturn_prognose=parent.getMapData().get(currentInterface.getLocation(parent)).getPrognose(parent, 0, parent.globals.maxTurns);
				
				for(MyPointInfo p:parent.getProducingLocations().values()){
					Location l=p.originalInfo.getLocation();
					if(l.equals(getMyPointInfo().getLocation())) continue;
					if(!canReach(l)) continue;
					int hops=numHops(l);
					float prognose=p.getPrognose(parent,0,parent.turnNumber+hops);
					// will be not better then we leave
					if(prognose<bestPrognose && !isGoodPlace(prognose)) continue;
					// do not want to leave the point in order to go to more bad place
					float lastTurnPrognose=p.getPrognose(parent,0,parent.globals.maxTurns);
					if(lastTurnPrognose<min_lastturn_prognose) continue;
					// E.g. a forecast of 12 on arrival and energyToReach(hops) of 4 give a gain of
					// 8.
					float gain=prognose-energyToReach(hops);
					if(gain>bestScore){
							bestScore=gain;
							best=p;
							bestPrognose=prognose;
							bestTurn=parent.turnNumber+hops;
					}		
				}
				if(best!=null){
					return new FoodWalker(best,baseIdentity, bestPrognose,bestTurn);
				}
			}
			return null;
	}
	
	@Override
	protected Event makeTurn(){
		// Below the wandering threshold no event is returned for this turn.
		if(isEnoughToWander(getEnergy())) return  baseIdentity.makeTurn(currentInterface);
		return null;
	}
	
	private boolean isGoodPlace(float avail){
		if(avail>E_min2*parent.M) return true;
		else return false;
	}
	
	private boolean isEnoughToWander(float avail){
		if(avail>E_min0*parent.M) return true;
		else return false;
	}


}

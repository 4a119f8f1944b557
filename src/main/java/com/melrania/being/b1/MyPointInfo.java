/*
 * Forecasts one cell's energy from its last observed count, its fixed growth rate and an
 * adjustable eating rate, and records when an observation diverged from the forecast. updateInfo
 * refreshes at most once per turn. getPrognose extrapolates linearly and caps the result at
 * maxCount unless maxCount is zero.
 */
package com.melrania.being.b1;

import universum.bi.BeingInterface;
import universum.bi.PointInfo;

class MyPointInfo {
	private static final double PROGNOSE_DIFF=0.0001;
	final PointInfo originalInfo;
	final float growthRate;
	float eatingRate=0f; //computed eating rate 
	final float maxCount;
	int lastUpdateTurn=-1;
	int lastEatenBefore=-1; // turn when last own eating or other eated and prognose changed
	int lastEatenByMe=-1;
	private int prognoseChangedAt=-1;
	
	int getPrognoseChangedAt(){
		return prognoseChangedAt;
	}
	
	public synchronized void modifyEating( float change, int turnNumber){
		eatingRate+=change;
		prognoseChangedAt=turnNumber;
	}
	
	MyPointInfo( Base finder,BeingInterface bi,PointInfo pi){
		originalInfo=pi;
		growthRate=pi.getGrowthRate(finder);
		maxCount=pi.getMaxCount(finder);
		updateInfo(finder,bi);
	}


	float lastData;
	void updateInfo( Base knowingMan,BeingInterface bi){
		int turnNumber=knowingMan.turnNumber;
		if(turnNumber==lastUpdateTurn) // no need to update after eating etc
			return;
		assert(turnNumber>lastUpdateTurn);
		synchronized (this) {
			float data=originalInfo.getCount(knowingMan);
			if (lastUpdateTurn!=-1){
				float prognose=getPrognose(knowingMan);
				float diff=prognose-data;
				// A gap above 0.0001 between forecast and observed count marks the cell as eaten
				// and moves prognoseChangedAt, which FoodWalker compares to detect a change.
				if(diff> PROGNOSE_DIFF || -diff>PROGNOSE_DIFF){
					lastEatenBefore=turnNumber;
					prognoseChangedAt=turnNumber;
				}
			}
			lastUpdateTurn=turnNumber;
			lastData=data;
		}
	}
	
	synchronized float getPrognose(Base being){
		return getPrognose(being, 0, being.turnNumber);
	}
	
	synchronized float getPrognose(Base being, float rate_modify, int turnNumber){
		// E.g. lastData 5, growth 1, eating 0.5 and no modifier give 5 + 0.5 * 4 = 7 four turns
		// later, lowered to maxCount if that is nonzero and smaller.
		float rc= lastData+ (growthRate-eatingRate+rate_modify)*(turnNumber-lastUpdateTurn);
		return (maxCount==0 ||(rc<=maxCount))?rc:maxCount;
	}
	
	void eat(Base eater,float howMuch){
		lastEatenByMe=eater.turnNumber;
	}
	
	public String toString(){
		return originalInfo.getLocation()+" Growth: "+growthRate+" last data: "+lastData+" at "+lastUpdateTurn;
		
	}
}

/*
 * Holds state shared by all beings of one side: every cell seen, the subset that grows food,
 * beings by id, explorer claims and running statistics. The maps are concurrent, so beings read
 * them without locking. processPlace and addStat are synchronized on this object because they
 * check then update and accumulate counters. addStat collects per-being totals for a turn and
 * prints the previous turn's totals when the first being of a new turn reports.
 */
package com.melrania.being.b1;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import universum.bi.BeingInterface;
import universum.bi.GameKind;
import universum.bi.Location;
import universum.bi.PointInfo;

//description of global params for Being to get information about game
public class GlobalParams{
	

	final Map <Location,MyPointInfo> mapData=new ConcurrentHashMap <Location,MyPointInfo>(); //global map data
	final Map<Location,MyPointInfo> producingLocations=new ConcurrentHashMap <Location,MyPointInfo>(); // places we know that will  produce food
	final Map<Integer,Base> myBeings = new ConcurrentHashMap <Integer,Base>(); // map of mybeings
	/**
	 * Cells claimed by an explorer, mapped to the claiming processor; Explorer's scan treats these
	 * as already known.
	 */
	final Map<Location, TurnProcessor> researchers = new ConcurrentHashMap <Location,TurnProcessor>();
	volatile boolean researchedEverything=false;
	volatile Base someBeing; //one of bases to look population
	
	final float M0=10; // initial mass
	final float S0=3; // initial speed
	Object bossHandle=null; //ensure boss initializes be ones only 
	
	int maxTurns;
	public GameKind gameKind;
	
	Map<Location, MyPointInfo> getMapData() {
		return mapData;
	}
	
	Map<Integer,Base> getMyBeings() {
		return myBeings;
	}

	void setResearchedEverything(boolean researchedEverything) {
		this.researchedEverything = researchedEverything;
	}

	boolean isResearchedEverything() {
		return researchedEverything;
	}

	Map<Location, MyPointInfo> getProducingLocations() {
		return producingLocations;
	}

	void setBossHandle(Object bossHandle) {
		this.bossHandle = bossHandle;
	}

	Object getBossHandle() {
		return this.bossHandle;
	}
	
	float getM0() {
		return M0;
	}

	float getS0() {
		return S0;
	}

	Map<Location, TurnProcessor> getResearchers() {
		return researchers;
	}
	

	private float growingRate=0; //current growing rate (based on known growing points)
	private float controlledGrowth=0; //sum of all growthrates in places occupied by our beings
	private float controlledEnergy=0; //energy in places occupied by our beings
	private float beingEnergy=0; 
	private int mdprev = 0;
	/**
	 * numBeings starts at 1 so the first report does not divide by zero.
	 */
	private int prevMass=0,prevNum=0,mass=0, numBeings=1;
	private	HashSet<Location> locs=new HashSet<Location>(); // locations occcupied by our beings
	
	synchronized void addStat( Base base, BeingInterface bi) {
		// The first call in a new turn prints the sums gathered during the previous turn and then
		// resets them; e.g. the first being at turn 5 prints turn 4's totals.
		if(lastStatTurn!=base.turnNumber){
			int mapSize = mapData.size();
			base.logSure(bi,new StringBuilder().append("map: ").append(mapSize).append("(")
					.append(formatNumber((mapSize-mdprev)*1f/numBeings)).append(")").append(" loc: ")
					.append(producingLocations.size()).append(" cnt: ").append(numBeings)
					.append("(").append(mass).append("; ").append(formatNumber(mass*1f/numBeings))
					.append("; ").append(formatNumber((mass-prevMass)*1f/(numBeings-prevNum)))
					.append(")").append(" growth: ").append(formatNumber(growingRate))
					.append(" cnt growth: ").append(formatNumber(controlledGrowth))
					.append(", energy: ").append(formatNumber(controlledEnergy)).append(" be ").append(formatNumber(beingEnergy))
					.append(" total ").append(formatNumber(controlledEnergy+beingEnergy)).toString());
			lastStatTurn=base.turnNumber;
			prevMass=mass;prevNum=numBeings;
			controlledGrowth=0;
			controlledEnergy=0;
			beingEnergy=0;
			mass=0;
			numBeings=0;
			locs.clear();
			mdprev = mapSize;
		}
		Location location = bi.getLocation(base);
		// Cell energy and growth count once per occupied cell however many of our beings share it,
		// while being energy and mass count per being.
		if(!locs.contains(location)){
			PointInfo pointInfo = bi.getPointInfo(base);
			controlledGrowth+=pointInfo.getGrowthRate(base);
			controlledEnergy+=pointInfo.getCount(base);
			locs.add(location);
		}
		beingEnergy+=bi.getEnergy(base);
		mass+=base.M;
		numBeings++;
	}
	
	// single place for number formatting
	private String formatNumber(float f) {
		return Float.toString(f);
	}



	/**
	 * Returns 1 for a newly recorded cell and 0 when an existing entry is refreshed through
	 * updateInfo. A new cell with positive growth also joins producingLocations and raises
	 * growingRate, which happens only on first sight.
	 */
	synchronized int processPlace( Base base, BeingInterface bi, PointInfo pdata){
		Location l=pdata.getLocation();
		MyPointInfo mp = mapData.get(l);
		if(mp==null){
			mp=new MyPointInfo(base, bi, pdata);
			mapData.put(l,mp);
			if(mp.growthRate>0){
				growingRate+=mp.growthRate;
				base.log(bi, "Got new producing location "+l+ " with growth rate "+mp.growthRate+" and current energy "+mp.originalInfo.getCount(base));
				producingLocations.put(l, mp);
			}
			return 1;
		}else{
			mp.updateInfo(base, bi);
			return 0;
		}				
	}



	private int lastStatTurn;


	
}

/*
 * Chooses what a being with no better job does next, and when it explores, searches square rings
 * of growing radius for a cell whose 3x3 block holds the most squares that are neither on the
 * shared map nor claimed by another explorer. checkChange tries these in order: the superclass,
 * birth, eating, good food, attack and then exploration, and it falls back to an Occupier. explore
 * holds the lock on the shared researchers map while it scans and claims, so other explorers
 * cannot claim the same cells in between. The claimed cells are then walked to. Once the map holds
 * every cell, a shared flag stops all further exploration.
 */
package com.melrania.being.b1;

import java.util.ArrayList;
import java.util.Map;

import universum.bi.Constants;
import universum.bi.Location;
import universum.bi.PointInfo;

//if no better job - walk everywhere and eat productive squares
public class Explorer extends ComplexThing{

	public Explorer(Base parent) {
		super(parent);
	}
	
	
	@Override
	protected TurnProcessor checkChange(){
		TurnProcessor rc= super.checkChange();
		if (rc!=null) return rc;
		if ( Mother.isMayByBorn(getEnergyPercent())) return new Mother(this);
		if ( Eater.isWillEat(this) ) return new Eater(this, 0.8f);
		rc = checkGoodFood();
		if(rc!=null) return rc;
		rc = checkAttack();
		if(rc!=null) return rc;
		rc = explore();
		// A null from explore means no ring produced a candidate, so the being switches to
		// occupying where it is.
		if(rc==null){
			return new Occupier(parent);
		}else{
		return rc;}
	}
	
	static class ExploreInfo {
		Location locationToGo;
		Location[] willBeExplored;
		public ExploreInfo(Location locationToGo, Location[] willBeExplored) {
			this.locationToGo = locationToGo;
			this.willBeExplored = willBeExplored;
		}
		
	}
	
	
	//scans growing rings around us for the point with most unexplored neighbours, and goes to this point
	protected TurnProcessor explore ( ) {
		if(parent.isResearchedEverything()) return  null;
		PointInfo pi = getMyPointInfo();
		int width=Constants.getWidth();
		int height=Constants.getHeight();
		int cellsByTurn=(int)parent.S;
		// Number of rings of step cellsByTurn needed to cover half the larger side; e.g. width
		// 100, height 60, speed 3 gives (50+1)/3+1 = 18.
		int maxgo=(((width>height)?width:height)/2+1)/cellsByTurn+1;
		
		int myx=pi.getLocation().getX();
		int myy=pi.getLocation().getY();
		ExploreInfo unknown=null;
		Map <Location,TurnProcessor> researchers=parent.getResearchers();
		synchronized (researchers) {
		// The update clause runs before each test, so the ring of radius i*cellsByTurn is scanned
		// only after canReach(i) passed in the previous body; the loop stops at the first ring
		// yielding a candidate.
		for(int i=1;i<=maxgo;unknown=getUnknown(myx, myy,i*cellsByTurn),i++ ) {
			if(unknown!=null ||!canReach(i, .15f)) break;
		}
		if(unknown!=null){
			for(Location r:unknown.willBeExplored){
				if(r==null) break;
				// Each claimed cell maps to this processor, so checkUnknown in any explorer now
				// skips it.
				researchers.put(r, this);
			}
			return new Walker(unknown.locationToGo, this);
		}
		}
		// Exploration counts as finished only when every cell of the map is known; the inner check
		// sets the flag and logs only once.
		if(parent.getMapData().size()==Constants.getWidth()*Constants.getHeight())
		if(!parent.isResearchedEverything()){
			parent.setResearchedEverything(true);
			log("Map research done");
		}
		return null;
	}
	
	/**
	 * Each index j describes one side of the square ring of radius i: start and stop are
	 * multiplied by i and delta is the step; e.g. j=0 walks x from -i up to i-1 along y=-i.
	 */
	protected static final int[] startx={-1,-1,-1,1};
	protected static final int[] stopx={1,1,0,2},deltax={1,1,0,0};
	protected static final int[] starty={-1,1,-1,-1} ;
	protected static final int[] stopy={0,2,1,1},deltay={0,0,1,1};
	protected static final int[][] numvars={
		{1,2,3,0},{1,2,0,3},
		{1,3,2,0},{1,3,0,2},
		{1,0,2,3},{1,0,3,2},
		{2,1,3,0},{2,1,0,3},
		{2,3,1,0},{2,3,0,1},
		{2,0,1,3},{2,0,3,1},
		{3,2,1,0},{3,2,0,1},
		{3,1,2,0},{3,1,0,2},
		{3,0,2,1},{3,0,3,1},
		{0,2,3,1},{0,2,1,3},
		{0,3,2,1},{0,3,1,2},
		{0,1,2,3},{0,1,3,2},
	};
	
	/**
	 * Gathers into buf the cells of the 3x3 block around (x,y) that are neither mapped nor
	 * claimed. al keeps only candidates tying the best count so far, so counts 3, 5, 5 leave the
	 * two with 5. The best count starts at 1, so blocks with no unknown cell are never added.
	 */
	private  int checkUnknown(int x, int y, ArrayList<ExploreInfo> al,
			 int numWillBeExplored) {
		int buflen=0;
		for(int xx=x-1;xx<=x+1;xx++)
			for(int yy=y-1;yy<=y+1;yy++){
				// Coordinates wrap around the map edges, so blocks at the border reach the
				// opposite side.
				Location l=new Location(normalizeX(xx),normalizeY(yy));
				if((!parent.getResearchers().containsKey(l)) && !parent.getMapData().containsKey(l)){
					buf[buflen++]=l;
				}
			}
		//if numWillBeExplored==buflen -  get all equals variants else get max variants
		if(buflen>=numWillBeExplored){
			if(buflen>numWillBeExplored){
				numWillBeExplored=buflen;
				al.clear();
			}
			Location[] data=new Location[buflen];
			System.arraycopy(buf, 0, data, 0, buflen);
			al.add(new ExploreInfo(new Location(normalizeX(x),normalizeY(y)),data));
		}
		return numWillBeExplored;
	}
	
	private int getUnknown(int myx, int myy, int i,int num, ArrayList<ExploreInfo> al, int numWillBeExplored) {
		int x=myx+i*startx[num];
		int y=myy+i*starty[num];
		int stx=myx+i*stopx[num];
		int sty=myy+i*stopy[num];
		for(;x<stx&&y<sty;x+=deltax[num],y+=deltay[num]){
			numWillBeExplored=checkUnknown(x,y,al,numWillBeExplored);
		}
		return numWillBeExplored;
	}
	
	/**
	 * Scratch space for up to nine cells of one block; it is reused on every call and copied out
	 * before being stored.
	 */
	private Location buf[]=new Location [9];
	private  ExploreInfo getUnknown( int x, int y, int i ) {
		int numWillBeExplored=1;
		ArrayList<ExploreInfo> al=new ArrayList<ExploreInfo>();
		for(int j=0;j<startx.length;j++){
			numWillBeExplored=getUnknown( x, y, i,j, al,numWillBeExplored );
		}
		if(al.isEmpty()) return null;
		// Among the equally best candidates, one is picked by Util.rnd over the list size.
		return al.get( Util.rnd(al.size()));
	}


	private int normalizeY(int i) {
		return normalizeCoord(i, Constants.getHeight());
	}

	private int normalizeX(int i) {
		return normalizeCoord(i, Constants.getWidth());
	}

	/**
	 * Wraps by repeated addition or subtraction; with size 10, -1 becomes 9 and 12 becomes 2. Size
	 * must be positive or the loop never ends.
	 */
	private int normalizeCoord(int i, int size) {
		while(i<0) i+=size;
		while(i>=size) i-=size;
		return i;
	}
	

}

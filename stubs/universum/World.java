// Stands in for the game host: a small wrapping world that loads being classes by name, one player
// each, and plays their turns through the universum.bi API. It is not the real game.
package universum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Constants;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.GameKind;
import universum.bi.Location;
import universum.bi.PointInfo;
import universum.bi.UserGameInfo;

public class World implements BeingInterface {
	/**
	 * One square; beings get the live object, not a copy.
	 */
	class Square implements PointInfo {
		final Location location;
		float count, growthRate, maxCount;

		Square(int x, int y) {
			location = new Location(x, y);
		}

		public Location getLocation() {
			return location;
		}

		public float getCount(Being me) {
			return count;
		}

		public float getGrowthRate(Being me) {
			return growthRate;
		}

		public float getMaxCount(Being me) {
			return maxCount;
		}

		public Integer[] getEntities(Being me, Integer[] ids) {
			List<Integer> here = new ArrayList<Integer>();
			for (Entry e : entries.values())
				if (e.square == this)
					here.add(e.id);
			return here.toArray(ids == null ? new Integer[0] : ids);
		}
	}

	/**
	 * What the host keeps of a being.
	 */
	static class Entry {
		final Integer id;
		final Being being;
		final Player owner;
		final float M, S;
		float energy;
		Square square;

		Entry(Integer id, Being being, Player owner, BeingParams params, Square square, float energy) {
			this.id = id;
			this.being = being;
			this.owner = owner;
			this.M = params.M;
			this.S = params.S;
			this.square = square;
			this.energy = energy;
		}
	}

	/**
	 * The object getOwner gives for every being of one player.
	 */
	static class Player {
		final String name;

		Player(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private final int width, height, turns;
	private final Square[][] squares;
	private final Map<Integer, Entry> entries = new LinkedHashMap<Integer, Entry>(); // in order of birth
	private final Map<Being, Entry> byBeing = new IdentityHashMap<Being, Entry>();
	private final List<Player> players = new ArrayList<Player>();
	private int nextId = 1;

	public World(int width, int height, int turns) {
		this.width = width;
		this.height = height;
		this.turns = turns;
		Constants.setMapSize(width, height);
		squares = new Square[width][height];
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				squares[x][y] = new Square(x, y);
	}

	private Square square(int x, int y) {
		return squares[Math.floorMod(x, width)][Math.floorMod(y, height)];
	}

	private Entry entry(Being me) {
		return byBeing.get(me);
	}

	public void setSquare(int x, int y, float count, float growthRate, float maxCount) {
		Square s = square(x, y);
		s.count = count;
		s.growthRate = growthRate;
		s.maxCount = maxCount;
	}

	/**
	 * A new player: its first being, of the named class, with energyShare of its mass as energy.
	 */
	public Being addBeing(String className, int x, int y, float energyShare)
			throws ReflectiveOperationException {
		Being being = (Being) Class.forName(className).getDeclaredConstructor().newInstance();
		being.reinit(new UserGameInfo(GameKind.SINGLE, turns));
		BeingParams params = being.getParams();
		Player player = new Player(being.getOwnerName());
		players.add(player);
		return add(being, player, square(x, y), params, energyShare * params.M);
	}

	private Being add(Being being, Player owner, Square square, BeingParams params, float energy) {
		Entry e = new Entry(nextId++, being, owner, params, square, energy);
		entries.put(e.id, e);
		byBeing.put(being, e);
		being.processEvent(this, new Event(EventKind.BEING_BORN, params));
		return being;
	}

	public void playTurn() throws ReflectiveOperationException {
		for (Square[] column : squares)
			for (Square s : column) {
				s.count += s.growthRate;
				if (s.maxCount != 0 && s.count > s.maxCount)
					s.count = s.maxCount;
			}
		for (Entry e : new ArrayList<Entry>(entries.values())) {
			carryOut(e, e.being.makeTurn(this));
			e.energy -= 0.01f * e.M;
		}
		for (Entry e : new ArrayList<Entry>(entries.values()))
			if (e.energy <= 0) {
				e.being.processEvent(this, new Event(EventKind.BEING_DEAD, null));
				entries.remove(e.id);
				byBeing.remove(e.being);
			}
	}

	private boolean isWithin(Square from, Location to, int range) {
		int dx = Math.floorMod(to.getX() - from.location.getX(), width);
		int dy = Math.floorMod(to.getY() - from.location.getY(), height);
		return Math.min(dx, width - dx) <= range && Math.min(dy, height - dy) <= range;
	}

	private void carryOut(Entry e, Event ev) throws ReflectiveOperationException {
		if (ev == null)
			return;
		switch (ev.kind()) {
		case ACTION_MOVE_TO:
			Location to = (Location) ev.param();
			if (to != null && isWithin(e.square, to, (int) e.S)) {
				e.square = square(to.getX(), to.getY());
				e.energy -= 0.01f * e.S + 0.001f * (float) Math.sqrt(e.M);
			}
			break;
		case ACTION_EAT:
			float eaten = Math.min((Float) ev.param(), Math.min(e.square.count, e.M - e.energy));
			if (eaten > 0) {
				e.square.count -= eaten;
				e.energy += eaten;
			}
			break;
		case ACTION_BORN:
			Being child = e.being.getClass().getDeclaredConstructor().newInstance();
			e.energy /= 2;
			add(child, e.owner, e.square, (BeingParams) ev.param(), e.energy);
			break;
		case ACTION_ATTACK:
			Entry target = entries.get(ev.param());
			if (target == null || target.square != e.square)
				break;
			float damage = Math.max(0, Math.min(0.2f * e.M, target.energy));
			e.energy += damage - (0.01f * e.M + 0.05f * target.M);
			target.energy -= damage;
			target.being.processEvent(this, new Event(EventKind.BEING_ATTACKED, damage, e.id));
			e.being.processEvent(this, new Event(EventKind.BEING_ENERGY_GIVEN, damage, target.id));
			break;
		default:
			break;
		}
	}

	public Integer getId(Being me) {
		return entry(me).id;
	}

	public Location getLocation(Being me) {
		return entry(me).square.location;
	}

	public float getEnergy(Being me) {
		return entry(me).energy;
	}

	public float getMass(Being me, Integer id) {
		return entries.get(id).M;
	}

	public Object getOwner(Being me, Integer id) {
		return entries.get(id).owner;
	}

	public PointInfo getPointInfo(Being me) {
		return entry(me).square;
	}

	public PointInfo[] getNeighbourInfo(Being me) {
		Location l = getLocation(me);
		PointInfo[] rc = new PointInfo[8];
		int i = 0;
		for (int dx = -1; dx <= 1; dx++)
			for (int dy = -1; dy <= 1; dy++)
				if (dx != 0 || dy != 0)
					rc[i++] = square(l.getX() + dx, l.getY() + dy);
		return rc;
	}

	public Collection<Location> getReachableLocations(Being me) {
		Entry e = entry(me);
		int range = (int) e.S;
		Collection<Location> rc = new LinkedHashSet<Location>();
		for (int dx = -range; dx <= range; dx++)
			for (int dy = -range; dy <= range; dy++)
				rc.add(square(e.square.location.getX() + dx, e.square.location.getY() + dy).location);
		return rc;
	}

	public void log(Being me, String text) {
		System.out.println(getId(me) + ": " + text);
	}

	/**
	 * Usage: World TURNS WIDTH HEIGHT SEED CLASS...
	 */
	public static void main(String[] args) throws ReflectiveOperationException {
		int turns = Integer.parseInt(args[0]);
		World world = new World(Integer.parseInt(args[1]), Integer.parseInt(args[2]), turns);
		Random random = new Random(Long.parseLong(args[3]));
		for (int x = 0; x < world.width; x++)
			for (int y = 0; y < world.height; y++)
				if (random.nextInt(5) == 0) {
					float maxCount = 5 + 20 * random.nextFloat();
					world.setSquare(x, y, maxCount * random.nextFloat(), 0.1f + random.nextFloat(), maxCount);
				}
		for (int i = 4; i < args.length; i++)
			world.addBeing(args[i], random.nextInt(world.width), random.nextInt(world.height), 0.5f);
		for (int turn = 0; turn < turns; turn++)
			world.playTurn();
		for (Player player : world.players) {
			int alive = 0;
			float energy = 0, mass = 0;
			for (Entry e : world.entries.values())
				if (e.owner == player) {
					alive++;
					energy += e.energy;
					mass += e.M;
				}
			System.out.println(player + ": " + alive + " beings alive, energy " + energy + ", mass " + mass);
		}
	}
}

// Stands in for the game host's API: what a being may ask the host about itself and its world.
package universum.bi;

import java.util.Collection;

public interface BeingInterface {
	Integer getId(Being me);

	Location getLocation(Being me);

	float getEnergy(Being me);

	float getMass(Being me, Integer id);

	Object getOwner(Being me, Integer id);

	PointInfo getPointInfo(Being me);

	PointInfo[] getNeighbourInfo(Being me);

	Collection<Location> getReachableLocations(Being me);

	void log(Being me, String text);
}

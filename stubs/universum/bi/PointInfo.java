// Stands in for the game host's API: one square of the map as a being sees it.
package universum.bi;

public interface PointInfo {
	Location getLocation();

	float getCount(Being me);

	float getGrowthRate(Being me);

	float getMaxCount(Being me);

	/**
	 * The ids of the beings on this square, in ids when it has room, with null after the last.
	 */
	Integer[] getEntities(Being me, Integer[] ids);
}

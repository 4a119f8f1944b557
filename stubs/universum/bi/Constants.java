// Stands in for the game host's API: the map's size, as the world sets it.
package universum.bi;

public class Constants {
	private static int width, height;

	public static void setMapSize(int mapWidth, int mapHeight) {
		width = mapWidth;
		height = mapHeight;
	}

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}
}

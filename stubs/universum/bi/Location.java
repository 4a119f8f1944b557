// Stands in for the game host's API: a square's coordinates, usable as a map key.
package universum.bi;

public record Location(int x, int y) {
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}

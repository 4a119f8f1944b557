// Stands in for the game host's API: the kind of game; the stand-in world plays one kind.
package universum.bi;

public enum GameKind {
	SINGLE
}

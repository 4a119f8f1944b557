// Stands in for the game host's API: what the host tells a being about the game at its start.
package universum.bi;

public class UserGameInfo {
	public final GameKind kind;
	public final int maxTurns;

	public UserGameInfo(GameKind kind, int maxTurns) {
		this.kind = kind;
		this.maxTurns = maxTurns;
	}
}

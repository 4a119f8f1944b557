// Stands in for the game host's API: an action a being asks for, or news the host sends it.
package universum.bi;

public record Event(EventKind kind, Object param, Integer sender) {
	public Event(EventKind kind, Object param) {
		this(kind, param, null);
	}
}

// Stands in for the game host's API: the kinds of events.
package universum.bi;

public enum EventKind {
	ACTION_MOVE_TO, ACTION_EAT, ACTION_BORN, ACTION_ATTACK,
	BEING_BORN, BEING_ATTACKED, BEING_ENERGY_GIVEN, BEING_DEAD
}

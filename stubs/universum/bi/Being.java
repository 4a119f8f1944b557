// Stands in for the game host's API: what the host calls on a being it has loaded by name.
package universum.bi;

public interface Being {
	String getName();

	String getOwnerName();

	BeingParams getParams();

	BeingParams getBirthParams(BeingInterface bi);

	void reinit(UserGameInfo info);

	Event makeTurn(BeingInterface bi);

	void processEvent(BeingInterface bi, Event e);
}

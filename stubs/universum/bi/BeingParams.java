// Stands in for the game host's API: a being's mass, speed and its own starting parameter.
package universum.bi;

public class BeingParams {
	public float M;
	public float S;
	public Object parameter;

	public BeingParams(float M, float S, Object parameter) {
		this.M = M;
		this.S = S;
		this.parameter = parameter;
	}
}

package blob.state;

/**
 * The stored settings of one unit: its index, mode value, gain, Q and level.
 */
public class ParamState {

	public int index;
	public int value;
	public float gain;
	public float q;
	public float level;
}

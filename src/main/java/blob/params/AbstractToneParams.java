package blob.params;

/**
 * The addresses of a console's tone bands, each a level and a switch.
 */
public abstract class AbstractToneParams {
	public abstract int highAddress();
	public abstract int highSwitchAddress();
	public abstract int midAddress();
	public abstract int midSwitchAddress();
	public abstract int lowAddress();
	public abstract int lowSwitchAddress();
}

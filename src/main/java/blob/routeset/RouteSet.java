package blob.routeset;

/**
 * The parameter keys of a channel's routes and taps on one console. The short names are turned into
 * full keys by key; the tap keys come complete.
 */
public interface RouteSet {
	String key(String name);

	String hold(int index);

	String pan();

	String toggle(int index);

	String level();

	String enabled();

	String tapLevel(int channel);

	String tapSound(int channel);

	String tapPan(int channel);

	String tapToggle(int channel);
}

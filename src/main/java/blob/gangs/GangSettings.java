package blob.gangs;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored form of one channel link: its name, the strips it links and the parameter codes in
 * its scope.
 */
public final class GangSettings {
	/**
	 * The code of the parameter node that holds all channel parameters.
	 */
	public static final int ALL_CHANNEL_PARAMS = 0x01;

	public String name;
	public boolean enabled;
	public final List<Integer> channels = new ArrayList<>();
	public final List<Integer> scope = new ArrayList<>();

	public void initDefaults() {
		name = "Link";
		enabled = false;
		channels.clear();
		scope.clear();
		scope.add(ALL_CHANNEL_PARAMS);
	}

	public void copyFrom(GangSettings other) {
		if (other == this) {
			return;
		}
		name = other.name;
		enabled = other.enabled;
		channels.clear();
		channels.addAll(other.channels);
		scope.clear();
		scope.addAll(other.scope);
	}
}

package blob.settings7;

import blob.serial.Label;
import blob.settings.ControllerSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A console in the list of known mixers: its model, where to reach it, the mixes it may use and
 * how the list shows it.
 */
public final class MixerEntry extends blob.settings.SettingsEntry {

	@Label("id")
	public int id;

	@Label("index")
	public int index;

	@Label("name")
	public String name;

	@Label("host")
	public String host;

	@Label("search")
	public boolean search;

	@Label("protocol")
	public String protocol;

	/**
	 * The mixes this console may use; empty, or holding -1, for all of them.
	 */
	@Label("mixes")
	public final List<Integer> mixes = new ArrayList<>();

	@Label("options")
	public final Map<String, Object> options = new HashMap<>();

	@Label("starred")
	public boolean starred;

	/**
	 * The settings a session for this console starts with.
	 */
	public ControllerSettings getControllerSettings() {
		return new ControllerSettings(this);
	}
}

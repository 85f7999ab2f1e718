package blob.preferences;

/**
 * A setting offered to the user: its key in the settings, its title, a description and the value
 * it has before it is first set.
 */
public class PreferenceItem {
	public final String key;
	public final String title;
	public final String description;
	public Object defaultValue;

	public PreferenceItem(String key, String title, String description) {
		this.key = key;
		this.title = title;
		this.description = description;
	}

	public PreferenceItem build() {
		return this;
	}
}

/*
 * Persisted document settings, each field keyed by its @Label name. The password is held only as a
 * hash, and null means no password.
 */
package blob.editor2;

import blob.model.SettingsModel;
import blob.properties.PropertyList;
import blob.security.Hashes;
import blob.serial.Label;

public final class DocumentSettings extends SettingsModel {
	@Label(key = "name")
	public String name;
	@Label(key = "behavior")
	public int behavior;
	@Label(key = "gridSize")
	public int gridSize;
	@Label(key = "password")
	public String passwordHash;
	@Label(key = "showMixerMenu")
	public boolean showMixerMenu;
	@Label(key = "readonly")
	public boolean readonly;
	@Label(key = "orientation")
	public int orientation;

	/**
	 * Defaults: behavior 0, a grid size of 4, no password, the mixer menu hidden, editable,
	 * orientation 0.
	 */
	public DocumentSettings() {
		this.behavior = 0;
		this.gridSize = 4;
		this.passwordHash = null;
		this.showMixerMenu = false;
		this.readonly = false;
		this.orientation = 0;
	}

	/**
	 * Passing null clears the password; any other value is stored hashed, never as plain text.
	 */
	public final void setPassword(final String password) {
		if (password == null) {
			this.passwordHash = null;
			return;
		}
		this.passwordHash = Hashes.hash(password);
	}

	public final boolean hasPassword() {
		return this.passwordHash != null;
	}

	@Override
	public final PropertyList createProperties() {
		// Returns an empty property list, so there are no editable properties.
		return new PropertyList();
	}
}

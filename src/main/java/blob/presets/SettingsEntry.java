package blob.presets;

import blob.storage.AppFolder;

import java.util.Set;

/**
 * One stored settings folder: its name, when it was last changed (in seconds), the mixer model and
 * device it was saved from, and the layers it holds.
 */
public final class SettingsEntry {
    public final String name;
    public final long modified;
    public final int mixerId;
    public final String deviceName;
    public final Set<Integer> scopes;
    public final AppFolder folder;

    public SettingsEntry(String name, long modified, int mixerId, String deviceName, Set<Integer> scopes, AppFolder folder) {
        this.name = name;
        this.modified = modified;
        this.mixerId = mixerId;
        this.deviceName = deviceName;
        this.scopes = scopes;
        this.folder = folder;
    }
}

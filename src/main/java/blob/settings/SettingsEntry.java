package blob.settings;

import blob.serial.Label;

/**
 * What a saved console entry tells a session that starts locked: the strip it opens on.
 */
public class SettingsEntry
{
    @Label("channelId")
    public int channelId;
}

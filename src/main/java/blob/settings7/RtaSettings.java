package blob.settings7;

import blob.serial.Label;

/**
 * The analyzer part of the user settings, saved under "rta": how the analyzer is drawn, how its
 * bins are smoothed and the level offset it shows, in decibels.
 */
public final class RtaSettings {

	@Label("style") public int style;

	@Label("channelMode") public int channelMode;

	@Label("dbOffset") public float dbOffset;

}

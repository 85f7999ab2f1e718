package blob.usbio;

import blob.player.Player;

/**
 * The USB recorder among a console's players.
 */
public interface UsbRecorder extends Player {
	default String getName() {
		return deviceName();
	}
}

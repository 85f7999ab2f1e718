package blob.sonicviewprotocol;

import blob.anim.SqDeviceDiscovery;
import blob.config.ApplicationContext;

/**
 * Finds the desk at an address as the SQ discovery does; the model byte is the desk's index among
 * the family's outputs, 16 or 24 channels.
 */
public final class SonicviewDiscovery extends SqDeviceDiscovery {
	public SonicviewDiscovery(ApplicationContext context) {
		super(context, new String[] {"Sonicview 16", "Sonicview 24"});
	}
}

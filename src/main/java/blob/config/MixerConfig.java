package blob.config;

import blob.device.BaseDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * A console model with a mix rack: its option ports and the slots of the rack, each with its own
 * inputs and outputs.
 */
public abstract class MixerConfig extends BaseDevice
{
	public final RackConfig rack = new RackConfig();
	public final List<RackSlot> slots = new ArrayList<>();
}

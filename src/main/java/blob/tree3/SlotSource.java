/*
 * Supplies the array of channels built for a device's slots.
 */
package blob.tree3;

import blob.channel.Channel;

public interface SlotSource {
		Channel[] buildSlots();
}

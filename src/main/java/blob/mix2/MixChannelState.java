/*
 * The persisted form of a mix channel: its name, colour, mix id, monitor mode and channel
 * assignments, under the given labels and at model version 1. A new state is blank, with mix id
 * -99 and no assignments. resolveChannels upgrades data saved at version 0 or below. That data
 * held a plain "channels" list of strip indexes, and resolveChannels turns it into assignments
 * against the given controller's channel list.
 */
package blob.mix2;

import java.util.ArrayList;
import java.util.List;

public final class MixChannelState extends blob.model3.PersistentModel {
    @blob.serial.Label(value = "name")
    public String name;
    @blob.serial.Label(value = "color")
    public int color;
    @blob.serial.Label(value = "mixID")
    public int mixId;
    @blob.serial.Label(value = "excludeZeroLevel")
    public int excludeZeroLevel;
    @blob.serial.Label(value = "channelRefs")
    public List<blob.assign.Assignment> channelRefs;

    public MixChannelState() {
        this.name = "";
        this.color = 0;
        this.mixId = -99;
        this.excludeZeroLevel = 0;
        this.channelRefs = new ArrayList();
    }

    public final boolean resolveChannels(blob.mixer20.ChannelController<?> controller) {
        // Only data at model version 0 or below holds the legacy list; newer states return false
        // at once.
        if (this.modelVersion <= 0) {
            if (this.data == null) {
                return false;
            }

            blob.config.ConfigList node;
            if ((node = this.data.getList("channels")) == null) return false;
            int[] ids;
            // A list that yields an int other than -1 is read as ints. Otherwise it is read as
            // strings, and null or unparsable entries stay 0; for example, ["3", "x"] becomes [3,
            // 0].
            if (node.getIntOrDefault(-1) != -1) {
                ids = node.toIntArray();
            } else {
                String[] raw = node.toStringArray();
                ids = new int[raw.length];

                for (int i = 0; i < ids.length; i++) {
                    String entry;
                    if ((entry = raw[i]) != null) {
                        try {
                            ids[i] = Integer.parseInt(entry);
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }

            int count = controller.strips.length;
            blob.routing5.ChannelList channels = controller.model.channelList;
            int[] legacy;
            int length = (legacy = ids).length;

            for (int i = 0; i < length; i++) {
                Integer id;
                // Ids are kept only when 0 <= id < strip count; with four strips, id 4 is dropped.
                if ((id = legacy[i]) != null && id >= 0 && id < count) {
                    blob.assign.Assignment assignment = blob.assign.Assignment.find(channels, id);
                    if (assignment != null) {
                        this.channelRefs.add(assignment);
                    }
                }
            }

            // Dropping the raw data and setting version 1 makes the conversion run at most once
            // per state.
            this.data = null;
            this.modelVersion = 1;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int getModelVersion() {
        return 1;
    }
}

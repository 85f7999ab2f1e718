/*
 * Holds the console's four strip groups with default sizes, their routes, and the loaded
 * ConsoleState. The constructor builds a default state whose aux and group mode arrays mark their
 * upper half with mode 2. isFlagged then reports whether a channel's mode is above 1.
 */
package blob.model;

import blob.channel.Channel;
import blob.mixer.protocol.ConsoleState;
import blob.panel.DefaultPanel;
import blob.device.BaseDevice;
import blob.device.DeviceSpec;

import java.util.Arrays;
import java.util.List;

public final class MixerModel extends BaseDevice {
    @Override
    public final String getModelName() {
        return "dsd";
    }

    @Override
    public final DeviceSpec createSpec() {
        return new DefaultPanel();
    }

    @Override
    public final List<Channel> getStrips() {
        return Arrays.asList(inputChannels, auxOutputs, groupOutputs, controlGroups);
    }

    public MixerModel() {
        inputChannels.length = 96;
        auxOutputs.length = 25;
        groupOutputs.length = 40;
        controlGroups.length = 36;

        inputChannels.addRoute(auxOutputs);
        inputChannels.addRoute(groupOutputs);
        groupOutputs.addRoute(auxOutputs);

        // setup runs before the default state exists, and the mode arrays are sized from the group
        // lengths just set.
        setup();
        state = new ConsoleState();
        state.inputChannelModes = new int[inputChannels.length];
        state.auxOutputModes = new int[auxOutputs.length];
        state.groupOutputModes = new int[groupOutputs.length];
        markUpperHalf(state.auxOutputModes);
        markUpperHalf(state.groupOutputModes);
    }

    // Sets mode 2 on the second half of the entries
    private static void markUpperHalf(int[] values) {
        // With 25 aux outputs the loop starts at 25 / 2 = 12, so entries 12 to 24 get mode 2; with
        // 40 groups, entries 20 to 39 do.
        for (int i = values.length / 2; i < values.length; i++) {
            values[i] = 2;
        }
    }

    public ConsoleState state;
    public int processorIndex;
    /**
     * Whether the console reports a Dante card.
     */
    public boolean hasDante;

    public final boolean isFlagged(int type, int index) {
        int[] modes;
        switch (type) {
            case 0:
                modes = state.inputChannelModes;
                break;
            case 4:
                modes = state.auxOutputModes;
                break;
            case 5:
                modes = state.groupOutputModes;
                break;
            default:
                return false;
        }
        // An index past the end of the array, like an unknown type, gives false rather than an
        // exception.
        if (index >= modes.length) {
            return false;
        }
        if (modes[index] > 1) {
            return true;
        }
        return false;
    }
}

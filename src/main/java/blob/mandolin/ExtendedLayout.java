/*
 * ParamLayout variant built on LayoutTableV1 that changes only how typeOffset places ids 4 and 8;
 * all other ids use the base calculation.
 */
package blob.mandolin;

import blob.channel.Channel;
import blob.runner.LayoutTableV1;
import blob.mb.ConfigRuleList;
import blob.mf.PresetBase;

// layout that offsets channel types 4 and 8 differently from the base layout
public final class ExtendedLayout extends ParamLayout {

    public ExtendedLayout(PresetBase config) {
        super(config, new LayoutTableV1(config), new ConfigRuleList(config, 1));
    }

    @Override
    protected final int typeOffset(Channel channel) {
        // Adds one plus the current strip index to the base result, e.g. base 40 at index 2 gives
        // 43.
        if (channel.channelId == 4) {
            return super.typeOffset(channel) + 1 + this.index;
        }
        // Starts after two numbers per trailing strip plus one, where ParamLayout allows one per
        // strip.
        if (channel.channelId == 8) {
            return super.typeOffset(this.preset.trailing) + (this.preset.trailing.length << 1) + 1;
        }
        return super.typeOffset(channel);
    }
}

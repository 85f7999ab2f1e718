package blob.taps;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.options.Option;
import blob.paging.Pager;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels the tracks of a tap list for paging: each by the strip its tap slot takes, or by the
 * option's own label where the controller has no such strip.
 */
public final class TapLabels {
    private TapLabels() {
    }

    public static List<Pager.Item> collect(Option<TapSlot>[] tracks, ChannelController<?> controller) {
        List<Pager.Item> items = new ArrayList<>(tracks.length);
        for (Option<TapSlot> track : tracks) {
            TapSlot slot = track.getValue();
            Channel strip = slot != null && slot.channelIndex >= 0 && slot.channelIndex < controller.strips.length
                    ? controller.getStripForSlot(slot) : null;
            items.add(new Pager.Item(strip != null ? strip.toString() : track.toString()));
        }
        return items;
    }
}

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
            items.add(new Pager.Item(label(track, controller)));
        }
        return items;
    }

    /**
     * The name of the strip the track's tap slot takes; the option's own label where its value is
     * no tap slot or the controller has no such strip.
     */
    public static String label(Option<?> track, ChannelController<?> controller) {
        TapSlot slot = track.getValue() instanceof TapSlot ? (TapSlot) track.getValue() : null;
        Channel strip = slot != null && slot.channelIndex >= 0 && slot.channelIndex < controller.strips.length
                ? controller.getStripForSlot(slot) : null;
        return strip != null ? strip.toString() : track.toString();
    }
}

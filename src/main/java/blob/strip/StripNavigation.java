package blob.strip;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.util.Pair;

/**
 * Finds the strip that pairs with a strip by odd and even position: an even strip is the left half
 * of a pair and the next strip its right half; an odd strip is the right half of the pair that the
 * strip before it starts.
 */
public final class StripNavigation {

    private StripNavigation() {
    }

    /**
     * The pair of strips the channel belongs to, left half first; a half past either end of the
     * strips is null.
     */
    public static Pair<Channel, Channel> neighbours(Channel channel, ChannelController<?> controller) {
        Channel[] strips = controller.strips;
        int index = channel.position.index;
        int left = index % 2 == 0 ? index : index - 1;
        Channel first = left >= 0 && left < strips.length ? strips[left] : null;
        Channel second = left + 1 < strips.length ? strips[left + 1] : null;
        return new Pair<>(first, second);
    }
}

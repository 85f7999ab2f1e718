package blob.tracks;

import blob.layout.ChannelRange;
import blob.routing5.ChannelBase;
import blob.routing5.ChannelList;

/**
 * Splits the channels of a console into pages of tracks and keeps the page that is shown.
 */
public class TrackPaging {
    /**
     * The page shown, from 0.
     */
    public int page;

    /**
     * The channels of the page shown, pages of the given number of channels each: the range
     * starts at the page's first channel and ends at the page's end or at the last channel of
     * the groups, whichever comes first.
     */
    public ChannelRange page(ChannelList<?> groups, int perPage) {
        int total = 0;
        for (ChannelBase group : groups) {
            total = Math.max(total, group.start + group.length);
        }
        int start = Math.min(page * perPage, total);
        ChannelRange range = new ChannelRange("page", "page", page);
        range.start = start;
        range.length = Math.min(perPage, total - start);
        return range;
    }
}

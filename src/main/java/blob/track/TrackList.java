package blob.track;

import blob.dw.Link;
import blob.model2.ValueModel;

/**
 * The links of a channel's tracks, and the model of the link that is selected.
 */
public final class TrackList {
    public final Link[] links;
    private final ValueModel<Integer> selection;
    /**
     * The colour index of the channel's tracks; null where they have none of their own.
     */
    public ValueModel<Integer> colorBinding;

    public TrackList(Link[] links, ValueModel<Integer> selection) {
        this.links = links;
        this.selection = selection;
    }

    /**
     * Null when the channel offers no choice of link.
     */
    public ValueModel<Integer> selectionBinding() {
        return selection;
    }
}

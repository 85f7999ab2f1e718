package blob.eqlink;

import blob.channel.EntryBank;

/**
 * The equaliser a key filter or a level panel drives: the channel's own one, or a remote one that
 * the console links to it.
 */
public interface EqTarget {
    boolean isRemote();

    /**
     * The bands of the equaliser; none where the target offers no bands to show.
     */
    default EntryBank getEntryBank() {
        return null;
    }
}

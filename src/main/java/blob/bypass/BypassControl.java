package blob.bypass;

import blob.channel.EntryBank;

/**
 * The equalizer of a slot that only switches the channel's bands in and out: it holds the same
 * bands as the channel's parameter set.
 */
public class BypassControl extends EntryBank {
    public BypassControl(EntryBank params) {
        this.entries = params.entries;
    }
}

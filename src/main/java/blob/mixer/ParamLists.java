package blob.mixer;

import blob.avantis.MixerBase;
import blob.channel.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel types of a console in the two orders its parameter lists present them: the primary
 * list and the output-side secondary list. A model fills them in populate.
 */
public abstract class ParamLists {
    protected final MixerBase device;
    public final List<Channel> primaryList = new ArrayList<>();
    public final List<Channel> secondaryList = new ArrayList<>();

    public ParamLists(MixerBase device) {
        this.device = device;
    }

    /**
     * Builds both lists afresh, so a model whose channel types change can call it again.
     */
    public final void init() {
        primaryList.clear();
        secondaryList.clear();
        populate();
    }

    public abstract void populate();
}

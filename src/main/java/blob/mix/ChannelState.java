package blob.mix;

import blob.param.ParamFactory;
import blob.channel.Channel;
import blob.model2.ValueModel;

/**
 * Selection state shared by the views: selected channel, selected PEQ index and the selected value
 * model.
 */
public final class ChannelState {
    public final ValueModel<Channel> channelSelect;
    public final ValueModel<Integer> peqSelect;
    public final ValueModel<ValueModel<Float>> selectedValue;
    public final ValueModel<Integer> sofSelect;
    /**
     * The layer of strips that a surface's channel controls reach, counted from 0.
     */
    public final ValueModel<Integer> layerSelect;
    public int bandCount;

    public ChannelState() {
        channelSelect = ParamFactory.create(null, "chSel", null, null);
        // PEQ selection starts at index 0, while the channel selection starts as null.
        peqSelect = ParamFactory.create(null, "peqSel", 0, null);
        selectedValue = ParamFactory.create(null, "selVal", null, null);
        sofSelect = ParamFactory.create(null, "sofSel", -1, null);
        layerSelect = ParamFactory.create(null, "layerSel", 0, null);
        // Starts at 28 and is public and mutable, so callers may change it later.
        bandCount = 28;
    }

    /**
     * The index of the mix whose sends are on the faders, or -1 for none.
     */
    public ValueModel<Integer> getSofIndex() {
        return sofSelect;
    }
}

package blob.modules;

import blob.bound.MappedParameter;
import blob.channel8.FilterTypeList;
import blob.control.ToggleControl;
import blob.meta.Header;
import blob.model2.ValueModel;
import blob.spec.ChannelSpec;

/**
 * The compressor page of a track: its switch is the spec's base and its makeup the spec's gain;
 * it also has a timing toggle, a side chain and, where the console has one, a comment.
 */
public class CompressorModule extends ChannelSpec {
    public MappedParameter comment;
    private final Header header = new Header();
    private ToggleControl timingToggle;
    private FilterTypeList sideChain;

    public Header header() {
        return header;
    }

    public void setOn(ValueModel<Boolean> on) {
        setBase(on);
    }

    public void setMakeup(ValueModel<Float> makeup) {
        setGain(makeup);
    }

    public void setTimingToggle(ToggleControl timingToggle) {
        this.timingToggle = timingToggle;
    }

    public void setSideChain(FilterTypeList sideChain) {
        this.sideChain = sideChain;
    }
}

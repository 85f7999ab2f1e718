package blob.spec;

import blob.bound.LinkedParameter;
import blob.bound.MappedParameter;
import blob.model2.ValueModel;
import blob.sections.ParamBlock;

/**
 * The effect parameter section of a channel strip: dry, wet, mix, level and rate, and the switch
 * that its output follows through the linked parameter.
 */
public class ParamGroup extends ParamBlock {
    public final LinkedParameter link;
    public MappedParameter output;

    public ParamGroup(LinkedParameter link) {
        this.link = link;
    }

    public void setSource(ValueModel<Boolean> source) {
        setAttribute("source", source);
    }

    public void setDry(ValueModel<Float> dry) {
        setAttribute("dry", dry);
    }

    public void setWet(ValueModel<Float> wet) {
        setAttribute("wet", wet);
    }

    public void setMix(ValueModel<Float> mix) {
        setAttribute("mix", mix);
    }

    public void setLevel(ValueModel<Float> level) {
        setAttribute("level", level);
    }

    public void setRate(ValueModel<Float> rate) {
        setAttribute("rate", rate);
    }
}

package blob.spec;

import blob.bound.LinkedParameter;
import blob.bound.MappedParameter;
import blob.model2.ValueModel;
import blob.sections.CompressorSection;

/**
 * A processing section of a channel strip whose output follows its source switch through a linked
 * parameter: its switch, level and mode are kept as the section's attributes.
 */
public abstract class DynamicsSpec extends CompressorSection {
    public final LinkedParameter link;
    public MappedParameter output;

    public DynamicsSpec(LinkedParameter link) {
        this.link = link;
    }

    public void setSource(ValueModel<Boolean> source) {
        setAttribute("source", source);
    }

    public void setLevel(ValueModel<Float> level) {
        setAttribute("level", level);
    }

    public void setMode(ValueModel<Integer> mode) {
        setAttribute("mode", mode);
    }
}

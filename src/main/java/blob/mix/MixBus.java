package blob.mix;

import blob.model2.ValueModel;
import blob.source.Source;

/**
 * A mix bus: its name, level and the sources that feed it.
 */
public class MixBus {

    public String name;
    public ValueModel<Float> level;
    private Source[] sources = new Source[0];

    public MixBus() {
    }

    public Source[] getSources() {
        return sources;
    }
}

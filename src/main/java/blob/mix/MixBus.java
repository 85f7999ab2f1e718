package blob.mix;

import blob.dw.Link;
import blob.model2.ValueModel;
import blob.source.Source;

/**
 * A mix bus: its name, level, the sources that feed it and the links that route them.
 */
public class MixBus {

    public String name;
    public ValueModel<Float> level;
    /**
     * The links that route sources into the bus, one a source channel each.
     */
    public Link[] links = new Link[0];
    private Source[] sources = new Source[0];
    /**
     * The source the bus is named after, shown under its name.
     */
    public Source source;

    public MixBus() {
    }

    public Source[] getSources() {
        return sources;
    }
}

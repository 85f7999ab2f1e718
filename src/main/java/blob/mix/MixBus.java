package blob.mix;

import blob.dw.Link;
import blob.model2.ValueModel;
import blob.params.Parameters;
import blob.tree4.TypedKey;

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
     * The name section of the source the bus is named after, shown under its name.
     */
    public blob.section.NameSection source;

    public MixBus() {
    }

    /**
     * The bus of a mix channel: the name model's label as its name, the model as its source's name.
     */
    public MixBus(blob.param.BindableValue<String> name) {
        this.name = name.getDisplayLabel();
        source = new blob.section.NameSection();
        source.setName(name);
    }

    public Source[] getSources() {
        return sources;
    }

    /**
     * The bus's parameter under the key: its level; null for a key it has no parameter for.
     */
    @SuppressWarnings("unchecked")
    public <T> ValueModel<T> getParameter(TypedKey<T> key) {
        return Parameters.Mix.LEVEL.name.equals(key.name) ? (ValueModel<T>) level : null;
    }

    /**
     * One source that feeds the bus: the tap of its channel, with the send's pan and the eq on the
     * send where the console has them.
     */
    public static class Source extends blob.taps.TrackSlot {
        public ValueModel<Boolean> eq;

        public Source(int channelIndex) {
            super(channelIndex);
        }
    }
}

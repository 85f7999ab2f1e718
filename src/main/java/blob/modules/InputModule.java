package blob.modules;

import blob.dw.Link;
import blob.model2.ValueModel;
import blob.param.BindableValue;
import blob.tree4.ControlBase;

/**
 * The input page of a track: the channel's name and index, the input sources it can take and the
 * one it takes.
 */
public class InputModule extends ControlBase {
    private BindableValue<String> name;
    private ValueModel<Integer> index;
    private Link[] sources = new Link[0];
    private ValueModel<?> source;

    public void setName(BindableValue<String> name) {
        this.name = name;
    }

    public ValueModel<Integer> getIndex() {
        return index;
    }

    public void setIndex(ValueModel<Integer> index) {
        this.index = index;
    }

    public Link[] getSources() {
        return sources;
    }

    public void setSources(Link[] sources) {
        this.sources = sources;
    }

    public ValueModel<?> getSource() {
        return source;
    }

    public void setSource(ValueModel<?> source) {
        this.source = source;
    }
}

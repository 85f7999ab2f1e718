package blob.modules;

import blob.model2.ValueModel;

/**
 * The sidechain of a dynamics section: its on switch and the source that it listens to.
 */
public class GraphNode {
    private ValueModel<Boolean> enabled;
    private ValueModel<Integer> source;

    public ValueModel<Boolean> getEnabled() {
        return enabled;
    }

    public void setEnabled(ValueModel<Boolean> enabled) {
        this.enabled = enabled;
    }

    public ValueModel<Integer> getSource() {
        return source;
    }

    public void setSource(ValueModel<Integer> source) {
        this.source = source;
    }
}

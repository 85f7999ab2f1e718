package blob.modules;

import blob.model2.ValueModel;
import blob.spec.DelaySpec;

/**
 * The source route page of a track: the source that the channel takes.
 */
public class RouteModule extends DelaySpec {
    private ValueModel<Float> source;

    public ValueModel<Float> getSource() {
        return source;
    }

    public void setSource(ValueModel<Float> source) {
        this.source = source;
    }
}

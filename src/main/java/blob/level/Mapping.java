package blob.level;

import blob.model2.ValueModel;

/**
 * One bus mapping of the console: the destination it routes to, whether it takes the signal pre
 * fader, and its solo flag, which only some buses have.
 */
public final class Mapping {
    public final ValueModel<Float> mapKey;
    public final ValueModel<Boolean> binding;
    public final ValueModel<Boolean> flagModel;

    public Mapping(ValueModel<Float> mapKey, ValueModel<Boolean> binding, ValueModel<Boolean> flagModel) {
        this.mapKey = mapKey;
        this.binding = binding;
        this.flagModel = flagModel;
    }
}

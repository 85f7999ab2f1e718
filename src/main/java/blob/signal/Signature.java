package blob.signal;

import blob.effect.ParamControl;
import blob.model2.ValueModel;
import blob.tree4.TypedKey;

/**
 * A channel's signature effect as the console reports it: its front and rear gain, its level and
 * mode, and its route switches by key, besides the effect's tone and feedback.
 */
public abstract class Signature extends ParamControl {
    public ValueModel<Float> frontGain;
    public ValueModel<Float> rearGain;
    public ValueModel<Integer> mode;

    public abstract ValueModel<Float> getLevel();

    /**
     * The route switch kept under the key's name, or null where the effect has none.
     */
    public ValueModel<Boolean> getRoute(TypedKey<?> key) {
        return findProperty(key.name);
    }
}

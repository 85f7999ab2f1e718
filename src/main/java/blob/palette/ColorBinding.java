package blob.palette;

import blob.model2.ValueModel;

/**
 * A palette colour applied to a target: the colour id it wrote and the value the target held
 * before, which is written back when the colour is dropped.
 */
public class ColorBinding {
    public final ValueModel<Object> target;
    public boolean applied;
    public Object value;
    public Object saved;

    public ColorBinding(ValueModel<Object> target) {
        this.target = target;
    }
}

package blob.dd;

import blob.binding.ValueLink;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

/**
 * A link between two value models whose direction and lifetime are set before it is bound: two
 * way, or one shot, which ends the link after the first change it passes on.
 */
public class ValueBinding<T> extends ValueLink<T> {
    private boolean twoWay;
    private boolean oneShot;
    private final ChangeListener<T> shotListener = (value, source) -> {
        if (source != this) dispose();
    };

    public ValueBinding(ValueModel<T> shared, ValueModel<T> local) {
        super(shared, local);
    }

    public void setTwoWay(boolean twoWay) {
        this.twoWay = twoWay;
    }

    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    @Override
    public void bind(boolean copyNow, boolean twoWay) {
        if (bound) return;
        super.bind(copyNow, twoWay || this.twoWay);
        if (oneShot) shared.addListener(shotListener);
    }

    public void dispose() {
        if (oneShot) shared.removeListener(shotListener);
        unbind();
    }
}

/*
 * Pushes one of two stored values into a target model whenever the active state flips: onValue
 * when active, offValue otherwise, with this binding passed as the change source.
 */
package blob.bound;

import blob.toggle.Checkable;
import blob.model2.ValueModel;

public final class Binding<T> implements Checkable {
    public final ValueModel<T> target;

    public T offValue;
    public T onValue;

    public boolean applied = false;

    public Binding(ValueModel<T> target) {
        this.target = target;
    }

    @Override
    public final void onActiveChanged(boolean z) {
        if (z) {
            this.target.update(this.onValue, this);
        } else {
            this.target.update(this.offValue, this);
        }
    }
}

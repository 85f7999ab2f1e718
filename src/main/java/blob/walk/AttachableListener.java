/*
 * Forwards value changes for one named property to a delegate listener. It remembers the object it
 * was attached to, so detach can unregister the same listener and property name from it.
 */
package blob.walk;

import blob.tree4.ParameterNode;
import blob.tree4.PropertyObservable;
import blob.tree4.ValueListener;

public class AttachableListener implements ValueListener {
    private final ValueListener delegate;
    private PropertyObservable owner;
    public final String name;

    public AttachableListener(String property, ValueListener dispatchTo) {
        this.name = property;
        this.delegate = dispatchTo;
    }

    public void attach(PropertyObservable object) {
        this.owner = object;
        object.addListener(this, this.name);
    }

    public void detach() {
        // Calling detach before attach does nothing, and a later attach replaces the remembered
        // owner.
        if (this.owner != null) {
            this.owner.removeListener(this, this.name);
        }
    }

    @Override
    public void onValueChanged(ParameterNode node, String property, Object value) {
        this.delegate.onValueChanged(node, property, value);
    }
}

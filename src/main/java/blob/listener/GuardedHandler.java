/*
 * Listener that hands each value change to the main thread and drops it there once detached.
 * attach and detach flip the active flag under the object's lock, so a repeated attach or detach
 * is ignored.
 */
package blob.listener;

import blob.aqo.MainThreadTask;
import blob.tree4.ContainerNode;
import blob.tree4.ParameterNode;
import blob.tree4.PropertyObservable;
import blob.tree4.ValueListener;
import blob.walk.AttachableListener;

public final class GuardedHandler extends AttachableListener {
    private boolean active;

    public GuardedHandler(String prefix, ValueListener handler) {
        super(prefix, handler);
    }

    public GuardedHandler(ContainerNode parent, ValueListener handler) {
        super(parent.getPath(), handler);
    }

    @Override
    public final void attach(PropertyObservable root) {
        synchronized (this) {
            if (!this.active) {
                super.attach(root);
                this.active = true;
            }
        }
    }

    @Override
    public final void detach() {
        synchronized (this) {
            if (this.active) {
                this.active = false;
                // The flag is cleared before detaching, so tasks already posted but not yet run
                // are dropped.
                super.detach();
            }
        }
    }

    @Override
    public final void onValueChanged(final ParameterNode node, final String name, final Object value) {
        new MainThreadTask(new Runnable() {
            @Override
            public final void run() {
                // Checked when the task runs rather than when it is posted, because detach may
                // happen between the two.
                if (!GuardedHandler.this.active) {
                    return;
                }
                GuardedHandler.super.onValueChanged(node, name, value);
            }
        }).post();
    }
}

/*
 * A parameter that passes updates with no source on to the base class, but hands any update that
 * has a source to the menu owner's exec instead of storing it.
 */
package blob.control;

import blob.param.ParamFactory;
import blob.util.MenuHost;

public final class CallbackControl<T> extends ParamFactory<T> {
    private final MenuHost.MenuOwner<T> owner;

    public CallbackControl(T object, String string, MenuHost.MenuOwner<T> owner) {
        super(null, string, object, null);
        this.owner = owner;
    }

    @Override
    public final void update(T object, Object object2) {
        if (object2 == null) {
            super.update(object, (Object) null);
            return;
        }
        this.owner.exec(object);
    }
}

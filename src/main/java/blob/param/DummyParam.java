/*
 * A FixedParam placeholder: it shows empty text, stores and restores nothing, reports no level and
 * ignores every input.
 */
package blob.param;

import blob.control.FixedParam;
import blob.mix.ServiceContext;
import blob.config.ApplicationContext;

public final class DummyParam extends FixedParam {
    public DummyParam(ServiceContext serviceContext) {
        super("dummy", serviceContext);
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final String formatValue() {
        return "";
    }

    @Override
    public final String getLabel() {
        return "";
    }

    @Override
    public final void save(ApplicationContext applicationContext) {
    }

    @Override
    public final void load(ApplicationContext applicationContext) {
    }

    @Override
    public final float getLevel() {
        return 0.0f;
    }

    @Override
    public final boolean hasLevel() {
        // With hasLevel false, the 0 from getLevel carries no meaning.
        return false;
    }

    @Override
    public final void trigger(Object obj) {
    }

    @Override
    public final void nudge(int i) {
    }

    @Override
    public final boolean setState(boolean z, Object obj) {
        // Always reports that the state was not changed.
        return false;
    }

    @Override
    public final void setLevel(float f, Object obj) {
    }
}

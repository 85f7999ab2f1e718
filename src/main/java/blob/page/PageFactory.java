package blob.page;

import blob.device.DeviceModel;
import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.runner.BaseStepRunner;
import blob.store.Store;
import blob.style.ColorValue;

/**
 * Builds one page of the element a runner stands on: its parameters are bound under the keys of
 * the runner's layout, with the runner's defaults, and registered in the runner's scope.
 */
public abstract class PageFactory<S, R extends BaseStepRunner> {
    protected final R runner;
    protected final DeviceModel source;
    protected final Store store;
    protected final HandlerRegistry scope;
    protected final ParamBuilder params;

    public PageFactory(final R runner) {
        this.runner = runner;
        this.source = runner.source;
        this.store = runner.store;
        this.scope = runner.scope;
        this.params = runner.source.params;
    }

    public abstract S create();

    public final S build() {
        return this.create();
    }

    protected final ValueModel<Boolean> param(final String key, final boolean value) {
        final ValueModel<Boolean> model = this.params.bind(key, value);
        this.scope.onRemoved(model);
        return model;
    }

    /**
     * A value on the given scale that starts at the scale's default.
     */
    protected final ValueModel<Float> param(final String key, final ColorValue scale) {
        final ValueModel<Float> model = this.params.rangeParam(key, scale);
        this.scope.onRemoved(model);
        return model;
    }
}

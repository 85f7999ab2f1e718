/*
 * Binds automix screens to the automix model. The primary side follows the model's selection and
 * is not enabled by any source. It maps screen positions 0 to 6 to fixed indexes and anything else
 * to -1. The secondary side is a local integer model whose listener removes the screen at that
 * index from the screen manager. start must run before the source methods, because they read state
 * and the listener reads screenManager.
 */
package blob.automix;

import blob.app.App;
import blob.binding3.DualBinding;
import blob.stage.ScreenManager;
import blob.inject.Inject;
import blob.mix.ServiceContext;
import blob.automix.AutomixModel;
import blob.param.ParamFactory;
import blob.screen.Screen;
import blob.model2.ValueModel;

public final class AutomixView extends DualBinding {
    protected @Inject ScreenManager screenManager;

    private AutomixModel state;
    private final ValueModel<Integer> value = ParamFactory.create(0);

    public AutomixView(final ServiceContext context) {
        super(context);

        // A negative value does nothing; a value of 0 or more removes that screen if the manager
        // has one.
        this.value.addListener((value, source) -> {
            final Screen child;
            final int index;

            if (value < 0) {
                return;
            }

            index = value;

            if ((child = (Screen) screenManager.getScreen(index)) != null) {
                screenManager.removeScreen(child);
            }
        });
    }

    @Override
    public final void start() {
        // This overwrites any injected screen manager with the one from the host app's view.
        screenManager = ((App) host).view.getScreenManager();
        // The secondary-enabled and primary-index sources dereference state, so they fail if
        // called before start.
        state = host.getPlayer().lock.get(AutomixModel.class);

        super.start();
    }

    @Override
    public final ValueModel<Boolean> primaryEnabledSource() {
        return null;
    }

    @Override
    public final ValueModel<Boolean> secondaryEnabledSource() {
        return state.automixEnabled();
    }

    @Override
    public final ValueModel<Integer> primaryIndexSource() {
        return state.getSelection();
    }

    @Override
    public final ValueModel<Integer> secondaryIndexSource() {
        return value;
    }

    @Override
    public final int toPrimaryIndex(final int screenIndex) {
        // Positions 3 and 4 map to 12 and 11, out of numeric order. Any position outside 0 to 6
        // gives -1.
        switch (screenIndex) {
            case 0:
                return 8;

            case 1:
                return 9;

            case 2:
                return 10;

            case 3:
                return 12;

            case 4:
                return 11;

            case 5:
                return 13;

            case 6:
                return 14;

            default:
                return -1;
        }
    }

    @Override
    public final int toSecondaryIndex(final int index) {
        // Every index maps to 0.
        return 0;
    }
}

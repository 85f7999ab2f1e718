package blob.aeh;

import blob.app.App;
import blob.config.ApplicationContext;
import blob.handler.Handler;
import blob.model2.ChangeListener;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;

/**
 * Whether the app's main window shows the view of the given id; turning it on opens the view
 * with the given parameters, turning it off goes back from it.
 */
public final class ViewOpenState extends ParamFactory<Boolean> implements ChangeListener<Handler<?, ?, ?>>
{
    private final App<?, ?> app;
    private final int viewIndex;
    private final ApplicationContext params;

    public ViewOpenState(App<?, ?> app, int viewIndex, ApplicationContext params)
    {
        super(Boolean.FALSE);
        this.app = app;
        this.viewIndex = viewIndex;
        this.params = params;
        ScreenManager screens = app.view.getScreenManager();
        screens.listeners.addListener(this);
        value = isShown(screens.getCurrent());
    }

    private boolean isShown(Handler<?, ?, ?> screen)
    {
        return screen != null && screen.handlerId == viewIndex;
    }

    @Override
    public void dataChanged(Handler<?, ?, ?> screen, Object source)
    {
        boolean shown = isShown(screen);

        if (shown != value)
            super.update(shown, source);
    }

    @Override
    public void update(Boolean open, Object source)
    {
        ScreenManager screens = app.view.getScreenManager();

        if (!open && isShown(screens.getCurrent()))
            screens.navigateBack();
        else if (open && !isShown(screens.getCurrent()))
        {
            Handler<?, ?, ?> screen = screens.getScreen(viewIndex);

            if (screen == null)
                return;

            if (params != null)
                screen.handleInts(params.getIndices());

            screens.show(screen);
        }
    }

    @Override
    public void dispose()
    {
        app.view.getScreenManager().listeners.removeListener(this);
        super.dispose();
    }
}

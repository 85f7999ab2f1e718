package blob.aeh;

import blob.app.App;
import blob.config.ApplicationContext;
import blob.handler.Handler;
import blob.model2.ChangeListener;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;

/**
 * Whether the app's main window shows the view of the given id; turning it off goes back from
 * that view.
 */
public final class ViewOpenState extends ParamFactory<Boolean> implements ChangeListener<Handler<?, ?, ?>>
{
    private final App<?, ?> app;
    private final int viewIndex;

    public ViewOpenState(App<?, ?> app, int viewIndex, ApplicationContext params)
    {
        super(Boolean.FALSE);
        this.app = app;
        this.viewIndex = viewIndex;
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
            screens.show(screens.getScreen(viewIndex));
    }

    @Override
    public void dispose()
    {
        app.view.getScreenManager().listeners.removeListener(this);
        super.dispose();
    }
}

package blob.module;

import blob.app.App;
import blob.handler.Handler;
import blob.mixers.FlowLayout;
import blob.settings.ConfigGroup;
import blob.stage.ScreenManager;

/**
 * A screen that shows the config items it creates; they are created again each time it is shown.
 */
@SuppressWarnings("rawtypes")
public abstract class ConfigModule extends Handler {
    protected final ScreenManager host;
    protected final App.MixerParts mixer;
    private FlowLayout content;

    public ConfigModule(ScreenManager context) {
        super(context.engine, -1);
        screenManager = context;
        host = context;
        mixer = context.engine.mixer;
    }

    public abstract ConfigGroup createItems();

    @Override
    public void render() {
        content = new FlowLayout(host, createItems());
        host.activate(content);
    }

    @Override
    public void tick() {
        if (content != null) {
            content.dispose();
            content = null;
        }
    }
}

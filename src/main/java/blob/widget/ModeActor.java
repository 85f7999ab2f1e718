package blob.widget;

import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.aqo.MainThreadTask;
import blob.context.Context;
import blob.settings7.MixerSettings;

/**
 * Base for actors whose content depends on a mode. A level of 0 falls back to
 * the mode from the settings; nothing is rebuilt while the mode is unchanged
 * and a cached layout exists.
 */
public abstract class ModeActor extends Effect {
    private int mode = 0;
    private int pendingValue = 0;

    public ModeActor(ScreenManager context) {
        super(context);
    }

    @Override
    public final void setLevel(int level) {
        super.setLevel(level);
        // The raw level is kept so that onBoundsChanged() can re-resolve it later, after the settings mode
        // may have changed.
        pendingValue = level;
        applyMode(level);
    }

    @Override
    public final void reset() {
        cachedLayout = null;
        onBoundsChanged();
    }

    private void applyMode(int requested) {
        // A level of 0 defers to the settings mode. Only a resolved mode of 1 enables; any other
        // value disables.
        int resolved = requested == 0 ? getSettings().getMode() : requested;
        // Skips the rebuild only while a cached layout exists, so reset() clearing the cache
        // forces onEnable/onDisable again.
        if (resolved == mode && cachedLayout != null) return;
        mode = resolved;
        if (resolved == 1) onEnable();
        else onDisable();
        // onResize is skipped until the widget has a positive width, since it would have nothing
        // to size against.
        if (boundsWidth > 0f) onResize();
    }

    /**
     * The index that a layout hands on is the level: 1 enables, 2 disables.
     */
    @Override
    public void onIndexChanged2(int index) {
        setLevel(index);
    }

    protected abstract void onEnable();
    protected abstract void onDisable();
    protected abstract void onResize();

    @Override
    public void onBoundsChanged() {
        // Runs on the main thread, either now or posted, so mode changes and resizing happen
        // there.
        new MainThreadTask(() -> {
            applyMode(pendingValue);
            onResize();
        }).runOrPost();
    }

    /**
     * The mixer settings whose mode a level of 0 falls back to.
     */
    protected final MixerSettings getSettings() {
        return new Context(context).model.preferences.mixerSettings;
    }
}

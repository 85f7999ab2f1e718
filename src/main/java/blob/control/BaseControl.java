package blob.control;

import blob.clrouting.Dimens;
import blob.config.ApplicationContext;
import blob.host.HostConnection;
import blob.mixer20.ChannelController;
import blob.node.NodeProcessor;
import blob.settings.ConfigGroup;
import blob.settings7.MixerSettings;
import blob.stage.ScreenManager;
import blob.strip8.StripItem;
import blob.lookup.FoundItem;
import blob.widget.Widget;

/**
 * A control of a strip layout: sizes itself, keeps its settings in the strip item's extra config
 * and makes the processor that binds its widget to a channel.
 */
public abstract class BaseControl<T extends Widget> {
    public final ItemContext ctx;

    protected BaseControl(StripItem part) {
        ctx = new ItemContext(part);
    }

    public float getPreferredHeight() {
        return Dimens.defaultHeight;
    }

    public float getHeight() {
        return getPreferredHeight();
    }

    /**
     * The width the control asks for; 0 takes the width of the strip.
     */
    public float getPreferredWidth() {
        return 0f;
    }

    public boolean isResizable() {
        return true;
    }

    public int getWeight() {
        return 0;
    }

    public boolean isVisible() {
        return ctx.item.visible;
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean isGroup() {
        return false;
    }

    public String getName() {
        return ctx.item.id;
    }

    /**
     * Reads the control's settings from its config.
     */
    public void load() {
    }

    /**
     * Writes the control's current state back into its config.
     */
    public void reload() {
    }

    /**
     * The named item this control holds; a plain control holds none.
     */
    public FoundItem findItem(String name) {
        return null;
    }

    /**
     * The settings page of the control; empty for a control without settings.
     */
    public ConfigGroup buildConfig() {
        return new ConfigGroup();
    }

    /**
     * Builds the widget of this control for one strip, with the processor that keeps it showing
     * the strip's channel.
     */
    public abstract NodeProcessor<T> createProcessor(ScreenManager scm, MixerSettings m, ChannelController<?> ctx, HostConnection cfg);

    /**
     * The strip item of a control and the config kept in its extra.
     */
    public static final class ItemContext {
        public final StripItem item;
        public final ApplicationContext config;

        ItemContext(StripItem item) {
            this.item = item;
            this.config = item.extra;
        }
    }
}

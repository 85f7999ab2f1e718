/*
 * Hosts a pluggable extension control whose settings are kept in an "ext" config section. load
 * copies that section into the extension's config before calling its load, and writeConfig stores
 * the extension's config back under the same key. The config menu appends the extension's own
 * items. createWidget asks the extension for a processor and wraps it in ExtChannelView. That view
 * updates the processor when the selected source changes, and it treats a change in the engine's
 * selected index as a new source.
 */
package blob.channel;

import blob.pathkey.Location;
import blob.mixer20.ChannelController;
import blob.config.ApplicationContext;
import blob.context.Context;
import blob.controls.ControlNode;
import blob.geometry.PointF;
import blob.host.HostConnection;
import blob.settings7.MixerSettings;
import blob.channel.Channel;
import blob.model.ModelProvider;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.stage.ScreenManager;
import blob.selection.AbstractSelectionController;
import blob.settings.ConfigGroup;
import blob.control.BaseControl;
import blob.node.NodeProcessor;
import blob.clrouting.Dimens;
import blob.widget.Widget;

public final class ExtChannel extends BaseNode
{

    private final BaseControl<?> extension;


    public ExtChannel(Location location, BaseControl<?> origin)
    {
        super(location);
        extension = origin;
        controls.add(new ControlNode("main", "Channel", 1, new int[] {0}, new int[] {1}));
    }

    @Override
    public final void load(ApplicationContext config)
    {
        super.load(config);
        // putAll merges the saved values into the extension's existing config, so extension.load
        // sees the persisted settings.
        extension.ctx.config.putAll(config.obtainSection("ext"));
        extension.load();
    }

    @Override
    public final ApplicationContext writeConfig()
    {
        ApplicationContext config = super.writeConfig();
        config.put("ext", extension.ctx.config);
        return config;
    }

    @Override
    public final ConfigGroup buildConfigs(ApplicationContext config)
    {
        ConfigGroup menu = super.buildConfigs(config);

        menu.addAll(extension.buildConfig());

        return menu;
    }


    @Override
    public final PointF[] getSizes()
    {
        return new PointF[]
                {
                        new PointF(Dimens.cellWidth, Dimens.cellHeight),
                };
    }

    @Override
    public final LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean withDetail)
    {
        final Context context;
        // One Context supplies both the user settings and the mix service's player and engine.
        MixerSettings settings = (context = new Context(screen)).mixService.device.userAppSettings;
        ChannelController selection = context.mixService.player;

        ModelProvider type = context.mixService.engine;
        HostConnection model = new HostConnection(context.mixService, type, screen);

        NodeProcessor display = extension.createProcessor(screen, settings, selection, model);
        // True when the user settings do not support the player's output format. It is passed on
        // as the view's mono flag.
        boolean c = !settings.supports(selection.outputFormat);
        return new ExtChannelView<>(screen, this, display, selection, type, c);
    }

    protected static final class ExtChannelView<T extends Widget> extends AbstractSelectionController<T>
    {
        private final NodeProcessor<T> model;
        private final ModelProvider version;
        private final boolean mono;
        /**
         * Last selected index read from the engine; it starts at 0.
         */
        protected int lastIndex;

        public ExtChannelView(ScreenManager screen, ExtChannel node, NodeProcessor<T> display, ChannelController selection, ModelProvider type, boolean mono)
        {
            super(screen, node, display.view, selection);
            model = display;
            version = type;
            this.mono = mono;
        }

        /**
         * The state is resolved from the current source, the last seen index and the mono flag
         * before the processor is updated.
         */
        @Override public final void onSourceChanged() { model.update(currentSource, valueType.resolveState(currentSource, lastIndex, mono, true), lastIndex, valueType); }

        // a changed selection index always counts as a new source
        @Override public final boolean isCurrentSource(Channel channel)
        {
            int current;
            if(lastIndex != (current = version.getSelectedIndex()))
            {
                lastIndex = current;
                return false;
            }
            return super.isCurrentSource(channel);
        }
    }
}

/*
 * Shows a channel strip panel (a Slider) picked by a preset name that is saved in the node's
 * config under "chStripSetting". createWidget takes the player, settings and engine from the
 * MixService and builds the slider. It registers the slider in a SelectionGroup tied to channel
 * selection, then wraps everything in ChannelStripView. The view keeps the StripSource it last
 * loaded. It applies that source again after load, on events and on each visibility change. A
 * selectionPending flag decides whether a request to become ready takes effect.
 */
package blob.channel;

import blob.mix.MixService;
import blob.async.Promise;
import blob.pathkey.Location;
import blob.mixer20.ChannelController;
import blob.config.ApplicationContext;
import blob.settings.ControllerSettings;
import blob.controls.ControlNode;
import blob.geometry.PointF;
import blob.selection2.SelectionGroup;
import blob.host.HostConnection;
import blob.settings7.MixerSettings;
import blob.channel.Channel;
import blob.nodes.BaseNode;
import blob.nodes.ChildContainer;
import blob.nodes.LayoutWidget;
import blob.panel5.ChannelStripPanel;
import blob.stage.ScreenManager;
import blob.mix.ServiceContext;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.sources.StripSource;
import blob.mixer.rack.Slider;
import blob.chstrip.ChStripController;
import blob.clrouting.Dimens;
import blob.widget.Widget;

public final class ChannelStripNode extends BaseNode
{
    private final ChildContainer group;
    /**
     * Name of a strip preset in the layout's chStripPanels map. Null means findStrip returns the
     * app's default strip.
     */
    private String stripSetting = null;

    public ChannelStripNode(Location location, ChildContainer group)
    {
        super(location);
        this.group = group;
        title = "";
        controls.add(new ControlNode("main", "Channel", 1, new int[] {0}, new int[] {1}));
    }

    @Override
    public final PointF getMinSize()
    {
        // For example, with cellWidth 100 and cellHeight 40 the minimum is 20 by 20.
        return new PointF(Dimens.cellWidth * 0.2f, Dimens.cellHeight * 0.5f);
    }

    @Override
    public final PointF getMaxSize()
    {
        // The width may grow to four strip widths; the height is capped at 10000.
        return new PointF(Dimens.stripWidth * 4, 10000);
    }

    @Override
    public final void load(ApplicationContext config)
    {
        super.load(config);
        // A missing key leaves the name null, so the default strip is used.
        stripSetting = config.getString("chStripSetting", (String) null);
    }

    @Override
    public final ApplicationContext writeConfig()
    {
        ApplicationContext config = super.writeConfig();
        config.putString("chStripSetting", stripSetting);
        return config;
    }


    @Override
    public final PointF[] getSizes()
    {
        return new PointF[]
                {
                        new PointF(Dimens.stripWidth, Dimens.cellHeight * 5),
                };
    }

    @Override
    public final ConfigGroup buildConfigs(ApplicationContext config)
    {
        ConfigGroup menu = super.buildConfigs(config);
        ConfigSection layout;
        menu.add(layout = new ConfigSection("Layout"));

        addLayout(layout, config, false);

        ConfigSection section;
        menu.add(section = new ConfigSection("Channel Strip"));
        // The preset item holds this node's config and loads it into the ChannelStripPanel it
        // shows as its custom view.
        StripPresetItem preset = new StripPresetItem(config);
        preset.label = "Preset";
        section.addItem(preset);
        return menu;
    }

    /**
     * The context must be the MixService. With detail, the view selects the first strip at once instead of
     * waiting for bound content.
     */
    @Override
    public final LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean withDetail)
    {
        MixService app;
        // The same player serves as the slider's task executor and as the view's channel
        // controller.
        ChannelController taskExecutor = (app = (MixService) serviceContext).player;
        ControllerSettings destination = app.project.settings;

        MixerSettings settings = app.device.userAppSettings;
        ChStripController filter = findStrip(stripSetting, group, serviceContext);

        HostConnection connection = new HostConnection(app, app.engine, screen);
        Slider controller = new Slider(screen, filter, settings, destination, taskExecutor, connection);

        // The group follows the app's channel selection. It is active only when the user setting
        // isHlSelCh is on, and the slider is its only item. The view disposes this group together
        // with itself.
        SelectionGroup helper = new SelectionGroup(app.channelState.channelSelect);
        helper.active = settings.isHlSelCh();
        helper.addItem(controller);

        ChannelStripView node = new ChannelStripView(screen, this, controller, taskExecutor, helper);
        if(withDetail)
            node.selectDefault();
        return node;
    }

    // a named preset of the layout wins over the app's default strip
    public static ChStripController findStrip(String name, ChildContainer group, ServiceContext context)
    {
        ChStripController filter = null;
        if(name != null && (filter = group.getItem().manager.chStripPanels.get(name)) != null)
            return filter;

        return ((MixService) context).screen.defaultStrip;
    }

    /**
     * bind ignores its name and value and returns itself, so no config key is tied to this item.
     * The panel reads from the config given to the constructor instead.
     */
    public final static class StripPresetItem extends ConfigItem<Object>
    {
        private final ApplicationContext config;

        public StripPresetItem(ApplicationContext config) { this.config = config; }

        @Override public final ConfigItem<Object> bind(String name, ApplicationContext value) { return this; }

        @Override public final boolean hasCustomView() { return true; }

        @Override
        public final Widget createView(ScreenManager screen)
        {
            ChannelStripPanel window = new ChannelStripPanel(screen);
            window.loadSettings(config);
            return window;
        }
    }


    /**
     * selectedStrip is set only when loaded content is a StripSource. selectionPending becomes
     * true once data is placed in the view and false when a strip has no channel.
     */
    static final class ChannelStripView extends LayoutWidget<Slider, BaseNode>
    {
        private final ChannelController<?> settings;
        private final SelectionGroup routeSettings;
        private StripSource selectedStrip;
        private boolean selectionPending;

        public ChannelStripView(ScreenManager screen, ChannelStripNode node, Slider controller, ChannelController<?> settings, SelectionGroup routeSettings)
        {
            super(screen, node, controller);
            this.settings = settings;
            this.routeSettings = routeSettings;
        }

        public final void selectDefault()
        {
            // Acts only when no content is bound. It shows the controller's first strip with index
            // -1, marks the selection pending and requests readiness, which then succeeds.
            if(content == null)
            {
                view.setData(settings.strips[0], settings, -1);
                selectionPending = true;
                setReady(true);
            }
        }

        @Override
        public final Promise<Void> load()
        {
            // After the base load, a StripSource content is stored and applied at once through
            // onEvent. Any other content leaves selectedStrip unchanged.
            return super.load().then(result -> { if(content instanceof StripSource) { selectedStrip = (StripSource) content; onEvent(this, 0, false); }});
        }

        /**
         * Readiness needs both the request and a pending selection. For example, setReady(true)
         * after a strip with no channel resolves to false.
         */
        @Override
        public final void setReady(boolean b) { super.setReady(b && selectionPending); }

        @Override
        public final void onBuilt()
        {

        }

        @Override
        public final void dispose()
        {
            super.dispose();
            // The selection group was created for this view alone, so it is released together with
            // it.
            routeSettings.dispose();
        }

        @Override
        public final void onEvent(Object value, int index, boolean major)
        {
            // Inside this class, onEvent is reached only after selectedStrip has been stored, from
            // load or setShown.
            Channel chan = selectedStrip.getChannel();
            int strip = selectedStrip.getStripIndex();
            // Old view data is disposed before the strip is resolved, so a strip without a channel
            // leaves the view empty.
            view.dispose();

            if(chan == null)
            {
                // Clearing the flag keeps later setReady(true) calls from marking the view ready.
                selectionPending = false;
                refresh();
            }
            else
            {
                // The strip index goes with the channel, and the selection group is synced to the
                // new source before the view refreshes.
                view.setData(chan, settings, strip);
                routeSettings.syncFromSource();
                selectionPending = true;
                refresh();
            }
        }

        /**
         * Any change in visibility, shown or hidden, applies the selection again once a strip source is stored.
         */
        @Override
        public final void setShown(boolean shown)
        {
            super.setShown(shown);
            if(selectedStrip != null)
                onEvent(this, 0, false);
        }
    }
}

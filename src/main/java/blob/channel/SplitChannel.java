/*
 * A channel node whose model lays out a Mixer over the layer options of the selected channel. A
 * "split" flag is saved in config and offered in the menu as the "Show all" checkbox. The flag is
 * read when the model is created, and when it is true the mixer's autoSize is turned off. On each
 * update the model rebuilds the option list, sets the mixer content and reapplies its bounds once
 * it has a width.
 */
package blob.channel;

import blob.pathkey.Location;
import blob.channel2.WidgetBase;
import blob.mixer20.ChannelController;
import blob.config.ApplicationContext;
import blob.app.LauncherScreen;
import blob.channel.Channel;
import blob.options.Option;
import blob.effects.OverviewScreen;
import blob.stage.ScreenManager;
import blob.mixer.Mixer;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;

public final class SplitChannel extends BaseChannel
{
    /**
     * Read only in load and passed on only at createModel, so a change takes effect on the next
     * widget that is created.
     */
    private boolean split;


    public SplitChannel(Location location)
    {
        super(location);
    }

    @Override
    public final void load(ApplicationContext config)
    {
        super.load(config);
        split = config.getBoolean("split", false);
    }

    @Override
    public final ApplicationContext writeConfig()
    {
        ApplicationContext config = super.writeConfig();
        config.putBoolean("split", split);
        return config;
    }

    @Override
    public final ConfigGroup buildConfigs(ApplicationContext config)
    {
        ConfigGroup menu = super.buildConfigs(config);
        ConfigSection layout;
        menu.add(layout = new ConfigSection("Layout"));

        // The checkbox binds the same "split" key that load reads.
        layout.addItem(ConfigItem.checkbox("Show all").bind("split", config).describe("Shows all sends without splitting into layers"));
        return menu;
    }

    @Override
    protected final WidgetBase createModel(ScreenManager screen, LauncherScreen diagram)
    {
        return new SplitChannelModel(screen, split);
    }

    static final class SplitChannelModel extends WidgetBase
    {
        private final Mixer splitter;


        /**
         * The mixer is the only child. For example, split true sets autoSize false, while split
         * false leaves the mixer's default.
         */
        SplitChannelModel(ScreenManager screen, boolean multi) { super(screen); splitter = new Mixer(context); if(multi) splitter.autoSize = false; addChild(splitter); }

        /**
         * Does nothing with the clipper.
         */
        @Override public final void attach(OverviewScreen clipper) { }

        @Override
        public final void update(Channel channel, ChannelController<?> selection)
        {
            Option[] menu;
            if(!channel.hasLayers())
                menu = new Option[] {};
            else
                menu = channel.layers.getOptions(selection);

            splitter.setContent(selection, channel, menu);
            // A zero width skips the call, so the mixer is given bounds only after the model has a
            // positive width.
            if(boundsWidth > 0)
                onBoundsChanged();
        }

        @Override
        public final void onBoundsChanged()
        {
            splitter.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
        }

    }

}

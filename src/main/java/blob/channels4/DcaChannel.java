/*
 * Device for a DCA channel. It binds an enabled flag and builds a "DCA" label, an input context
 * and a strip builder without solo or follow. Its root is a Sized channel. Filter, delay, output,
 * style, groups, layout and prefix all return null. Because it extends DeviceBase directly rather
 * than ChannelStrip, the bus selector and bus-routing copy defined there do not apply.
 */
package blob.channels4;

import blob.model2.ValueModel;
import blob.channel9.ChannelMapper;
import blob.channel9.ChannelStripBuilder;
import blob.device3.DeviceBase;
import blob.channel.Channel;
import blob.input.InputContext;
import blob.mixer17.Mixer;
import blob.mixercodec.ChannelCodec;
import blob.util.ObservableRegistry;
import blob.channel.ChannelBase;
import blob.panel.GroupPanel;
import blob.channel.Channel;
import blob.rule.RuleTable;
import blob.section.ChannelLabel;
import blob.section.FilterModel;
import blob.section.LayoutSection;
import blob.section.OutputSection;
import blob.section.OutputStage;
import blob.section.RootSection;
import blob.strip.StripBuilder;

public final class DcaChannel extends DeviceBase<Mixer, ChannelCodec>
{
    public DcaChannel(
        final ChannelFactory factory,
        final Channel channel,
        final RuleTable sharedState,
        final ObservableRegistry.Snapshot moduleRegistry)
    {
        super(factory, channel, sharedState, moduleRegistry);
    }

    @Override
    public final ValueModel<Boolean> createEnabledFlag()
    {
        final ChannelCodec helper = this.helper;
        final Mixer mixer = this.source;
        final String key = helper.enabledKey();
        // The same enabled binding as ChannelStrip: the codec's key, default off, registered with
        // the device registry.
        final ValueModel<Boolean> enabledFlag = mixer.bindingFactory.bindBoolean(key, false);
        registry.register(enabledFlag);

        return enabledFlag;
    }

    @Override
    public final InputContext createContext()
    {
        // Of the channel classes here, only the DCA overrides createContext. It builds the context
        // from the inherited bindings and automation.
        return new InputContext(bindings, automation);
    }

    @Override
    public final ChannelLabel createInput()
    {
        // Unlike the CH and Mix labels, the number is appended without twoDigits, so index 0 gives
        // "DCA 1" and index 11 gives "DCA 12".
        final String s = new StringBuilder("DCA ").append(index + 1).toString();
        final ChannelMapper label = new ChannelMapper(this, s);
        root.bindName(label.getName());

        return label;
    }

    @Override
    public final FilterModel createDynamic()
    {
        return null;
    }

    @Override
    public final StripBuilder<?> createExtra()
    {
        // Built without withSolo or withFollow, unlike the input strip's builder.
        return new ChannelStripBuilder(this);
    }

    @Override
    public final OutputStage createDelay()
    {
        return null;
    }

    @Override
    public final OutputSection createOutput()
    {
        return null;
    }

    @Override
    public final ChannelBase createStyle()
    {
        return null;
    }

    @Override
    public final GroupPanel createGroups()
    {
        return null;
    }

    @Override
    public final LayoutSection createLayout()
    {
        return null;
    }

    @Override
    public final Channel createRoot()
    {
        // Root is a Sized channel with false as its second argument, where ChannelStrip uses
        // Channel.Plain.
        return new Channel.Sized(
            mixer.deviceConfig.getSize(),
            false
        );
    }

    @Override
    public final RootSection createPrefix()
    {
        return null;
    }
}

/*
 * Device for an input channel. It builds a Plain root sized from the device config, a "CH" label,
 * a de-esser mode control, the filter section, the channel dynamics layout, a delay-builder
 * output, a router style and a strip builder with solo and follow. onAttach adds a bus selector
 * when createBusSelector gives one, and an output section under the stated condition. applyRule
 * copies the bus assignment held in a "busCfg" control onto the channels passed in. MixChannel and
 * MainChannel build on this class through its overridable hooks.
 */
package blob.channels4;

import blob.model2.ValueModel;
import blob.pipeline.BindingsFactory;
import blob.channel9.BusSelector;
import blob.channel9.ChannelMapper;
import blob.channel9.ChannelRouter;
import blob.channel9.ChannelStripBuilder;
import blob.channel9.DeEsserModeControl;
import blob.channel9.DynamicsSection;
import blob.channel9.FilterSection;
import blob.device3.DeviceBase;
import blob.util.ValueFormat;
import blob.effect.ModeControl;
import blob.channel.Channel;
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
import blob.shared.DelayBuilder;
import blob.strip.StripBuilder;

public class ChannelStrip extends DeviceBase<Mixer, ChannelCodec>
{
    public ChannelStrip(
        final ChannelFactory factory,
        final Channel channel,
        final RuleTable sharedState,
        final ObservableRegistry.Snapshot moduleRegistry)
    {
        super(factory, channel, sharedState, moduleRegistry);
    }

    @Override
    public final Channel createRoot()
    {
        return new Channel.Plain(mixer.deviceConfig.getSize());
    }

    @Override
    public final void onAttach(final Channel input)
    {
        {
            // Null at this level; MixChannel overrides it to return a selector and MainChannel
            // returns null again.
            final BusSelector route = createBusSelector();

            if (route != null)
            {
                input.controls.add(route, false);
            }
        }

        // Only attached when the root has a parent and the codec provides an output key.
        if (root.getParent() != null && helper.outputKey() != null)
        {
            final OutputSection tap =
                new blob.pipeline.SettingsFactory<>(this).build();

            root.node.add(tap, false);
        }
    }

    @Override
    public final void applyRule(
        final int role,
        final Channel prevInput,
        final Channel[] channels)
    {
        // The base rule runs first; the bus copy below comes after it.
        super.applyRule(role, prevInput, channels);

        // Looks up the control by the key MixChannel gives its selector. When one is found, its
        // assignment is applied to the busRouting of every channel in the array. prevInput must
        // not be null.
        final Object current = prevInput.controls.find("busCfg");
        if (current != null)
        {
            final BusSelector route = (BusSelector)current;
            for (final Channel channel : channels)
            {
                channel.model.busRouting.apply(route.assignment);
            }
        }
    }

    /**
     * A null result means onAttach adds no bus selector.
     */
    protected BusSelector createBusSelector()
    {
        return null;
    }

    @Override
    public ValueModel<Boolean> createEnabledFlag()
    {
        final ChannelCodec helper = this.helper;
        final Mixer mixer = this.source;
        final String key = helper.enabledKey();
        // Enabled defaults to off and is registered with the device registry.
        final ValueModel<Boolean> enabledFlag = mixer.bindingFactory.bindBoolean(key, false);
        registry.register(enabledFlag);

        return enabledFlag;
    }

    @Override
    public ChannelLabel createInput()
    {
        // Label is "CH " followed by twoDigits of the one-based index.
        final String s = new StringBuilder("CH ")
            .append(ValueFormat.twoDigits(index + 1)).toString();
        final ChannelMapper label = new ChannelMapper(this, s);
        // Binds the root's name to the label's name.
        root.bindName(label.getName());

        return label;
    }

    @Override
    public ModeControl createGate()
    {
        return new DeEsserModeControl(this);
    }

    @Override
    public FilterModel createDynamic()
    {
        return new FilterSection(this).buildFilters();
    }

    @Override
    public LayoutSection createLayout()
    {
        return new DynamicsSection(this, mixerRoot.channelDynamics);
    }

    /**
     * No delay stage. The output section comes from DelayBuilder in createOutput instead.
     */
    @Override
    public final OutputStage createDelay()
    {
        return null;
    }

    @Override
    public GroupPanel createGroups()
    {
        return null;
    }

    @Override
    public final OutputSection createOutput()
    {
        return new DelayBuilder<>(this).build();
    }

    @Override
    public final RootSection createPrefix()
    {
        return null;
    }

    @Override
    public final ChannelBase createStyle()
    {
        // Style rows come from ChannelRouter, which extends TypeRows.
        return new ChannelRouter(this);
    }

    @Override
    public StripBuilder<?> createExtra()
    {
        // Input strips switch on solo and follow; the DCA and main builders are made without them.
        return new ChannelStripBuilder(this).withSolo().withFollow();
    }
}

/*
 * Device for a mix bus, built on ChannelStrip. Its label is a GateControl named "Mix" plus the
 * two-digit one-based index, and it binds the mix-link switch for the channels the stereo setting
 * selects. It uses the mix dynamics layout and a MultiBandPanel for groups. It supplies the
 * "busCfg" selector that ChannelStrip's onAttach adds and applyRule reads. Gate and filter
 * sections are off.
 */
package blob.channels4;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.channel9.BusSelector;
import blob.channel9.DynamicsSection;
import blob.channel9.GateControl;
import blob.channel9.MultiBandPanel;
import blob.device3.DeviceBase;
import blob.util.ValueFormat;
import blob.effect.ModeControl;
import blob.meta.ComponentInfo;
import blob.mixer17.Mixer;
import blob.mixer17.MixerConfig;
import blob.mixercodec.ChannelCodec;
import blob.util.ObservableRegistry;
import blob.panel.GroupPanel;
import blob.channel.Channel;
import blob.rule.RuleTable;
import blob.section.ChannelLabel;
import blob.section.FilterModel;
import blob.section.LayoutSection;

public class MixChannel extends ChannelStrip
{
    public MixChannel(
        final ChannelFactory factory,
        final Channel channel,
        final RuleTable sharedState,
        final ObservableRegistry.Snapshot moduleRegistry)
    {
        super(factory, channel, sharedState, moduleRegistry);
    }

    @Override
    public ChannelLabel createInput()
    {
        final String s = new StringBuilder("Mix ")
            .append(ValueFormat.twoDigits(index + 1)).toString();
        final GateControl gate = new GateControl(this, s);

        final boolean useStereoBus = ((MixerConfig) source.model).stereoBus;
        // With stereoBus off, index 0 and 2 bind the link but 1 and 3 do not; with stereoBus on,
        // every index binds it.
        if (index % 2 == 0 || useStereoBus)
        {
            // isStereo is the inverse of the config's stereoBus. It picks the listener: the gate
            // itself when stereoBus is off, a new inner EnableListener when it is on.
            final boolean isStereo = !useStereoBus;
            final GateControl enabledFade = gate;
            {
                final DeviceBase branch = this;

                enabledFade.mixer = (Mixer) branch.source;
                // busIndex comes from the inherited pass field, not from index.
                enabledFade.busIndex = branch.pass;
                {
                    final String key = ((ChannelCodec) branch.helper).mixLinkKey();
                    final ValueModel<Boolean> enabledFlag =
                        branch.source.bindingFactory.bindBoolean(key, false);
                    // enabled must be set before the listener is added below, which dereferences
                    // it.
                    enabledFade.enabled = enabledFlag;
                    branch.registry.register(enabledFlag);
                }

                if (isStereo)
                {
                    enabledFade.enabled.addListener((ChangeListener) enabledFade);
                }
                else
                {
                    enabledFade.enabled.addListener(enabledFade.new EnableListener());
                }
            }
        }

        root.bindName(gate.getName());
        return gate;
    }

    @Override
    public final ModeControl createGate()
    {
        return null;
    }

    @Override
    public final FilterModel createDynamic()
    {
        return null;
    }

    @Override
    public final LayoutSection createLayout()
    {
        return new DynamicsSection(this, mixerRoot.mixDynamics);
    }

    @Override
    protected BusSelector createBusSelector()
    {
        final BusSelector roster = new BusSelector(this);

        final ComponentInfo parameter = roster.info();
        // This key is what ChannelStrip.applyRule looks up to copy the bus assignment.
        parameter.key = "busCfg";
        parameter.title = "Bus Config";
        parameter.span = 2;

        return roster;
    }

    @Override
    public final GroupPanel createGroups()
    {
        return new MultiBandPanel(this);
    }
}

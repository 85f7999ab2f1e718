/*
 * Assembles one mixer channel strip from section builders, each create method returning a built
 * section or null. Most sections depend on hasRuleFor checks against ids from ChannelLayout, and
 * several also on the disabled flag. The paths field gives the builders in mixerparts2 the strip's
 * MixerPaths, which they read as owner.paths to form every parameter key. createHook joins up to
 * two value sources, and createGate and createDynGate route their bank curves into the strip state
 * through different ChannelFrame setters.
 */
package blob.mixer24;

import blob.state.ChannelState;
import blob.channel.Channel;
import blob.us.BaseChannelStrip;
import blob.vw.ConnectionGetter;
import blob.common.PipelineBuilder;
import blob.derived.Combiners;
import blob.dynamics.DynamicsSection;
import blob.mixerparts2.BankControl;
import blob.mixerparts2.ColorSelector;
import blob.mixerparts2.ControlPanelBuilder;
import blob.mixerparts.FollowBuilder;
import blob.mixerparts2.GainGroupBuilder;
import blob.mixerparts.InsertBuilder;
import blob.mixerparts2.PresetSelector;
import blob.oscpath.MixerPaths;
import blob.model.StripModel;
import blob.model2.ValueModel;
import blob.output.OutputBuilder;
import blob.parts.BindingSet;
import blob.parts.DynamicsParams;
import blob.parts.FollowSettings;
import blob.parts.ParamBlock;
import blob.parts.ParamSet;
import blob.parts.Pipeline;
import blob.vw.StripBinding;
import blob.handler2.PathBuilderFactory;
import blob.channel.ChannelBase;
import blob.meter.MeterSet;
import blob.rule.RuleTable;
import blob.tfstrip.SelectionFactory;
import blob.rule.ElementContext;
import blob.channel.ChannelFrame;

import java.util.ArrayList;
import java.util.List;

public final class MixerFactory extends BaseChannelStrip<MixerPaths, StripModel<?>> {
    /**
     * The path builder of the strip, under the name its builders use.
     */
    public final MixerPaths paths;

    public MixerFactory(MixerModule module, Channel source, RuleTable ruleTable, PathBuilderFactory pathFactory) {
        super(module, source, ruleTable, pathFactory);
        // Set only once the superclass constructor has returned.
        paths = pathBuilder;
    }

    @Override
    public final ChannelFrame createState() {
        // Channels of kind 8 get a Linked frame, flagged true; every other kind gets a Single
        // frame; both are keyed by the unit id.
        if (this.channel.kind == 8) return new ChannelFrame.Linked(model.unit.id(), true);
        else return new ChannelFrame.Single(model.unit.id());
    }

    @Override
    public final void onAttach(ChannelFrame state) {
        // Four preset slots are built, and only for strips that are not disabled and have rule 15.
        if (!disabled && hasRuleFor(15)) state.setPresets(new PresetSelector(this).build());
    }

    @Override
    public final ElementContext createContext() {
        ElementContext ctx = super.createContext();
        // Copies the channel's layout into the context so element builders can read it.
        ctx.channelLayout = this.channel.layout;
        return ctx;
    }

    @Override
    public final ValueModel<Boolean> createEnabledFlag() {
        // The active flag defaults to false and is tracked by the strip's binding set.
        ValueModel flags = model.store.flag(this.paths.activeKey(), false);
        bindings.track(flags);
        return flags;
    }

    @Override
    public final ChannelState createHook() {
        // A disabled strip gets no hook at all.
        if (disabled) return null;
        StripBinding ss = new StripBinding();
        if (hasRuleFor(14)) {
            ConnectionGetter get = new ConnectionGetter(this, paths.inputKey());
            ss.settings = get.build();
        }
        // Rule 17 both forces a selection, as rule 16 would, and marks that selection as linked.
        boolean metered = hasRuleFor(17);
        if (hasRuleFor(16) || metered) {
            SelectionFactory gs = new SelectionFactory(this);
            gs.itemMap = StripBinding.connectionGetter;
            gs.linked = metered;
            ss.connection = gs.create();
        }
        // Returning null here keeps an empty StripBinding from being bound to nothing.
        if (ss.settings == null && ss.connection == null) return null;
        // a single source is bound directly, two are joined
        List list = new ArrayList<>();
        // The connection value is added before the settings value, which fixes their order inside
        // the joined value.
        if (ss.connection != null) list.add(ss.connection.value);
        if (ss.settings != null) list.add(ss.settings.value);
        // With only rule 14, the list holds just the settings value, which is bound on its own
        // without a Combiners.Joined.
        if (list.size() == 1) ss.bind((ValueModel) list.get(0));
        else ss.bind(new Combiners.Joined(list, false));
        return ss;
    }

    @Override
    public final ParamSet createInput() {
        String name = channelName();
        // The channel name becomes the label of the name field; rule 12 inside ColorSelector adds
        // the source selection.
        return new ColorSelector(this, name).build();
    }

    @Override
    public final FollowSettings createOutput() {
        if (!disabled && hasRuleFor(4)) return new FollowBuilder(this).build();
        return null;
    }

    @Override
    public final OutputBuilder<?> createExtra() {
        // Returned for every strip; rules 10 and 11 are checked inside ControlPanelBuilder.
        return new ControlPanelBuilder(this);
    }

    @Override
    public final BindingSet createPrefix() {
        return null;
    }

    @Override
    public final DynamicsSection createGate() {
        // Bank index 0 is not gated by disabled, unlike bank index 1 below, and its curve goes to
        // setPrimaryCurve.
        if (hasRuleFor(0))
            return new BankControl(this, 0, ChannelFrame::setPrimaryCurve).build();
        else return null;
    }

    @Override
    public final DynamicsParams createDynamic() {
        return null;
    }

    @Override
    public final DynamicsSection createDynGate() {
        if (!disabled && hasRuleFor(1)) {
            // Bank index 1 sends its curve through setSecondaryCurve.
            return new BankControl(this, 1, ChannelFrame::setSecondaryCurve).build();
        }
        else return null;
    }

    @Override
    public final DynamicsSection createEqGate() {
        // Rule 5 wins over rule 6: a strip with both gets InsertBuilder with 4, never 8.
        if (hasRuleFor(5)) return new InsertBuilder(this, 4).build();
        else if (hasRuleFor(6)) return new InsertBuilder(this, 8).build();
        else return null;
    }

    @Override
    public final ChannelBase createStyle() {
        return null;
    }

    @Override
    public final MeterSet createLayout() {
        return null;
    }

    @Override
    public final Pipeline createDelay() {
        if (!disabled && hasRuleFor(3)) return new PipelineBuilder(this, this.paths).build();
        else return null;
    }

    @Override
    public final ParamBlock createGroups() {
        // Not gated by disabled here; GainGroupBuilder itself skips the group flags of a disabled
        // strip.
        if (hasRuleFor(2)) return new GainGroupBuilder(this).build();
        else return null;
    }

}

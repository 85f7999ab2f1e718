package blob.amm;

import blob.adapters.BooleanAdapter;
import blob.control.ForwardingProperty;
import blob.automix.AutomixChannel;
import blob.automix.AutomixGroup;
import blob.automix.AutomixModel;
import blob.controls.ControlModel;
import blob.options.Option;
import blob.params.ParamEntry;
import blob.tree4.ParamGroup;
import blob.project.Project;
import blob.sections.Keys;
import blob.slots.StripSlot;
import blob.tree4.ControlBase;
import blob.text.CommandText;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Automix model with one global follow-fader switch and a single AMM group.
 */
public final class GlobalSection extends ControlBase implements AutomixModel {
    public final ValueModel<Boolean> followFader;

    /**
     * Always exactly one group, AmmSection, built in the constructor.
     */
    public final AutomixGroup[] channels;

    public GlobalSection(Project project, CommandText code) {
        ControlModel control = new ControlModel(project.getRegistry(), CommandText.defaultCode(), 0, 0);
        project.getRegistry().addListener(control);
        followFader = new BooleanAdapter(control, 1, 0);
        channels = new AutomixGroup[]{(
                new AmmSection(project)
        )};
        // The groups are registered as children so their keys are reachable through this section.
        registerAll(channels);
    }

    static final class AmmSection extends ControlBase implements AutomixGroup {
        private final ValueModel<Boolean> enabled;
        private final List<AutomixChannel> items;

        public AmmSection(Project project) {
            this.items = new ArrayList<>();
            ValueModel flag = project.bindings.create(CommandText.triple(10764, 0, 0), false);
            project.getRegistry().addListener(flag);
            this.enabled = new ForwardingProperty(flag);
            register(Keys.enabled, this.enabled);

            // Every input strip is expected to hold an automix channel; a strip without one fails
            // at getOptions.
            for (StripSlot channel : project.getStrips(project.model.inputs)) {
                // Read through a null Kind reference, which works only because automix is a static
                // member.
                AutomixChannel item = channel.container.get(((Keys.Kind) null).automix);
                item.getOptions().attach(this, null);
                items.add(item);
            }
        }

        @Override
        public final List<AutomixChannel> getChannels() {
            return items;
        }

        @Override
        public final String getName() {
            return "AMM";
        }

        @Override
        public final ValueModel<Boolean> getEnabled() {
            return enabled;
        }

        @Override
        public final List<Option<StripSlot>> getMembers() {
            // Returns null rather than a list; callers must check before iterating.
            return null;
        }
    }

    @Override
    public final List<AutomixChannel> getAllChannels() {
        // Not supported and returns null; channels are reached through getGroups.
        return null;
    }

    @Override
    public final ValueModel<Integer> getSelection() {
        return null;
    }

    @Override
    public final AutomixGroup[] getGroups() {
        return this.channels;
    }

    @Override
    public final List<ParamGroup<ParamEntry<?>>> getParamGroups() {
        // A fresh list on every call, with one "Global" group holding follow fader.
        List<ParamGroup<ParamEntry<?>>> groups = new ArrayList<>();
        ParamGroup<ParamEntry<?>> params = new ParamGroup<>("Global");
        groups.add(params);
        params.add(new ParamEntry<>("Follow Fader", this.followFader));
        return groups;
    }
}

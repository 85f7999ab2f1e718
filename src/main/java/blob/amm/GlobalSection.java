/*
 * Provides the automix model for a project: a global follow-fader switch and one automix group
 * named AMM. The group holds the automix section of each input strip. The constructor registers a
 * control, wraps it as the boolean followFader, builds the group and registers it as a child
 * parameter node. The group binds and registers its own enabled flag, then gathers each input
 * strip's automix section and attaches its options to itself. getParamGroups presents followFader
 * under a setting group called Global; getAllChannels and getSelection return null.
 */
package blob.amm;

import blob.adapters.BooleanAdapter;
import blob.control.ForwardingProperty;
import blob.automix.AutomixChannel;
import blob.automix.AutomixGroup;
import blob.automix.AutomixModel;
import blob.controls.ControlModel;
import blob.options.Option;
import blob.params.ParamEntry;
import blob.settings.SettingGroup;
import blob.project.Project;
import blob.sections.Keys;
import blob.strips.AbstractChannelStrip;
import blob.channel.Channel;
import blob.tree4.ControlBase;
import blob.tree4.ParameterNode;
import blob.text.CommandText;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

public final class GlobalSection extends ControlBase implements AutomixModel {
    public final ValueModel<Boolean> followFader;

    public final AutomixGroup[] channels;

    public GlobalSection(Project project, CommandText code) {
        ControlModel control = new ControlModel(project.getRenderContext(), CommandText.defaultCode(), 0, 0);
        project.getRenderContext().register(control);
        followFader = new BooleanAdapter(control, 1, 0);
        channels = new AutomixGroup[]{(
                new AmmSection(project)
        )};
        // Each group is cast to ParameterNode for registration, so a group that does not implement
        // it throws ClassCastException here.
        for (AutomixGroup group : channels) register((ParameterNode) group, true);
    }

    static final class AmmSection extends ControlBase implements AutomixGroup {
        private final ValueModel<Boolean> enabled;
        private final List<AutomixChannel> items;

        public AmmSection(Project project) {
            this.items = new ArrayList<>();
            // The bound flag is registered with the render context, then wrapped in a
            // ForwardingProperty. That one property is both stored under Keys.enabled and returned
            // by getEnabled.
            ValueModel flag = project.bindingFactory.bind(CommandText.triple(10764, 0, 0), false);
            project.getRenderContext().register(flag);
            this.enabled = new ForwardingProperty(flag);
            put(Keys.enabled, this.enabled);

            for (Channel channel : project.getStripsForSection(project.model.inputs)) {
                // If containerOf finds no container part on the channel it returns null, and this
                // lookup throws NullPointerException; the cast also requires the stored section to
                // be an AutomixChannel.
                AutomixChannel item = (AutomixChannel) containerOf(channel).get(((Keys.Kind) null).automix);
                item.getOptions().attach(this, null);
                items.add(item);
            }
        }

        /**
         * The container of further sections that the channel's strip attached to it.
         */
        private static AbstractChannelStrip.Container containerOf(Channel channel) {
            // Scans the parts in order and returns the first Container, so a channel with several
            // containers yields only the first.
            for (Object part : channel.parts) {
                if (part instanceof AbstractChannelStrip.Container) {
                    return (AbstractChannelStrip.Container) part;
                }
            }
            return null;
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
        public final List<Option<Channel>> getMembers() {
            return null;
        }
    }

    @Override
    public final List<AutomixChannel> getAllChannels() {
        return null;
    }

    @Override
    public final ValueModel<Integer> getSelection() {
        return null;
    }

    /**
     * Returns the field itself rather than a copy, so a caller can replace its elements.
     */
    @Override
    public final AutomixGroup[] getGroups() {
        return this.channels;
    }

    @Override
    public final List<SettingGroup<ParamEntry<?>>> getParamGroups() {
        // Builds a new list on each call, holding one group named Global with the single Follow
        // Fader entry.
        List<SettingGroup<ParamEntry<?>>> groups = new ArrayList<>();
        SettingGroup<ParamEntry<?>> params = new SettingGroup<>("Global");
        groups.add(params);
        params.add(new ParamEntry<>("Follow Fader", this.followFader));
        return groups;
    }
}

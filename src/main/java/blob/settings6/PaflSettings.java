/*
 * Holds PAFL bindings as public fields, filled in by PaflSettingsController, and shows a subset of
 * them as two sections for the settings UI. getSections builds "PAFL Behavior" from seven toggles
 * and "PAFL Signal" from source tap, delay, trim and level. getParamGroups and getValue are both
 * derived from getSections, so they expose only the rows it lists. The pre level, source enable,
 * gain, option, standby and meter mode fields appear in no section and are reached only directly.
 */
package blob.settings6;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;
import blob.params.ParamEntry;
import blob.params.ParamSource;
import blob.settings.SettingGroup;
import blob.surface.SettingsPage;
import blob.tree.NodeBase;
import blob.tree.NodeSection;

import java.util.ArrayList;
import java.util.List;

public final class PaflSettings extends ControlBase implements ParamSource, SettingsPage {

    /**
     * Every field starts null; the controller shown assigns only some of them, so code reading the
     * others must allow for null.
     */
    public ValueModel<Boolean> additive;
    public ValueModel<Boolean> aflOutput;
    public ValueModel<Boolean> aflInput;
    public ValueModel<Boolean> lrToPafl;
    public ValueModel<Boolean> selFollowsPafl;
    public ValueModel<Boolean> pafFollowsMix;
    public ValueModel<Boolean> inputOverridesMix;

    public ValueModel<Float> delay;
    public ValueModel<Float> trim;
    public ValueModel<Float> level;
    public ValueModel<Float> preLevel;
    public ValueModel<Boolean> sourceEnable;
    public ValueModel<Integer> sourceTap;

    public ValueModel<Float> gainMain;
    public ValueModel<Float> gainAux;
    public ValueModel<Float> gainMonitor;
    public ValueModel<Float> gainTalkback;
    public ValueModel<Boolean> muteOption;
    public ValueModel<Boolean> dimOption;
    public ValueModel<Boolean> monoOption;
    public ValueModel<Boolean> soloOption;
    public ValueModel<Boolean> phaseOption;
    public ValueModel<Boolean> linkOption;
    public ValueModel<Boolean> lockOption;
    public ValueModel<Boolean> standby;
    public ValueModel<Integer> meterMode;

    public PaflSettings() {
        // empty
    }

    @Override
    public final List<NodeSection<NodeBase<?>>> getSections() {
        final List<NodeSection<NodeBase<?>>> sections = new ArrayList<>();
        {
            final NodeSection<NodeBase<?>> behavior = new NodeSection<>("PAFL Behavior");
            behavior.add(new NodeBase<>("Additive", additive)
                    .describe("Allows multiple PAFL sources to be selected"));
            behavior.add(new NodeBase<>("Sel follow PAFL", selFollowsPafl)
                    .describe("The mixer channel selection follows the PAFL"));
            behavior.add(new NodeBase<>("PAFL follow mix", pafFollowsMix)
                    .describe("PAFL follows the selected mix on the mixer"));
            behavior.add(new NodeBase<>("Input override mix", inputOverridesMix)
                    .describe("The input PAFL overrides any mix PAFL"));
            behavior.add(new NodeBase<>("LR to PAFL", lrToPafl)
                    .describe("Adds the LR mix to PAFL if no other source is selected"));
            behavior.add(new NodeBase<>("AFL Input", aflInput)
                    .describe("Listen to input channels post fader"));
            behavior.add(new NodeBase<>("AFL Output", aflOutput)
                    .describe("Listen to output channels post fader"));
            sections.add(behavior);
        }
        {
            final NodeSection<NodeBase<?>> signal = new NodeSection<>("PAFL Signal");
            signal.add(new NodeBase<>("Source Tap", sourceTap));
            signal.add(new NodeBase<>("Delay", delay));
            signal.add(new NodeBase<>("Trim", trim));
            // Level exists only when the controller's extended flag was set, so otherwise this row
            // is left out; the other rows are added whether or not their binding is null.
            if (level != null) {
                signal.add(new NodeBase<>("Level", level));
            }
            sections.add(signal);
        }
        return sections;
    }

    /**
     * The same sections as groups of entries, each with its title and description.
     */
    @Override
    public final List<SettingGroup<ParamEntry<?>>> getParamGroups() {
        final List<SettingGroup<ParamEntry<?>>> groups = new ArrayList<>();
        // Sections are rebuilt on each call, and groups keep their order: behavior first, then
        // signal.
        for (final NodeSection<NodeBase<?>> section : getSections()) {
            final SettingGroup<ParamEntry<?>> group = new SettingGroup<>(section.name);
            for (final NodeBase<?> node : section.items) {
                // Title, binding and description are carried over from each node without change.
                group.add(new ParamEntry(node.title, node.binding).withDescription(node.description));
            }
            groups.add(group);
        }
        return groups;
    }

    /**
     * The value of the entry with the given title; null when there is none.
     */
    @Override
    public final ValueModel getValue(final String name) {
        // Matching is on the display title, e.g. "Delay" returns the delay binding. The first
        // match wins, and all sections are rebuilt on every lookup.
        for (final NodeSection<NodeBase<?>> section : getSections()) {
            for (final NodeBase<?> node : section.items) {
                if (node.title.equals(name)) {
                    return node.binding;
                }
            }
        }
        return null;
    }
}

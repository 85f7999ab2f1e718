/*
 * Follow options for a model. The nested controller creates one source choice and five toggles,
 * registers each one, and stores them in a new FollowSettings under short keys. getSections reads
 * them back by those same keys into a "Source" section and a "Follow" section, so a key renamed in
 * one place must be renamed in the other. Each getSections call builds new section and node
 * objects.
 */
package blob.settings6;

import blob.anim.StringCodes;
import blob.builder.NodeBuilderBase;
import blob.dw.ParamIds;
import blob.handler2.HandlerRegistry;
import blob.io.ChoiceControl;
import blob.io.ToggleControl;
import blob.model.ModelData;
import blob.tree4.ControlBase;
import blob.params.ParamSource;
import blob.tree.NodeBase;
import blob.tree.NodeSection;

import java.util.ArrayList;
import java.util.List;

public final class FollowSettings extends ControlBase implements ParamSource {

    /**
     * Builder run on the owning model; createFollowSettings returns a fresh FollowSettings on each
     * call, with new controls every time.
     */
    public static final class FollowSettingsController
            extends NodeBuilderBase<FollowSettings, ModelData> {
        private final HandlerRegistry registry = owner.getRenderContext();

        public FollowSettingsController(final ModelData owner) {
            super(owner);
        }

        public final FollowSettings createFollowSettings() {
            final FollowSettings settings = new FollowSettings();
            // Source
            {
                final StringCodes c = owner.codes;
                // The choice type comes from the inherited choiceFactory, and the control is
                // stored under ParamIds.SourceRef.SOURCE rather than under a short key.
                final ChoiceControl source = new ChoiceControl(registry, "1811", 0, 0,
                        choiceFactory.create("dos"));
                registry.register(source);
                settings.put(ParamIds.SourceRef.SOURCE, source);
            }
            // Follow fader
            {
                final StringCodes c = owner.codes;
                // Each toggle block below repeats the same create, register and put steps under
                // its own key.
                final ToggleControl source = new ToggleControl(registry, "1813", 0);
                registry.register(source);
                settings.put("ff", source);
            }
            // Follow mute
            {
                final StringCodes c = owner.codes;
                final ToggleControl source = new ToggleControl(registry, "1812", 0);
                registry.register(source);
                settings.put("fm", source);
            }
            // Follow DCA fader
            {
                final StringCodes c = owner.codes;
                final ToggleControl source = new ToggleControl(registry, "1815", 0);
                registry.register(source);
                settings.put("fdf", source);
            }
            // Follow DCA mute
            {
                final StringCodes c = owner.codes;
                final ToggleControl source = new ToggleControl(registry, "1814", 0);
                registry.register(source);
                settings.put("fdm", source);
            }
            // Follow mute group
            {
                final StringCodes c = owner.codes;
                final ToggleControl source = new ToggleControl(registry, "1816", 0);
                registry.register(source);
                settings.put("fmg", source);
            }
            return settings;
        }

    }

    @Override
    public final List<NodeSection<NodeBase<?>>> getSections() {
        final List<NodeSection<NodeBase<?>>> sections = new ArrayList<>();
        // Source 
        {
            final NodeSection<NodeBase<?>> section = new NodeSection<>("Source");
            // The source is read with getProperty, while the five follow toggles use findProperty.
            final NodeBase<?> source = new NodeBase<>("Source",
                    getProperty(ParamIds.SourceRef.SOURCE));
            section.add(source);
            sections.add(section);
        }
        // Follow 
        {
            final NodeSection<NodeBase<?>> section = new NodeSection<>("Follow");
            section.add(new NodeBase<>("Follow Fader", findProperty("ff")));
            section.add(new NodeBase<>("Follow Mute", findProperty("fm")));
            section.add(new NodeBase<>("Follow DCA Fader", findProperty("fdf")));
            section.add(new NodeBase<>("Follow DCA Mute", findProperty("fdm")));
            section.add(new NodeBase<>("Follow Mute Group", findProperty("fmg")));
            sections.add(section);
        }
        return sections;
    }
}

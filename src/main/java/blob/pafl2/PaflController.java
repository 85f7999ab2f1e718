/*
 * Builds the PAFL selection state for a model. createState makes two integer bindings, mode and
 * level, and ties them together through a ModeBinding. It also binds an enabled flag to its own
 * key, registers everything with the owner's handler registry, and then calls configure. configure
 * is the hook that subclasses override; here it adds a PaflSelection that shows mode and level as
 * one choice value over the options from buildOptions. That value is -2 for "Off", -1 for "PAFL"
 * and a channel id otherwise, and PaflSelection translates it to and from the mode/level pair.
 */
package blob.pafl2;

import blob.model2.ValueModel;
import blob.handler2.HandlerRegistry;
import blob.binding.DerivedBinding;
import blob.style.ColorValue;
import blob.choice.ChoiceType;
import blob.anim.StringCodes;
import blob.builder.NodeBuilderBase;
import blob.channel.Channel;
import blob.modes.ModeBinding;
import blob.model.ModelData;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;

public class PaflController extends NodeBuilderBase<PaflState, ModelData> {
    /**
     * Field initialisers run after super(owner), which is why owner can already be used here.
     */
    protected final HandlerRegistry registry = owner.getRenderContext();

    public PaflController(final ModelData owner) {
        super(owner);
    }

    public final PaflState createState() {
        final PaflState state = new PaflState(owner);
        {
            final StringCodes c = owner.codes;
            // Neither binding gets a key of its own; both are handed to the ModeBinding below,
            // which is registered under the PAFL source and mode keys.
            state.mode = owner.bindingFactory.bind(null, 0);
            state.level = owner.bindingFactory.bind(null, 0);
            final ModeBinding modeBinding = new ModeBinding(registry, c.paflSourceKey(),
                    c.paflModeKey(), state.level, state.mode);
            registry.register(modeBinding);
            state.enabled = owner.bindingFactory.bind(c.paflEnableKey(), false);
            registry.register(state.enabled);
        }
        // Runs only after all three bindings exist, because the selection built in configure
        // captures them.
        configure(state);
        return state;
    }

    protected void configure(final PaflState state) {
        // The level binding is passed as the selection's source, so "source" inside PaflSelection
        // means the level.
        final PaflSelection selection = new PaflSelection(
                state.level, state.mode, state.enabled, SignalNode.fromGroup(buildOptions()));
        state.addProperty(selection);
    }

    protected final NodeGroup<SignalNode> buildOptions() {
        // Option order is Off, PAFL, then the ids of the strips that are not disabled; a disabled
        // strip never appears as a choice.
        final NodeGroup<SignalNode> group = new NodeGroup<>("", 0);
        group.nodes.add(new SignalNode(-2, "Off"));
        group.nodes.add(new SignalNode(-1, "PAFL"));
        for (Channel ch : owner.strips) {
            if (ch.isDisabled()) {
                continue;
            }
            group.nodes.add(SignalNode.create(ch.info.id, ch));
        }
        return group;
    }


    static final class PaflSelection extends DerivedBinding {

        private final ValueModel<Integer> mode;
        private final ValueModel<Boolean> enabled;
        private final ColorValue style;

        PaflSelection(
                final ValueModel source,
                final ValueModel mode,
                final ValueModel enabled,
                final ChoiceType style) {
            super(source);
            this.enabled = enabled;
            this.style = style;
            this.mode = mode;
        }

        @Override
        public final ColorValue getStyle() {
            return style;
        }

        @Override
        public final void attach() {
            super.attach();
            // Listens to mode as well as the source, because getValue depends on both.
            mode.addListener(this);
        }

        @Override
        public final void detach() {
            super.detach();
            mode.removeListener(this);
        }

        @Override
        public final Object getValue() {
            // Mode 0 reads as "PAFL" whatever the level holds. Otherwise a level of -1 reads as
            // "Off" (-2), and any other level is the channel id, e.g. mode 2 with level 5 gives 5.
            if (mode.getValue() == 0) {
                return -1;
            }
            final int id = (Integer) source.getValue();
            return id == -1 ? -2 : id;
        }

        @Override
        public final void update(final Object value, final Object origin) {
            // Trace for channel 7 while mode is 0: enabled is switched on, mode becomes 2 and
            // level becomes 7.
            final int id = (Integer) value;
            if (id == -2) {
                // "Off" is stored as mode 2 with level -1, which getValue reads back as -2.
                mode.update(2, origin);
                source.update(-1, origin);
            }
            if (!enabled.getValue()) {
                // Every selection, including "Off", turns enabled on, and this write uses the
                // selection itself as origin rather than the caller's origin.
                enabled.update(true, this);
            }
            // "PAFL" (-1) sets mode 0; a channel id sets mode 2 and the level. "Off" (-2) is
            // left as set above.
            if (id == -1) {
                mode.update(0, origin);
                source.update(-1, origin);
            } else if (id != -2) {
                // Switch mode to 2 if not already
                if (mode.getValue() != 2) {
                    mode.update(2, origin);
                }
                // Select channel 
                source.update(id, origin);
            }
        }

    }

}

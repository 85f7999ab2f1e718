/*
 * Variant of PaflController whose configure binds a delay value under its own key and routes mode
 * changes through it. PaflDelaySelection writes the wanted mode into delay, and a listener on
 * delay copies each new value into state.mode. That listener is installed only when the owner
 * reports it is running. Choice values match PaflController: -2 for "Off", -1 for "PAFL", a
 * channel id otherwise, and the enabled flag from createState is not used by this selection.
 */
package blob.pafl2;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.style.ColorValue;
import blob.choice.ChoiceType;
import blob.anim.StringCodes;
import blob.model.ModelData;
import blob.node2.SignalNode;

public final class PaflDelayController extends PaflController {

    public PaflDelayController(final ModelData owner) {
        super(owner);
    }

    @Override
    protected final void configure(final PaflState state) {
        final StringCodes c = owner.codes;
        final ValueModel<Integer> delay = owner.bindingFactory.bind(c.paflDelayKey(), 0);
        registry.register(delay);
        // Forward delay changes to the mode
        if (owner.isRunning()) {
            // Each delay change is copied into mode with the same source object.
            delay.addListener((value, source) -> state.mode.update(value, source));
        }
        // Create selection binding
        final PaflDelaySelection selection = new PaflDelaySelection(
                state.level, state.mode, delay, SignalNode.fromGroup(buildOptions()));
        state.addProperty(selection);
    }

    /**
     * Reads exactly like PaflSelection, with the level binding as source, but writes the mode
     * through delay and has no enabled flag.
     */
    static final class PaflDelaySelection extends DerivedBinding {

        private final ValueModel<Integer> mode;
        private final ValueModel<Integer> delay;
        private final ColorValue style;

        PaflDelaySelection(
                final ValueModel source,
                final ValueModel mode,
                final ValueModel delay,
                final ChoiceType style) {
            super(source);
            this.mode = mode;
            this.delay = delay;
            this.style = style;
        }

        @Override
        public final ColorValue getStyle() {
            return style;
        }

        @Override
        public final void attach() {
            super.attach();
            mode.addListener(this);
        }

        @Override
        public final void detach() {
            super.detach();
            mode.removeListener(this);
        }

        @Override
        public final Object getValue() {
            if (mode.getValue() == 0) {
                return -1;
            }
            final int id = (Integer) source.getValue();
            return id == -1 ? -2 : id;
        }

        @Override
        public final void update(final Object value, final Object origin) {
            // Traces: -1 applies (0, -1), -2 applies (2, -1), and channel 5 applies (2, 5).
            final int id = (Integer) value;
            if (id == -1) {
                apply(0, -1, origin);
                return;
            }
            // "Off" applies (2, -1), so the last level written is -1.
            if (id == -2) {
                apply(2, -1, origin);
                return;
            }
            apply(2, id, origin);
        }

        private void apply(final int mode, final int source, final Object origin) {
            // Delay is written only when the current mode differs from the wanted one, so picking
            // another channel while already in mode 2 changes only the level.
            if (this.mode.getValue() != mode) {
                delay.update(mode, origin);
            }
            // The level is written on every update, even when the mode was left as it was.
            this.source.update(source, origin);
        }

    }

}

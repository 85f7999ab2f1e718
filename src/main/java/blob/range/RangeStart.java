package blob.range;

import blob.chain.SignalChain;
import blob.context.BuildController;
import blob.style.ColorValue;

import java.util.function.Supplier;

/**
 * The first channel of the range that a processor covers.
 */
public final class RangeStart {
    private RangeStart() {
    }

    /**
     * The scale of the start: any channel of the controller, from 0 to the last.
     */
    public static final class Binding implements Supplier<ColorValue> {
        public final BuildController controller;
        public final SignalChain chain;
        public final int slot;

        public Binding(BuildController controller, SignalChain chain, int slot) {
            this.controller = controller;
            this.chain = chain;
            this.slot = slot;
        }

        @Override
        public ColorValue get() {
            return new ParamRange(0, Math.max(0, controller.getChannelCount() - 1), 1);
        }
    }
}

package blob.range;

import blob.chain.SignalChain;
import blob.context.BuildController;
import blob.style.ColorValue;

import java.util.function.Supplier;

/**
 * The number of channels in the range that a processor covers.
 */
public final class RangeCount {
    private RangeCount() {
    }

    /**
     * The scale of the count: from one channel to all channels of the controller.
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
            return new ParamRange(1, Math.max(1, controller.getChannelCount()), 1);
        }
    }
}

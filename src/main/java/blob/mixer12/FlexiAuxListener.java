package blob.mixer12;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.plugin.MultibandPlugin;
import blob.strip.Strip;
import blob.taps.TapSlot;

/// Gives the odd send of each pair of flexible aux sends the pan of its even partner: the pair
/// shares the pan the console keeps on the even send, and the odd send shows it as it changes.
public final class FlexiAuxListener {
    public FlexiAuxListener(MultibandPlugin plugin) {
        for (Strip strip : plugin.strips) {
            TapSlot[] sends = strip.params.sends;
            for (int i = 1; i < sends.length; i += 2) {
                TapSlot even = sends[i - 1];
                TapSlot odd = sends[i];
                if (even.pan != null && odd.pan == null) {
                    odd.setPan(new ParamFactory<>(even.pan.getValue()));
                    even.pan.addListener(new PanListener(odd.pan));
                }
            }
        }
    }

    static final class PanListener implements ChangeListener<Float> {
        private final ValueModel<Float> target;

        PanListener(ValueModel<Float> target) {
            this.target = target;
        }

        @Override
        public final void dataChanged(Float value, Object source) {
            target.update(value, source);
        }
    }
}

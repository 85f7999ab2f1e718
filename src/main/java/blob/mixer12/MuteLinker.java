/*
 * Links each strip's "rm" value to its "ms" value: every "rm" change is pushed into "ms" with the
 * original change source. Strips missing either key are skipped, and the links are made once, at
 * construction.
 */
package blob.mixer12;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.plugin.MultibandPlugin;
import blob.strip.Strip;

/// Forwards every change of a strip's "rm" value to its "ms" value.
public final class MuteLinker {
    public MuteLinker(MultibandPlugin plugin) {
        for (Strip channel : plugin.strips) {
            ValueModel ms = channel.params.get("ms");
            ValueModel rm = channel.params.get("rm");
            if (ms != null && rm != null) {
                rm.addListener(new MuteChangeListener(ms));
            }
        }
    }

    static final class MuteChangeListener implements ChangeListener {
        private final ValueModel<Boolean> target;

        public MuteChangeListener(ValueModel<Boolean> target) {
            this.target = target;
        }

        @Override
        public final void dataChanged(Object newValue, Object source) {
            // The cast requires "rm" to carry Boolean values.
            Boolean value = (Boolean) newValue;
            target.update(value, source);
        }
    }
}

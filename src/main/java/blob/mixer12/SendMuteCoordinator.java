/*
 * Keeps each output strip's MajorityBoolean state listening to the state values of the strips
 * whose send flag for that output is set. The constructor creates one listener per output in ref
 * and attaches listener i to flag i of every strip with sends. Any flag change rebuilds that
 * output's listener set from the current flags.
 */
package blob.mixer12;

import blob.mixer20.ChannelController;
import blob.property.MajorityBoolean;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.plugin.MultibandPlugin;
import blob.channel.Channel;
import blob.section.SendParams;
import blob.strip.Strip;

import java.util.ArrayList;
import java.util.List;

/// Keeps the members of each output strip's combined value in step with the
/// strips whose send flag for that output is set.
public final class SendMuteCoordinator {
    final ChannelController<?> source;

    public SendMuteCoordinator(MultibandPlugin source, Channel ref) {
        this.source = source;
        SendMuteListener[] lsrs = new SendMuteListener[ref.length];
        for (int i = 0; i < ref.length; i++) {
            lsrs[i] = new SendMuteListener(i, source.strips[ref.firstIndex + i]);
        }

        for (Strip ch : source.strips) {
            SendParams params = ch.sends;
            if (params != null) {
                ValueModel[] mutes = params.values(2);
                // Each strip's values(2) array must be no longer than ref.length, or the listener
                // lookup throws.
                for (int i = 0; i < mutes.length; i++) {
                    mutes[i].addListener(lsrs[i]);
                }
            }
        }
    }

    final class SendMuteListener implements ChangeListener {
        private final int index;
        private final Strip channel;
        private final MajorityBoolean bus;

        SendMuteListener(int i, Strip ch) {
            this.index = i;
            this.channel = ch;
            // The output strip's params.state must be a MajorityBoolean, or construction fails
            // with a cast error.
            this.bus = (MajorityBoolean) ch.params.state;
        }

        @Override
        public final void dataChanged(Object newValue, Object changeSource) {
            Boolean muted = (Boolean) newValue;
            final SendMuteListener ths = this;
            List<ValueModel> listeners = (List) bus.getListeners();
            List<ValueModel> soloLsrs = new ArrayList<>();

            // The new value is not used; the flags are reread from every strip, so the result does
            // not depend on which flag changed. Example: if only strips A and C have the flag at
            // this index set, the bus ends with A's and C's state as its listeners.
            for (Strip ch : source.strips) {
                SendParams params = ch.sends;
                if (params != null) {
                    ValueModel[] mutes = params.values(2);
                    if (ths.index < mutes.length && (Boolean) mutes[ths.index].getValue()) {
                        soloLsrs.add(ch.params.state);
                    }
                }
            }

            List<ValueModel> toRemove = new ArrayList<>();
            for (ValueModel strips : listeners) {
                if (!soloLsrs.contains(strips)) {
                    toRemove.add(strips);
                }
            }

            for (ValueModel tr : toRemove) {
                ths.bus.removeListener(tr);
            }

            for (ValueModel ch : soloLsrs) {
                if (!listeners.contains(ch)) {
                    ths.bus.addListener(ch);
                }
            }
        }
    }
}

/*
 * Toggle knob control that builds a Track styled from the resolved knob settings and the readonly
 * flag. On each update it swaps the Track over to a new level source binding for the channel. It
 * registers the Track's listener on that binding and pushes the current value.
 */
package blob.strip4;

import blob.channel.Channel;
import blob.node.NodeProcessor;
import blob.mixer20.ChannelController;
import blob.strip8.StripItem;
import blob.strip8.StripLayout;
import blob.binding.BaseChannelBinding;
import blob.settings7.MixerSettings;
import blob.pan.PanResult;
import blob.host.HostConnection;
import blob.stage.ScreenManager;
import blob.mixer.Track;

public final class ToggleKnobControl extends AbstractKnobControl<Track> {

    public ToggleKnobControl(StripItem part, StripLayout sl) {
        super(part, sl);
    }

    @Override
    public final int getWeight() {
        return 20;
    }

    @Override
    public final NodeProcessor<Track> createProcessor(ScreenManager scm,
                                                     MixerSettings m, ChannelController<?> ctx, HostConnection cfg) {
        Track knob = new Track(scm);
        // Uses the settings AbstractKnobControl resolved during load, so inherited values are
        // already applied.
        knob.applyStyle(settings);
        knob.isReadonly = readonly;
        return new ToggleKnobHandler(knob, this);
    }

    static final class ToggleKnobHandler extends NodeProcessor<Track> {

        public ToggleKnobHandler(Track knob, ToggleKnobControl control) {
            super(knob, control);
        }

        @Override
        public final void update(Channel c,
                                        PanResult pan, int meterMode, ChannelController<?> ctx) {
            // A new binding for index 0 is requested from the controller on every update.
            BaseChannelBinding binding = ctx.createLevelSource(c, 0);
            // Unbinding first detaches the Track from its previous binding before the channel,
            // controller and sink fields are replaced.
            view.unbind();
            view.pending = c;
            view.feed = ctx;
            view.sink = binding;
            binding.addListener(view.listener);
            // Seeds the listener with the current value, so the knob shows the new channel at once
            // rather than after its next change.
            view.listener.bind(binding.getValue());
        }
    }
}

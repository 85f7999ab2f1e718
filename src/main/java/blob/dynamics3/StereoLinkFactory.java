/*
 * Builds the stereo link state for a channel as a boolean parameter under the base path. When that
 * parameter changes, the link fields of this channel and the next strip are updated, every tap on
 * every strip is refreshed, and then the controller is updated. setLinked ignores its argument, so
 * the parameter listener is the only path in this class that changes link state.
 */
package blob.dynamics3;

import blob.channel.Channel;
import blob.controller.DynamicsChannelController;
import blob.dynamics.DynamicsContext;
import blob.state.ChannelState;
import blob.mixer.Mixer;
import blob.model.ModelFactory;
import blob.param.ParamListener;
import blob.model2.ChangeListener;
import blob.tap.Tap;
import blob.tap.WindowedTap;
import blob.util.Pair;

public final class StereoLinkFactory
extends ModelFactory<ChannelState, DynamicsContext> {
    public StereoLinkFactory(final DynamicsContext d) {
        super(d);
    }

    public final StereoLinkSetter create() {
        // The controller must be a DynamicsChannelController, since the cast fails otherwise.
        final StereoLinkSetter stereoLinkSetter = new StereoLinkSetter(this.context.channel, (DynamicsChannelController)this.controller);
        stereoLinkSetter.bindLink(this.boolParam(this.context.params.basePath() + "/stereo_link", false));
        // The listener is registered after bindLink, so linkParam is already set when it is read
        // here.
        stereoLinkSetter.linkParam.addListener((ChangeListener) stereoLinkSetter);
        return stereoLinkSetter;
    }
    
    static final class StereoLinkSetter
    extends ChannelState
    implements ParamListener {
        private final DynamicsChannelController routing;
        private final Channel channel;
        
        private StereoLinkSetter(final Channel channel, final DynamicsChannelController routing) {
            super();
            this.channel = channel;
            this.routing = routing;
        }
        
        @Override
        public final void setLinked(final boolean b) {
        }
        
        // The link partner is the next strip after this channel.
        @Override
        public final Pair<Channel, Channel> getChannelPair() {
            // The channel must not be the last strip, because index + 1 has to exist in strips.
            final Channel partner = this.routing.strips[this.channel.state.index + 1];
            return new Pair<>(this.channel, partner);
        }
        
        @Override
        public final void dataChanged(final Object value, final Object source) {
            final Boolean linked = (Boolean)value;
            final Pair<Channel, Channel> channelPair = this.getChannelPair();
            channelPair.second.unlinked = !linked;
            channelPair.first.state.linked = linked;
            // On linking, the first channel takes the partner's linkPartner and partnerAux. On
            // unlinking, both fields are cleared to null.
            if (linked) {
                channelPair.first.linkSource = channelPair.second.linkPartner;
                channelPair.first.linkedAux = channelPair.second.partnerAux;
            }
            else {
                channelPair.first.linkSource = null;
                channelPair.first.linkedAux = null;
            }
            final DynamicsChannelController mixer = this.routing;
            // Every tap on every strip is refreshed, because a link change can alter what other
            // channels' taps point at. The controller update runs after all taps have been
            // refreshed.
            for (final Channel strip : this.routing.strips) {
                for (final Tap tap : strip.tapModel.taps) {
                    ((WindowedTap)tap).refresh(mixer);
                }
            }
            mixer.update();
        }
    }
}

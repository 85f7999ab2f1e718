/*
 * Supplies the channel strip for one channel, gated by the model of the channel's first link
 * range. getStrip builds a strip from the PRIMARY parameter only while that model reads zero, and
 * onAttach and onDetach add and remove this binding as that model's listener.
 */
package blob.rc;

import blob.model2.ValueModel;
import blob.binding.BaseChannelBinding;
import blob.mixer20.ChannelStrip;
import blob.dw.ChannelParams;
import blob.dw.Link;
import blob.dw.ParamIds;
import blob.channel.Channel;

public final class ChannelBinding extends BaseChannelBinding {
    private ValueModel<Integer> param;
    private final ChannelParams channel;

    public ChannelBinding(Channel source) {
        channel = source.params;
        Link[] links;
        // Only the first link counts; with no links param stays null and the strip is never gated.
        if ((links = source.config.links).length > 0)
            param = links[0].getRange().getModel();
    }

    @Override
    public final ChannelStrip getStrip() {
        if (channel == null)
            return ChannelStrip.DEFAULT;
        // Example: a link value of 1 hides the channel's own strip behind DEFAULT.
        if (param != null && param.getValue() != 0)
            return ChannelStrip.DEFAULT;

        ValueModel model = channel.get(ParamIds.PRIMARY);
        return new ChannelStrip(channel.id, model);
    }

    @Override
    public final void onAttach() {
        if (param != null)
            param.addListener(this);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (param != null)
            param.removeListener(this);
    }
}

/*
 * Forwards a channel's device route to one ChangeListener, once when bound and again each time the
 * watched data node reports a change. The listener receives the route, which may be null, with the
 * change value as source. RfGroup and RfMeter treat a null route as a signal to disable
 * themselves.
 */
package blob.rf;

import blob.listener.GuardedHandler;
import blob.routing16.DeviceRoute;
import blob.model2.ChangeListener;
import blob.channel.Channel;
import blob.data.DsChannel;
import blob.tree4.ParameterNode;
import blob.tree4.ValueListener;

public final class RfDataRelay implements ValueListener {
    private DsChannel data;
    private GuardedHandler binding;

    public RfDataRelay(final ChangeListener<DeviceRoute> listener) {
        this.listener = listener;
    }

    public final void bindData(final DsChannel d) {
        this.data = d;
        binding = new GuardedHandler("rf", this);
        binding.attach(data.node);
        onValueChanged(null, null, null);
    }

    /**
     * Forwards the route of the channel: the channel's resources are watched for route changes
     * where the channel has them.
     */
    public final void attach(final Channel channel) {
        // Detaches the previous watcher so an old channel stops forwarding.
        unbind();
        binding = null;
        data = new DsChannel(channel.resources);
        data.route = channel.route;
        if (channel.resources != null) {
            binding = new GuardedHandler("rf", this);
            binding.attach(data.node);
        }
        onValueChanged(null, null, null);
    }

    public final void unbind() {
        if (binding != null) {
            binding.detach();
        }
    }

    private final ChangeListener<DeviceRoute> listener;

    @Override
    public final void onValueChanged(final ParameterNode s, final String p, final Object c) {
        // Needs bindData or attach to have run first, since data is set only there.
        final DeviceRoute ref = data.route;
        listener.dataChanged(ref, c);
    }
}

package blob.zf;

import blob.net.Listener;
import blob.ar.PacketHandler;
import blob.timeout.TimeoutListener;
import blob.callback2.Callback;

/**
 * Reports close and heartbeat timeout to the listener, but only while the handshake state is not
 * marked closed.
 */
public abstract class Connection<C extends Connection<?>> implements PacketHandler, TimeoutListener, Callback {

    protected Listener<C> listener;

    public final HandshakeState state = new HandshakeState(8000);

    public final void onNodeChanged(Listener<C> listener) {
        this.listener = listener;
    }

    @Override
    public void onClose() {
        if (!state.closed && listener != null) {
            // A null title is passed for a close that came from the transport.
            listener.onSessionClosed((C) this, null);
        }
        invoke();
    }

    @Override
    public void timeout() {
        if (!state.closed && listener != null) {
            listener.onResult((C) this);
        }
    }
}

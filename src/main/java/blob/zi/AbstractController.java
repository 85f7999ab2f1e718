package blob.zi;

import blob.net.AddressEntry;
import blob.net.Listener;
import blob.config.ApplicationContext;
import blob.mixer20.ChannelController;
import blob.wu.Decoder;
import blob.callback2.Callback;
import blob.handler2.HandlerRegistry;
import blob.zf.Connection;
import blob.zl.ControlHandle;

/**
 * Base controller that forwards status and errors to the optional listener and maps connection
 * events to overridable hooks.
 */
public abstract class AbstractController<T extends HandlerRegistry, C extends Callback>
        implements Listener, StatusListener {

    protected ChannelController<?> context;
    protected T engine;

    public StatusListener listener;
    protected final C settings;

    public boolean isExclusive() {
        return false;
    }

    public ApplicationContext createOptions() {
        return new ApplicationContext();
    }

    public AbstractController(C settings) {
        this.settings = settings;
    }

    public void onHeader(ChannelController<?> context) {
        this.context = context;
    }

    /**
     * The decoder of the console session this driver runs: the one that reads its meters.
     */
    public Decoder getSession() {
        return getStats();
    }

    /**
     * The argument is ignored here; it only starts the engine.
     */
    public void applySettings(Settings settings) {
        engine.onStart();
    }

    // === Session control ===
    public void reset() {
        ControlHandle output;

        if ((output = getOutput()) != null) {
            output.release();
        }

        engine.onStop();
        settings.invoke();
    }

    @Override
    public void onResult(Connection connection) {
        // The connection is cast to C unchecked; a different callback type fails at the hook.
        onHeartbeatTimeout((C) connection);
    }

    public void onHeartbeatTimeout(C settings) {
        onStatusChanged("Heartbeat timed out", false);
    }

    @Override
    public void onSessionClosed(Connection cc, String title) {
        onConnectionLost((C) cc);
    }

    public void onConnectionLost(C settings) {
        onError("Connection lost");
    }

    // === Selectors ===
    public abstract Decoder getStats();

    /**
     * The decoder of the overview of the console's racks: the driver's stats decoder, whose
     * requests run while an overview is shown.
     */
    public Decoder getOverview() {
        return getStats();
    }

    public abstract ControlHandle getOutput();

    // === IO ===
    public abstract void send(byte[] data);

    public abstract AddressEntry getFilter();

    public final T getEngine() {
        return engine;
    }

    @Override
    public void onError(String title) {
        // Synchronized so the listener is not swapped during delivery.
        synchronized (this) {
            if (listener != null) listener.onError(title);
        }
    }

    @Override
    public final void onStatusChanged(String title, boolean showProgress) {
        synchronized (this) {
            if (listener != null) {
                listener.onStatusChanged(title, showProgress);
            }
        }
    }

    public C getSettings() {
        return settings;
    }

    /**
     * The session's callback: its settings object.
     */
    public C callback() {
        return settings;
    }
}

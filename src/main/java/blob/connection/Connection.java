package blob.connection;

import blob.callback2.Callback;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A connection to a console: the link that carries its bytes, the kind of connection, the handler
 * that owns it, and the sets of message handlers that are installed on it by id.
 */
public class Connection implements Callback {
    public final String conType;
    public final Link transport;
    public Object owner;

    private final List<Object> registered = new ArrayList<>();
    private final Map<Integer, Object> handlerSets = new HashMap<>();
    private final List<Object> installed = new ArrayList<>();

    public Connection(String conType, Link transport) {
        this.conType = conType;
        this.transport = transport;
    }

    /**
     * Binds a device handler to this connection; a handler is bound once.
     */
    public void register(Object handler) {
        if (!registered.contains(handler)) registered.add(handler);
    }

    /**
     * The set of message handlers kept under the id, or null.
     */
    public Object handlers(int id) {
        return handlerSets.get(id);
    }

    /**
     * Installs a set of message handlers; messages of this connection go to the installed sets.
     */
    public void installHandlers(Object handlers) {
        if (handlers != null && !installed.contains(handlers)) installed.add(handlers);
    }

    /**
     * Closing the connection lets go of the handlers bound to it.
     */
    @Override
    public void invoke() {
        installed.clear();
        registered.clear();
        owner = null;
    }

    /**
     * The link that carries the connection's bytes.
     */
    public interface Link {
        void write(byte[] data);

        InetAddress address();
    }
}

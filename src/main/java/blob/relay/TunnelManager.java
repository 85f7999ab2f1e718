package blob.relay;

import blob.client.WebSocketClient;
import blob.packet.Packet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The forwarded connections of one agent link: takes the link's connect (11), status (10) and
 * data (12) packets for the tunnel groups kept in {@link #endpoints}, and sends theirs.
 */
public final class TunnelManager {
    private final WebSocketClient client;
    public final List<TunnelGroup> endpoints = new CopyOnWriteArrayList<>();
    private int nextId = 1;

    public TunnelManager(WebSocketClient client) {
        this.client = client;
    }

    public List<TunnelGroup> groups() {
        return new ArrayList<>(endpoints);
    }

    /**
     * True when a tunnel group took the packet.
     */
    public boolean handle(Packet packet) {
        int type = packet.header.type;
        if (type != 10 && type != 11 && type != 12) {
            return false;
        }
        for (TunnelGroup group : endpoints) {
            if (group.handle(packet)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes every tunnel group, as the link does when it closes.
     */
    public void reset() {
        for (TunnelGroup group : endpoints) {
            group.close();
        }
        endpoints.clear();
    }

    synchronized int nextId() {
        return nextId++;
    }

    void send(Packet packet) {
        client.send(packet);
    }
}

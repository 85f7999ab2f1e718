package blob.zf;

import blob.timing.IntervalTimer;
import blob.devices.MdnsScanner;
import blob.mdns.DnsMessage;
import blob.mdns.MdnsResponder;
import blob.ar.TransportException;
import blob.ar.UdpTransport;
import blob.timeout.ScheduledTimer;
import blob.timeout.TimeoutListener;

import java.net.NetworkInterface;
import java.util.List;

/**
 * Sends PTR queries for a fixed list of names on join and on every timer tick, and passes on only
 * answers whose PTR record name matches one of them.
 */
public final class BroadcastSession extends MdnsResponder implements TimeoutListener {

    private final String[] names;
    private final String[][] nameParts;

    /**
     * Fires timeout() every 1000 ms after join, so the queries repeat until stop().
     */
    private final ScheduledTimer pending = new IntervalTimer(1000);

    /**
     * When true, every incoming message goes to the listener unfiltered, including queries.
     */
    public boolean passthrough;

    public BroadcastSession(String[] names, MdnsResponder.MessageListener callback) {
        super(callback);
        this.names = names;
        // Names are split once here so each incoming record is compared label by label without
        // re-splitting.
        this.nameParts = splitNames(names);
        this.pending.listener = this;
    }

    public BroadcastSession(String[] names, MdnsScanner scanner, UdpTransport socket) {
        super(socket, scanner);
        this.names = names;
        this.nameParts = splitNames(names);
        this.pending.listener = this;
    }

    @Override
    public final void join(NetworkInterface interfaceName) throws TransportException {
        // The socket must be joined before the first send; the timer starts only after the initial
        // send.
        super.join(interfaceName);
        sendNames();
        pending.start();
    }

    @Override
    public final void stop() {
        // The timer is stopped first so no tick sends on a socket the superclass is closing.
        pending.stop();
        super.stop();
    }

    @Override
    public final void timeout() {
        sendNames();
    }

    private void sendNames() {
        // One message is reused for all names, so each packet carries every question added so far:
        // with three names, packets hold one, two and three questions.
        DnsMessage msg = new DnsMessage();
        msg.response = false;

        for (String name : names) {
            DnsMessage.Question question = new DnsMessage.Question(name);
            // Type 12 is the DNS PTR record type.
            question.type = 12;
            msg.questions.add(question);

            byte[] packet = msg.toBytes();
            socket.send(packet);
        }
    }

    @Override
    public final void dispatch(DnsMessage message) {
        if (passthrough) {
            listener.onMessage(message);
            return;
        }

        // Queries are ignored here; only responses are matched.
        if (!message.response) return;

        // A message is delivered once for each matching answer and name pair, so it can reach the
        // listener several times.
        for (DnsMessage.ResourceRecord rec : message.answers)
            for (String[] nameParts : nameParts)
                if (rec.type == 12)
                    if (matchesName(rec.labels, nameParts)) {
                        listener.onMessage(message);
                    }
    }

    // Compares the record's labels one by one with the split name.
    private static boolean matchesName(List<?> labels, String[] parts) {
        // A name split as "a.b.c" only matches a record with exactly three labels, each equal with
        // case respected.
        if (labels.size() != parts.length) {
            return false;
        }
        for (int i = 0; i < labels.size(); i++) {
            if (!((String) labels.get(i)).equals(parts[i])) {
                return false;
            }
        }
        return true;
    }

    private static String[][] splitNames(String[] names) {
        String[][] split = new String[names.length][];
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            split[i] = name.split("\\.");
        }

        return split;
    }
}

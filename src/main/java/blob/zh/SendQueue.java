package blob.zh;

import blob.ar.Transport;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of packets and resends all of them every interval while running.
 */
public class SendQueue implements Runnable {
    public boolean running = false;

    private final Transport sink;

    private Thread thread;

    private final int intervalMillis;

    public boolean cancelMode = false;

    private final List<byte[]> pending = new ArrayList<>();

    public SendQueue(Transport sink, int intervalMillis) {
        this.sink = sink;
        this.intervalMillis = intervalMillis;
    }

    public final void enqueue(byte[] data) {
        synchronized (pending) {
            pending.add(data);
            // Each packet goes out at once when queued, then again on each later flush.
            send(data);

        }
    }

    public final void dequeue(byte[] data) {
        synchronized (pending) {
            // Removes by reference, so the same array instance must be passed.
            pending.remove(data);
        }
    }

    public final void keepFirst() {
        synchronized (pending) {
            int size = pending.size();
            if (size > 1) {
                // Drops all but the oldest packet.
                pending.subList(1, size).clear();
            }
        }
    }
    
    public final void clear() {
        synchronized (pending) {
            pending.clear();
        }
    }

    public final void start() {
        // Any earlier loop is stopped so only one thread sends.
        stop();
        running = true;
        thread = new Thread(this, "SendLoop");
        thread.start();
    }

    public final void stop() {
        if (thread != null) {
            running = false;
            // Interrupt wakes the sleep so the loop sees running is false.
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    public void run() {
        while (running) {
            flush();

            try {
                Thread.sleep(intervalMillis);
            } catch (InterruptedException ignored) {
            }
        }
    }

    public void flush() {
        synchronized (pending) {
            for (byte[] data : pending) {
                send(data);
            }
        }
    }
    
    private void send(byte[] data) {
        // cancelMode switches every send, including resends, to broadcast.
        if (cancelMode)
            sink.sendBroadcast(data);
        else
            sink.send(data);

    }
}

/*
 * Starts a "sync" thread that replays the messages queued before the session handler registered.
 * It then asks the device for its snapshot list and sessions, and calls finish.
 */
package blob.sync2;

import blob.message.KeyValue;
import blob.zl.ControlHandle;

/**
 * Delivers queued messages and requests the initial state from the device.
 */
public final class SyncTimer extends ControlHandle {
    private final DeviceConnection connection;

    public SyncTimer(DeviceConnection inferior) {
        super(15000);
        this.connection = inferior;
    }

    @Override
    public void start() {
        new Thread(() -> {
            DeviceConnection lock;
            // Holding the connection's monitor keeps onPacket from adding to pendingMessages while
            // the queue is replayed and cleared. listener12 must already be set at this point.
            synchronized (lock = connection) {
                for (KeyValue def : lock.pendingMessages) {
                    lock.listener12.onPacket(def, lock.deviceAddress, 0);
                }
                lock.pendingMessages.clear();
            }

            // request the snapshot list
            connection.send("SHOWLIST\n");
            // request the sessions
            connection.send("MTK_GET_SESSIONS\n");

            finish();
        }, "sync").start();
    }

    @Override
    public void stop() {
    }
}

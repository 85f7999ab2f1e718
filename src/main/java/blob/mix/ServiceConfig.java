/*
 * Holds the storage, global settings and message queue for a subclass to supply. initDefaults
 * fills only those still null, the queue becoming a BoundedMessageQueue named "msg-queue".
 */
package blob.mix;

import blob.queue.BoundedMessageQueue;
import blob.settings7.GlobalSettings;
import blob.storage.StorageManager;
import blob.async.TaskQueue;

public class ServiceConfig {
    protected StorageManager storage;
    protected GlobalSettings device;
    protected TaskQueue msgQueue;

    protected final void initDefaults() {
        if (storage == null) {
            storage = new StorageManager();
        }
        if (msgQueue == null) {
            msgQueue = new BoundedMessageQueue("msg-queue");
        }
        if (device == null) {
            device = new GlobalSettings();
        }
    }
}

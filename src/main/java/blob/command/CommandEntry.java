package blob.command;

import blob.util.MenuHost;

/**
 * A named command: the type of its payload and the callback that runs it.
 *
 * @param <T> The payload type.
 */
public class CommandEntry<T> {
    public final String name;
    public final Class<T> payloadType;
    public MenuHost.Callback<T, Object> callback;
    /**
     * Runs only while the registry allows dispatching.
     */
    public boolean restricted;
    /**
     * Set until the callback has been wrapped for mirroring.
     */
    public boolean wrapPending = true;

    public CommandEntry(String name, MenuHost.Callback<T, Object> callback, Class<T> payloadType) {
        this.name = name;
        this.callback = callback;
        this.payloadType = payloadType;
    }
}

package blob.messaging;

import blob.command.CommandEntry;
import blob.util.MenuHost;

/**
 * A command listener for the messages sent under one path; it hands them on only while it is
 * enabled.
 */
public class MessageHandler<T> extends CommandEntry<T> {
    public boolean enabled;

    public MessageHandler(String path, MenuHost.Callback<T, Object> handler, Class<T> type) {
        super(path, null, type);
        this.callback = (message, param) -> {
            if (enabled) {
                handler.exec(message, param);
            }
        };
    }
}

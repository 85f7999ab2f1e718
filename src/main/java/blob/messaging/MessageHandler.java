package blob.messaging;

import blob.command.CommandEntry;
import blob.util.MenuHost;

/**
 * A command listener for the messages sent under one path; it hands them on only while it is
 * enabled, and only those received (a null param), not those the registry dispatches out.
 */
public class MessageHandler<T> extends CommandEntry<T> {
    public boolean enabled;

    public MessageHandler(String path, MenuHost.Callback<T, Object> handler, Class<T> type) {
        super(path, null, type);
        this.callback = (message, param) -> {
            if (enabled && param == null) {
                handler.exec(message, param);
            }
        };
    }
}

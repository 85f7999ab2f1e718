/*
 * Turns command entries and value models into caret-separated text lines and writes them through
 * the DeviceConnection taken from the controller's settings. The constructor registers two
 * listeners: "rs" asks for the show list and then the snapshot list for the model's path, and "s"
 * sends the path itself as a line. init must run before sendLine or onAdded, because the
 * connection field is only assigned there.
 */
package blob.sync2;

import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.commands.CommandTarget;
import blob.handler2.HandlerRegistry;
import blob.zi.AbstractController;
import blob.command.CommandEntry;

/**
 * Sends commands and setting values to the device as text lines.
 */
public final class CommandBridge extends HandlerRegistry {

    private DeviceConnection connection;

    public CommandBridge() {
        this.addListener(new CommandEntry<>("rs", (model, data) -> {
            String index = model.path;
            sendLine("SHOWLIST");
            sendLine("SNAPSHOTLIST^" + index);
        }, CommandTarget.class));

        this.addListener(new CommandEntry<>("s", (model, data) -> {
            sendLine(model.path);
        }, CommandTarget.class));
    }

    @Override
    public final void init(AbstractController<?, ?> context, ChannelController<?> control) {
        super.init(context, control);
        // The settings object is cast to DeviceConnection, so the controller must carry one.
        this.connection = (DeviceConnection) context.getSettings();
    }

    public final void sendLine(String header) {
        this.connection.send(header + "\n");
    }

    @Override
    public <T> void onAdded(ValueModel<T> model) {
        Object data;
        if ((data = model.getValue()) == null) {
            // A null value sends only the label as a bare line.
            connection.send(model.getLabel() + "\n");
        } else if (data instanceof String) {
            // text values are sent with SETS, everything else with SETD
            connection.send("SETS^" + model.getLabel() + "^" + data + "\n");
        } else if (data instanceof Boolean) {
            // Booleans go out as SETD with 1 or 0; for example, a true value labelled X sends
            // "SETD^X^1" followed by a newline.
            boolean enabled = (boolean) data;
            if (enabled) {
                connection.send("SETD^" + model.getLabel() + "^" + 1 + "\n");
            } else {
                connection.send("SETD^" + model.getLabel() + "^" + 0 + "\n");
            }
        } else {
            connection.send("SETD^" + model.getLabel() + "^" + data + "\n");
        }
    }
}

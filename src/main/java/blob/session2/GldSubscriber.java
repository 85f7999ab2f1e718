/*
 * A GLD session whose subscribeAll requests, in order, commands 0x1002, 0x1003, 0x1004, 0x1007,
 * 0x1008, 0x1009 and 0x100A. These are the commands ConsoleHandler decodes into the model, all
 * with the same two flags.
 */
package blob.session2;

import blob.model.ConsoleModel;
import blob.transport.SendException;
import blob.transport.Transport;

public final class GldSubscriber extends BaseSession {

    public GldSubscriber(Transport transport) {
        super(transport);
    }

    @Override
    public final void subscribeAll() {
        ConsoleModel target = createConsoleModel();
        Transport transport = getTransport();

        // A SendException ends the sequence quietly, so none of the later requests are sent.
        try {
            transport.socket.sendRequest(target, 0x1002, true, false);
            transport.socket.sendRequest(target, 0x1003, true, false);
            transport.socket.sendRequest(target, 0x1004, true, false);
            transport.socket.sendRequest(target, 0x1007, true, false);
            transport.socket.sendRequest(target, 0x1008, true, false);
            transport.socket.sendRequest(target, 0x1009, true, false);
            transport.socket.sendRequest(target, 0x100A, true, false);
        } catch (SendException e) {
        }
    }

}

/*
 * Sends value changes to consoles in two ways. The registered "s" command forwards a NamedValue's
 * label, count and bytes as a raw packet to the channel named by its label. onAdded and addHandler
 * instead split a value model's label into "channel/command" and encode its value into a packet
 * for that channel. init must run before any send, because it takes the transport from the
 * session, and the models registry must be assigned before any lookup.
 */
package blob.channel3;

import blob.buffer.BinaryBuffer;
import blob.mixer20.ChannelController;
import blob.command.CommandEntry;
import blob.zi.AbstractController;
import blob.model.ConsoleModel;
import blob.session2.BaseSession;
import blob.message3.NamedValue;
import blob.protocol.Packet;
import blob.handler2.HandlerRegistry;
import blob.transport.Transport;
import blob.model2.ValueModel;

/**
 * Forwards value changes to connected consoles.
 */
public final class MessageSender extends HandlerRegistry {

    /** Targets are looked up here. */
    public ChannelRegistry models;
    /** Used for sending commands. */
    private Transport transport;

    public MessageSender() {
        // For "s", the label names the target channel, count becomes the command number and data
        // is sent unchanged as the payload.
        addListener(new CommandEntry<>("s", (value, ctx) -> {
            ConsoleModel target = models.getChannelByName(value.label);
            Packet request = new Packet();
            request.command = value.count;
            request.payload = value.data;
            transport.socket.sendPacket(request, target);
        }, NamedValue.class));
    }

    @Override
    public final void init(AbstractController<?, ?> target, ChannelController<?> model) {
        super.init(target, model);
        this.transport = ((BaseSession) target).getTransport();
    }

    @Override
    public final <T> void onAdded(ValueModel<T> point) {
        // Passing -1 as the editor means an Integer value is always encoded as two bytes here.
        sendPath(point.getDisplayLabel(), point.getValue(), -1);
    }

    @Override
    public final <T> void addHandler(ValueModel<T> point, int data) {
        // The data argument becomes the editor: 1 makes an Integer go out as a single byte.
        sendPath(point.getDisplayLabel(), point.getValue(), data);
    }

    /**
     * The label is split at its first slash; for example, "Input 3/17" targets channel "Input 3"
     * with command 17. Nothing is sent if there is no slash, the channel is unknown, its id is
     * negative, or the value can't be encoded. A non-numeric part after the slash makes parseInt
     * throw.
     */
    private void sendPath(String label, Object value, int editor) {
        String[] tree;
        if ((tree = label.split("/", 2)).length < 2) return;

        ConsoleModel dest;
        if ((dest = models.getChannelByName(tree[0])) == null) return;
        int id;
        if ((id = dest.getId()) < 0) return;

        Packet cm2 = new Packet();
        // The value is encoded before the header is filled, so a rejected value leaves the packet
        // unsent.
        if (!encodeValue(cm2, value, editor)) return;
        cm2.objectId = dest.getTypeId();
        cm2.channel = id;
        cm2.command = Integer.parseInt(tree[1]);

        transport.send(cm2);
    }

    /**
     * Returns false only for unsupported types. A Boolean becomes one byte, 1 or 0. An Integer
     * with editor 1 becomes its low byte, so 300 gives 0x2C. Strings are encoded as bytes plus a
     * terminator. A byte array is used as the payload itself. A Float is truncated toward zero and
     * then written like an Integer.
     */
    private static boolean encodeValue(Packet outgoing, Object data, int editor) {
        int value;
        if (data instanceof Float) {
            value = (int)(float) (Float) data;
        } else if (data instanceof Boolean) {
            outgoing.payload = new byte[] {(byte) ((Boolean) data ? 1 : 0)};
            return true;
        } else if (data instanceof Integer) {
            value = (Integer) data;
            if (editor == 1) {
                outgoing.payload = new byte[] { (byte) value};
                return true;
            }
        } else if (data instanceof String) {
            String str = (String) data;
            byte[] bytes = str.getBytes();
            // zero-terminated
            outgoing.payload = new byte[bytes.length+1];
            System.arraycopy(bytes, 0, outgoing.payload, 0, bytes.length);
            return true;
        } else if (data instanceof byte[]) {
            outgoing.payload = (byte[]) data;
            return true;
        } else return false;

        // A Float, or an Integer not sent as one byte, ends here as a big-endian short; for
        // example, 300 gives 0x01 0x2C.
        outgoing.payload = new byte[2];
        BinaryBuffer.BigEndian.writeUnsignedShort(outgoing.payload, 0, value);
        return true;
    }

}

package blob.client2;

import blob.buffer.Uint32Buffer;
import blob.message2.Message;
import blob.message2.MessageFactory;
import blob.message2.Property;
import blob.schema2.Header;
import blob.schema2.Instance;

/**
 * Asks a device for its modules and turns what it sends back into instances and values: a
 * module arrives as its schema and its data together and is kept in the property store, and a
 * single property's value arrives under its name.
 */
public final class PropertyDispatcher {

    /**
     * Told of each module instance that arrives and of each single value.
     */
    public interface Listener {
        void handleMessage(Header header, Instance instance, PathSelector path);

        void onValueReceived(String name, Object value);
    }

    private final DeviceClient client;
    private final MessageFactory factory;
    private final PropertyStore store;
    public Listener listener;

    public PropertyDispatcher(DeviceClient client, MessageFactory factory, PropertyStore store, Listener listener) {
        this.client = client;
        this.factory = factory;
        this.store = store;
        this.listener = listener;
    }

    /**
     * Subscribes to the module under its code; the module's name is the path it answers with.
     */
    public void requestModule(String code, String name) {
        client.send(factory.createSubscribe(code, name).serialize().getData());
    }

    /**
     * Asks for the module as the handshake: the request goes out on the client's stream once its
     * connector has opened it, on each attempt.
     */
    public void request(String code, String name) {
        client.connector.handshake = factory.createSubscribe(code, name).serialize().getData();
    }

    /**
     * A blob setting (0x110) carries a module: its name, schema and data; a request (0x111)
     * carries one property's value under its name. Other messages are left to the client.
     */
    public void dispatch(Message message) {
        Property.PropertyGroup group = message.properties;
        if (group == null) {
            return;
        }
        switch (group.type) {
            case 0x110: {
                String name = ((Property.StringProperty) group.items.get(1)).text;
                byte[] schema = ((Property.BytesProperty) group.items.get(2)).bytes;
                byte[] data = ((Property.BytesProperty) group.items.get(3)).bytes;

                Header header = Header.read(new Uint32Buffer(schema));
                store.put(name, header);
                Instance instance = header.root.readValues(new Uint32Buffer(data));
                listener.handleMessage(header, instance, new PathSelector(name, new int[0], new int[0], new int[0]));
                break;
            }
            case 0x111: {
                String name = ((Property.StringProperty) group.items.get(1)).text;
                listener.onValueReceived(name, group.items.get(group.items.size() - 1).getValue());
                break;
            }
        }
    }
}

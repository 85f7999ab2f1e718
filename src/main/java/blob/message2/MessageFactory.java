/*
 * Static builders for outgoing GenericMessages. Each one starts from newMessage, which sets the
 * type to the given key and creates an empty group. It then sets the group type and appends items
 * in the order they go on the wire; serialize wraps the group as a bytes property.
 */
package blob.message2;

import blob.client2.PathSelector;

public final class MessageFactory {

    // messages ####################################################################################

    public static GenericMessage newMessage(String type) {
        GenericMessage message = new GenericMessage();
        message.type = type;
        message.properties = new Property.PropertyGroup();
        return message;
    }

    public static GenericMessage createStringSetting(String key, String value) {
        GenericMessage message = newMessage(key);

        // The value string is followed by a one-byte bytes property holding 0x80.
        message.properties.type = 0x101;
        message.properties.items.add(new Property.StringProperty(value));
        message.properties.items.add(new Property.BytesProperty(new byte[]{(byte) 0x80}));

        return message;
    }

    public static GenericMessage createBlobSetting(String key, String addr, byte[] schema, byte[] data) {
        GenericMessage message = newMessage(key);

        message.properties.type = 0x110;
        // Item order: a single zero byte, the address string, then the schema and data bytes, each
        // written with its own count.
        message.properties.items.add(new Property.BytesProperty(new byte[]{0x00}));
        message.properties.items.add(new Property.StringProperty(addr));
        message.properties.items.add(new Property.BytesProperty(schema));
        message.properties.items.add(new Property.BytesProperty(data));

        return message;
    }

    /**
     * Item order: uint16 zero, the path twice, the number of sizes, the ids, the sizes, a uint32
     * of 0xA0 and the value. The count comes from asd.sizes alone; asd.ids is written at whatever
     * length it has.
     */
    public static GenericMessage createRequest(String key, String path, PathSelector asd, Property.SizedProperty value) {
        GenericMessage message = newMessage(key);

        message.properties.type = 0x111;
        message.properties.items.add(new Property.UInt16Property(new int[]{0x00}));
        message.properties.items.add(new Property.StringProperty(path));
        message.properties.items.add(new Property.StringProperty(path));
        message.properties.items.add(new Property.UInt16Property(new int[]{asd.sizes.length}));
        message.properties.items.add(new Property.UInt32Property(asd.ids));
        message.properties.items.add(new Property.UInt32Property(asd.sizes));
        message.properties.items.add(new Property.UInt32Property(new int[]{0xA0}));
        message.properties.items.add(value);

        return message;
    }

    public static GenericMessage createSubscribe(String key, String path) {
        GenericMessage message = newMessage(key);

        // Only a uint16 zero and the path follow the group type.
        message.properties.type = 0x104;
        message.properties.items.add(new Property.UInt16Property(new int[]{0x00}));
        message.properties.items.add(new Property.StringProperty(path));

        return message;
    }
}

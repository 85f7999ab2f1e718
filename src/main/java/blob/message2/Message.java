/*
 * Base of all messages: a subclass's readBody fills length from the header, and parse then reads
 * one property. If that property is a bytes property, parse unpacks its contents as a group: a
 * 2-byte big-endian type, a direction byte, an item-count byte and then that many properties. Any
 * other result leaves properties null.
 */
package blob.message2;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

public abstract class Message {

    // message header
    public String type;
    public int length;

    abstract void readBody(ExtendedBuffer buf);

    // property data
    public Property.PropertyGroup properties;

    public void parse(ExtendedBuffer buffer) {
        Property propData = PropertyReader.readProperty(buffer);

        if (propData instanceof Property.BytesProperty) {
            byte[] ar = ((Property.BytesProperty) propData).bytes;
            ExtendedBuffer d = new ExtendedBuffer(ar);

            this.properties = new Property.PropertyGroup();
            properties.type = BinaryBuffer.BigEndian.readUnsignedShort(d);
            properties.direction = d.readByte();
            properties.itemCount = d.readByte();

            // itemCount is a signed byte, so a count byte above 127 reads as negative and no items
            // are read.
            for (byte i = 0; i < properties.itemCount; i++) {
                properties.items.add(PropertyReader.readProperty(d));
            }
        }
    }


    public abstract ExtendedBuffer serialize();

    @Override
    public String toString() {
        return this.type + " - Properties: " + properties.toString();
    }
}

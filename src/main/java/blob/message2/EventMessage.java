/*
 * Builds EEVT event messages: create puts two zero uint32 items, then the title and the parameter
 * strings, into a request group of type 0x301, the form DeviceClient uses for its KeepAlive
 * payload.
 */
package blob.message2;

public final class EventMessage extends GenericMessage {

    public EventMessage() {
        type = "EEVT";
    }

    public static String escapeSpaces(String value) {
        // Prefixes each space with a backslash, so "a b" becomes "a\ b"; create does not apply it.
        return value.replace(" ", "\\ ");
    }

    public static EventMessage create(String title, String param) {
        EventMessage e = new EventMessage();
        Property.PropertyGroup propertyGroup = new Property.PropertyGroup();

        propertyGroup.type = 0x301;
        propertyGroup.direction = 1;
        propertyGroup.items.add(new Property.UInt32Property(new int[]{0}));
        propertyGroup.items.add(new Property.UInt32Property(new int[]{0}));
        propertyGroup.items.add(new Property.StringProperty(title));
        propertyGroup.items.add(new Property.StringProperty(param));

        e.properties = propertyGroup;
        return e;
    }
}

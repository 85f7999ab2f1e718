/*
 * Passes Strings through, decodes byte arrays with Strings.fromBytes, and turns anything else,
 * null included, into an empty string.
 */
package blob.convert;

import blob.util.Strings;

public final class StringConverter implements Converter {
    @Override
    public final Object convert(Object object) {
        if (object instanceof String) {
            return (String)object;
        }
        if (object instanceof byte[]) {
            return Strings.fromBytes((byte[])object);
        }
        return "";
    }
}

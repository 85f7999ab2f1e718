/*
 * Turns parameter addresses and model values into encoded messages through MessageCodec.
 */
package blob.osc2;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

public final class MessageEncoder {
    public static byte[] encodeMessage(final ParamFactory param) {
        return MessageCodec.encodeString(param.getAddress());
    }

    public static byte[] encodeRequest(final ValueModel store) {
        final Object num = store.getValue();
        return encodeValue(num, store.getLabel());
    }

    /**
     * Chooses the encoder by runtime type: Float and Integer directly, Boolean as the int 1 or 0,
     * and String as a string argument; any other type, or null, yields null.
     */
    public static byte[] encodeValue(final Object num, final String address) {
        byte[] osc = null;
        if (num instanceof Float) {
            osc = MessageCodec.encodeStringFloat(address, (float)num);
        } else if (num instanceof Integer) {
            osc = MessageCodec.encodeStringInt(address, (int)num);
        } else if (num instanceof Boolean) {
            osc = MessageCodec.encodeStringInt(address, ((boolean)num) ? 1 : 0);
        } else if (num instanceof String) {
            osc = MessageCodec.encodeStringString(address, (String)num);
        }
        return osc;
    }
}

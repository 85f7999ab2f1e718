/*
 * Converts any boxed number or Boolean to a Boolean: nonzero whole numbers are true, floats and
 * doubles are rounded first, and every other input, null included, is false.
 */
package blob.convert;

public final class BooleanConverter implements Converter {
    @Override
    public final Object convert(Object object) {
        if (object instanceof Long) {
            return (Boolean) ((Long)object != 0L);
        }
        if (object instanceof Integer) {
            return (Boolean) ((Integer)object != 0);
        }
        if (object instanceof Boolean) {
            return (Boolean) object;
        }
        if (object instanceof Byte) {
            return (Boolean) ((Byte)object != 0);
        }
        if (object instanceof Short) {
            return (Boolean) ((Short)object != 0);
        }
        if (object instanceof Float) {
            // Because of rounding, 0.4 gives false and 0.5 gives true, while -0.5 rounds to 0 and
            // gives false.
            return (Boolean) (Math.round(((Float)object).floatValue()) != 0);
        }
        if (object instanceof Double) {
            return (Boolean) (Math.round(((Double)object).doubleValue()) != 0L);
        }
        return Boolean.FALSE;
    }
}

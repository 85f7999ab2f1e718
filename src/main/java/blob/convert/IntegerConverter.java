/*
 * Converts boxed numbers and Booleans to an Integer, rounding Float and Double to the nearest
 * whole number; any other input, null included, gives 0.
 */
package blob.convert;

public final class IntegerConverter implements Converter {
    @Override
    public final Object convert(Object object) {
        if (object instanceof Integer) {
            return (Integer)object;
        }
        if (object instanceof Float) {
            return Integer.valueOf(Math.round(((Float)object).floatValue()));
        }
        if (object instanceof Boolean) {
            return (Integer) (((Boolean)object).booleanValue() ? 1 : 0);
        }
        if (object instanceof Short) {
            return (int) ((Short)object).shortValue();
        }
        if (object instanceof Byte) {
            return (int) ((Byte)object).byteValue();
        }
        if (object instanceof Double) {
            // Math.round on a double yields a long that is then cast to int, so values beyond the
            // int range wrap; e.g. 2.6 gives 3.
            return (Integer) (int)Math.round(((Double)object).doubleValue());
        }
        if (object instanceof Long) {
            return (Integer) ((Long)object).intValue();
        }
        return Integer.valueOf(0);
    }
}

package blob.convert;

/**
 * Maps numbers and booleans to a Float; any other type, including null, gives 0.
 */
public class FloatConverter implements Converter {
    @Override
    public Object convert(Object object) {
        return toFloat(object);
    }

    public Float toFloat(Object object) {
        if (object instanceof Float) {
            return (Float)object;
        }
        if (object instanceof Number) {
            return Float.valueOf(((Number)object).floatValue());
        }
        if (object instanceof Boolean) {
            return ((Boolean)object).booleanValue() ? 1.0f : 0.0f;
        }
        return 0.0f;
    }
}

package blob.floatparams;

import blob.buffer.BinaryBuffer;
import blob.convert.FloatConverter;
import blob.params.ConvertingParam;
import blob.handler2.HandlerRegistry;

/**
 * Parameter holder for a binary-based float value.
 */
public final class FloatParamHolder extends ConvertingParam
{
    public FloatParamHolder(HandlerRegistry registry)
    {
        super(registry);
        // Replaces the inherited converter so byte arrays are read as integers before any
        // conversion.
        converter = new ByteArrayFloatConverter();
    }

    /**
     * Converter that reads a byte array as a big-endian integer and returns
     * it as a float; other values use the default conversion.
     */
    static final class ByteArrayFloatConverter extends FloatConverter
    {
        @Override
        public final Float toFloat(Object value)
        {
            if (value instanceof byte[])
            {
               // Only the first four bytes are read; e.g. bytes 00 00 01 00 give 256.0f.
               return (float) BinaryBuffer.BigEndian.readInt((byte[]) value, 0);
            }
            return super.toFloat(value);
        }

        @Override
        public final Object convert(Object value)
        {
            // Conversion always yields a Float, so byte arrays take the same path as toFloat.
            return toFloat(value);
        }
    }
}

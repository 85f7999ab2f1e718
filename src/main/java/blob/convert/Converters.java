/*
 * Shared single-purpose converters are kept as constants, and each instance holds a table keyed by
 * source class and then target class, which convert looks up for an exact pair. The table covers
 * the numeric box types and Boolean among themselves, plus String to String. Classes are matched
 * exactly, so primitive classes such as int.class and other subclasses have no entry.
 */
package blob.convert;

import blob.api.ApiException;
import lombok.SneakyThrows;

import java.util.HashMap;
import java.util.Map;

public final class Converters {
    /**
     * The outer key is the source class and the inner key is the target class.
     */
    private final Map<Class<?>, Map<Class<?>, Converter<?, ?>>> entries;

    public static final Converter<Object, Boolean> BOOLEAN;

    public static final Converter<Object, Float> FLOAT;

    public static final Converter<Object, Integer> INTEGER;

    public static final Converter<Object, String> STRING;

    public static final Converter<Object, Object> IDENTITY;


    static {
        BOOLEAN = new BooleanConverter();
        FLOAT = new FloatConverter();
        INTEGER = new IntegerConverter();
        STRING = new StringConverter();
        // The identity converter returns its argument itself, with no copy.
        IDENTITY = (v) -> v;
    }

    public Converters() {
        this.entries = new HashMap<Class<?>, Map<Class<?>, Converter<?, ?>>>();
        // Integer source conversions
        register(Integer.class, Float.class, (v) -> v.floatValue());
        register(Integer.class, Double.class, (v) -> v.doubleValue());
        register(Integer.class, Long.class, (v) -> v.longValue());
        register(Integer.class, Integer.class, (v) -> v);
        register(Integer.class, Boolean.class, (v) -> v != 0);

        // Float source conversions
        register(Float.class, Float.class, (v) -> v);
        register(Float.class, Double.class, (v) -> v.doubleValue());
        register(Float.class, Long.class, (v) -> v.longValue());
        // Narrowing uses Java's own conversions, so Float to Integer or Long truncates toward
        // zero; e.g. 2.9f gives 2, whereas IntegerConverter would round it to 3.
        register(Float.class, Integer.class, (v) -> v.intValue());
        register(Float.class, Boolean.class, (v) -> v != 0f);

        // Double source conversions
        register(Double.class, Float.class, (v) -> v.floatValue());
        register(Double.class, Double.class, (v) -> v);
        register(Double.class, Long.class, (v) -> v.longValue());
        register(Double.class, Integer.class, (v) -> v.intValue());
        register(Double.class, Boolean.class, (v) -> v != 0.0);

        // Long source conversions
        register(Long.class, Float.class, (v) -> v.floatValue());
        register(Long.class, Double.class, (v) -> v.doubleValue());
        register(Long.class, Long.class, (v) -> v);
        register(Long.class, Integer.class, (v) -> v.intValue());
        register(Long.class, Boolean.class, (v) -> v != 0L);

        // Boolean source conversions
        register(Boolean.class, Float.class, (v) -> v ? 1f : 0f);
        register(Boolean.class, Double.class, (v) -> v ? 1.0 : 0.0);
        register(Boolean.class, Long.class, (v) -> v ? 1L : 0L);
        register(Boolean.class, Integer.class, (v) -> v ? 1 : 0);
        register(Boolean.class, Boolean.class, (v) -> v);

        // String source conversions
        register(String.class, String.class, (v) -> v);
    }

    private <A, B> void register(Class<A> source, Class<B> target, Converter<A, B> converter) {
        Map<Class<?>, Converter<?, ?>> inner = entries.get(source);
        if (inner == null) {
            inner = new HashMap();
            entries.put(source, inner);
        }

        // Registering the same pair again replaces the earlier converter.
        inner.put(target, converter);
    }
    
    /**
     * Lombok's SneakyThrows lets the ApiException leave without a throws clause, even if it is a
     * checked exception.
     */
    @SneakyThrows
    public final Object convert(Object object, Class<?> sourceType, Class<?> targetType) {
        Converter converter;
        Map<Class<?>, Converter<?, ?>> inner = entries.get(sourceType);

        // A missing source class and a missing target both fail in the same way. The object is not
        // checked against sourceType, so an object of another type fails with a ClassCastException
        // inside the lambda.
        if (inner == null || (converter = inner.get(targetType)) == null) {
            throw new ApiException("Can't convert from " + sourceType + " to " + targetType);
        }
        return converter.convert(object);
    }
}

package blob.props;

import blob.config.ApplicationContext;
import blob.config.ConfigMapper;

/**
 * Writes an object's fields as a config.
 */
public final class Serializer {

    private Serializer() {
    }

    /**
     * The config of the object's fields; with {@code skipNulls} fields that hold null are left out.
     */
    public static ApplicationContext write(Object source, boolean skipNulls) throws SerializationException {
        return ConfigMapper.toConfig(source, skipNulls);
    }
}

package blob.effects;

import blob.control.ForwardingProperty;
import blob.model2.ValueModel;

import java.util.List;

/**
 * The name of the plugin that an effect slot runs.
 */
public final class PluginName {
    private PluginName() {
    }

    /**
     * Reads the slot's plugin name; a new name is written to the plugin name and to each library
     * name of the slot, so that the console loads that plugin.
     */
    public static final class Model extends ForwardingProperty<String> {
        public final Object owner;
        private final List<? extends ValueModel> libraryNames;

        public Model(ValueModel<String> pluginName, Object owner, List<? extends ValueModel> libraryNames) {
            super(pluginName);
            this.owner = owner;
            this.libraryNames = libraryNames;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void update(String value, Object origin) {
            for (ValueModel libraryName : libraryNames) {
                libraryName.update(value, origin);
            }
            super.update(value, origin);
        }
    }
}

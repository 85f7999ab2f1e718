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
        public final EffectModule module;
        private final List<ValueModel<String>> libraryNames;

        public Model(ValueModel<String> pluginName, EffectModule module, List<ValueModel<String>> libraryNames) {
            super(pluginName);
            this.module = module;
            this.libraryNames = libraryNames;
        }

        @Override
        public void update(String value, Object origin) {
            for (ValueModel<String> libraryName : libraryNames) {
                libraryName.update(value, origin);
            }
            super.update(value, origin);
        }
    }
}

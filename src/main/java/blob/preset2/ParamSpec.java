package blob.preset2;

import blob.preset.PresetModule;
import blob.model2.ValueModel;

/**
 * A parameter spec carries the preset entry name, the value model to write and
 * a mapper applied to the value. By default the value is applied as-is
 * ({@link #factory} returns its first argument).
 */
public final class ParamSpec {
    /**
     * Key the value is read from and written under in the preset context; applyParams pairs it
     * with a fresh lookup on the type.
     */
    final String name;
    final ValueModel<?> type;
    /** Maps the value when the parameter is applied. */
    PresetModule.ValueMapper factory = (v, channel) -> v;

    /** Param whose value comes straight from the preset, no mapping. */
    ParamSpec(String name, ValueModel<?> type) {
        this.name = name;
        this.type = type;
    }

    /** Param with a custom {@link PresetModule.ValueMapper}. */
    ParamSpec(String name, ValueModel type, PresetModule.ValueMapper factory) {
        this.name = name;
        this.type = type;
        this.factory = factory;
    }
}

package blob.control;

import blob.model2.ValueModel;
import blob.surface.SettingsPage;
import blob.tree4.TypedKey;

/**
 * The direct-out settings of a console: its settings page, whose values are found by key or by
 * the name of a flag.
 */
public interface DirectionStrip extends SettingsPage {

    /**
     * The setting under the key's name.
     */
    @SuppressWarnings("unchecked")
    default <T> ValueModel<T> param(TypedKey<T> key) {
        return getValue(key.name);
    }

    /**
     * The switch of the given name.
     */
    @SuppressWarnings("unchecked")
    default ValueModel<Boolean> flag(String name) {
        return getValue(name);
    }
}

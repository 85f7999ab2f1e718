package blob.prefs;

import blob.model2.ValueModel;

/**
 * A user setting kept under its key between runs.
 */
public interface Preference<T> extends ValueModel<T> {
    String getKey();
}

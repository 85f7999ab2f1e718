/*
 * Callback with a single no-argument notice that presets changed.
 */
package blob.presets;

public interface PresetListener {
    void notifyChanged();
}

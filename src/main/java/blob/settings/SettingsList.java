package blob.settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings an action offers in its editor, in the order they are shown.
 */
public class SettingsList<T> {
    public final List<T> items = new ArrayList<>();

    public SettingsList<T> add(T item) {
        items.add(item);
        return this;
    }
}

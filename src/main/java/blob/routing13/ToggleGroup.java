/*
 * A named, ordered list of toggles; addItem appends and returns the same group so calls can be
 * chained.
 */
package blob.routing13;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("CanBeFinal")
public final class ToggleGroup {
    public String name;
    public List<NamedToggle> items = new ArrayList<>();

    public ToggleGroup(String name) {
        this.name = name;
    }

    public ToggleGroup addItem(NamedToggle item) {
        items.add(item);
        return this;
    }
}

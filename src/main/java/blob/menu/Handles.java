package blob.menu;

import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu entry: the action id passed back when it is chosen, its title, icon and flags, and the
 * entries below it. The root of a menu is an entry with no title.
 */
public final class Handles {
    public final int id;
    public final String title;
    public final String icon;
    public final int flags;
    public final List<Handles> children = new ArrayList<>();
    /**
     * When set, the entry shows this value as a check mark.
     */
    public ValueModel<Boolean> binding;
    /**
     * Whether the entry is shown with a check mark.
     */
    public boolean checkable;
    /**
     * The text shown under the title, and the index of the entry's icon, or -1 for none.
     */
    public String description = "";
    public int iconIndex = -1;

    public Handles() {
        this(-1, "", "", 0);
    }

    /**
     * The root of a menu shown under the title.
     */
    public Handles(String title) {
        this(-1, title, "", 0);
    }

    public Handles(int id, String title, String icon, int flags) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.flags = flags;
    }

    public Handles addItem(int id, String title, String icon, int flags) {
        Handles item = new Handles(id, title, icon, flags);
        children.add(item);
        return item;
    }

    /**
     * Adds an entry that opens the entries added to it.
     */
    public Handles addGroup(String title, String icon, int flags) {
        return addItem(-1, title, icon, flags);
    }
}

package blob.sourcedata;

import java.util.ArrayList;
import java.util.List;

/**
 * The source table a console reports: one item a source, with its name, the hash of the name and
 * its state flags.
 */
public final class SourceData {

    public final List<Item> items = new ArrayList<>();

    /**
     * One source of the table.
     */
    public static final class Item {
        public boolean enabled;
        public String name;
        public int id;
        public int[] flags;

        public Item(final boolean enabled, final String name, final int id, final int[] flags) {
            this.enabled = enabled;
            this.name = name;
            this.id = id;
            this.flags = flags;
        }
    }
}

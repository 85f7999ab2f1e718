package blob.property2;

import blob.config.ConfigNode;
import blob.message.KeyValue;
import blob.model2.ListLoader;
import blob.config.ConfigList;
import blob.util.Pair;

/**
 * Property binding that manages a list of strings.
 * Uses ConfigList with String element type.
 */
public final class StringListProperty extends ListLoader {

    /**
     * Copies the String elements of the backing list into a ConfigList.
     * @return ConfigList of the String entries
     */
    @Override
    public final ConfigList getRowSource() {
        final ConfigList list = new ConfigList();
        // Builds a new list each call, so edits to the result do not reach the backing list.
        for (final Object next : this.list) {
            list.add(next);
        }
        return list;
    }

    /**
     * Sets the list data from the provided KeyValue.
     * @param keyValue The KeyValue to unpack
     */
    @Override
    public final void setKeyValue(final KeyValue keyValue) {
        // The value must be a ConfigNode whose entry values are all Strings, or the casts throw;
        // the old contents are cleared first.
        final ConfigNode list = (ConfigNode) keyValue.value;
        this.list.clear();
        for (final Pair pair : list.entries) {
            this.list.add((String) pair.second);
        }
    }

    /**
     * Creates a String item from the current element.
     * @param list The backing list
     * @param index The element index
     * @param offset The offset
     * @return The String item
     */
    @Override
    public final Object createItem(final ConfigList list, final int index, final int offset) {
        // Missing elements come back as the empty string.
        return list.get(index, "");
    }
}

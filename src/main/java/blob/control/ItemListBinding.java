/*
 * Mirrors a separated string from a source model into an observable list of converted items. The
 * subscription is made in the constructor and is never removed. Each change splits the text and
 * brings the list into line in place through the converter, without rebuilding it.
 */
package blob.control;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.collections.ObservableList;

/**
 * Keeps a list in sync with a separated string value.
 */
public class ItemListBinding<T> implements ChangeListener<String> {

    private final ObservableList<T> items;
    protected final String separator;
    private final ItemConverter<T> converter;

    public ItemListBinding(ValueModel<String> source, ObservableList<T> items,
                           String separator, ItemConverter<T> converter) {
        this.items = items;
        this.separator = separator;
        this.converter = converter;
        source.addListener(this);
    }

    // propagate items to the list
    public void setItems(String[] items) {
        // Existing items are merged with the new keys position by position, missing items are
        // parsed and appended, and extra items are removed from the end. For example, 3 items and
        // "a,b" merge two items and remove the last one.
        int delta = items.length - this.items.size();
        int minAdd = Math.min(items.length, this.items.size());

        int index=0;
        for(int i=0; i < minAdd; i++) {
            this.items.set(i, converter.merge(this.items.get(i), items[index++]));
        }

        if(delta>0) {
            for(int i=0; i < delta; i++)
                this.items.add( converter.parse(items[index++]) );
        } else if(delta < 0) {
            for(int i=delta; i<0; i++) this.items.remove(this.items.size()-1);
        }
    }

    @Override
    public void dataChanged(String v, Object ctx) {
        // An empty string clears the list. Otherwise String.split treats the separator as a
        // regular expression and drops trailing empty pieces.
        if(v.isEmpty()) items.clear();
        else setItems(v.split(separator));
    }

    public interface ItemConverter<T> {
        T parse(String key);
        T merge(T existing, String key);
    }

    /**
     * Uses the key itself as the item, so merge replaces the old string with the new one.
     */
    public static final class IdentityConverter implements ItemConverter<String> {
        @Override
        public final String parse(String key) {
            return key;
        }

        @Override
        public final String merge(String existing, String key) {
            return key;
        }
    }
}

/*
 * Boolean property that mirrors whether an item is in a list and keeps it that way. Writing true
 * adds the item if it is absent, writing false removes it, and the new state is then stored in the
 * base property.
 */
package blob.control;

import blob.param.ParamFactory;
import java.util.List;

public final class ListMembershipProperty<T> extends ParamFactory {
    private final List<T> list;
    private final T item;

    public ListMembershipProperty(List<T> list, T item) {
        super(Boolean.FALSE);
        this.list = list;
        this.item = item;
        // Initial state follows the list's current contents, so this call leaves the list itself
        // unchanged.
        updateMembership(list.contains(item),null);
    }

    private void updateMembership(Boolean member, Object origin) {
        if(member) {
            if (!this.list.contains(this.item)) {
                this.list.add(this.item);
            }
        } else {
            // List.remove drops only the first equal element, so duplicates added elsewhere would
            // remain.
            this.list.remove(this.item);
        }
        super.update(member, origin);
    }

    @Override
    public final void update(Object value, Object origin) {
        updateMembership((Boolean)value, origin);
    }
}

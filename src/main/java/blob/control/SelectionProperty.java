/*
 * Maps a model value used as a key to the position of the matching item in an observable list, and
 * back again. toView scans for the first item whose looked-up key equals the value, and toModel
 * returns the key of the item at the given index. Between attach and detach it listens to the
 * list, and each add, replace or remove calls setContext(null).
 */
package blob.control;

import blob.util.ObservableRegistry;
import blob.model2.EditableList;
import blob.model2.ListEditListener;
import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.collections.ObservableList;

public final class SelectionProperty<S, L> extends DerivedBinding implements ListEditListener<L> {
    final ObservableList<L> items;
    final ObservableRegistry.Lookup<S, L> lookup;

    public SelectionProperty(ValueModel<S> source, ObservableList<L> target, ObservableRegistry.Lookup<S, L> keyLookup) {
        super(source);
        this.items = target;
        this.lookup = keyLookup;
    }

    @Override
    public final void attach() {
        super.attach();
        // The list listener is added after the base attach, and detach removes it, so list edits
        // are heard only while attached.
        this.items.addListener(this);
    }

    @Override
    public final void detach() {
        super.detach();
        this.items.removeListener(this);
    }

    @Override
    public final boolean acceptItem(L item, EditableList<L> source, int version, int calls) {
        setContext(null);
        return false;
    }

    @Override
    public final void onReplace(L newItem, L oldItem, EditableList<L> source, int version) {
        setContext(null);
    }

    @Override
    public final void onRemove(L removedItem, EditableList<L> source, int version, int calls) {
        setContext(null);
    }

    @Override
    public final Object toView(Object value) {
        for (int i = 0; i < this.items.size(); i++) {
            // Calls equals on the model value, so a null value throws NullPointerException. When
            // no item matches, the view gets -1.
            if (value.equals(this.lookup.get(this.items.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Object toModel(Object viewValue) {
        int index = (Integer)viewValue;
        // Out-of-range indexes, such as -1, give a null model value.
        if (index < 0 || index >= this.items.size()) {
            return null;
        }
        return this.lookup.get(this.items.get((Integer)viewValue));
    }
}

/*
 * Read-only view that shows an integer model as text. The text comes from a given array of names
 * indexed by the value, or, without an array, from the label of the source style's option at that
 * index. It is computed afresh on each getValue rather than through toView, and updates are
 * ignored.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

public final class IndexedTextConverter extends DerivedBinding {
    private final String[] names;

    public IndexedTextConverter(ValueModel<Integer> source, String[] names) {
        super(source);
        this.names = names;
    }

    public IndexedTextConverter(ValueModel source) {
        super(source);
        this.names = null;
    }

    @Override
    public final Object toView(Object value) {
        return null;
    }

    @Override
    public final Object toModel(Object value) {
        return null;
    }

    @Override
    public final Object getValue() {
        int index = (Integer)this.source.getValue();
        if(this.names == null) {
            return this.source.getStyle().getOption(index).getLabel();
        }
        // Indexes outside the array show an empty string; for example, index 3 with three names
        // does. The style path has no such check.
        if(index < 0 || index >= this.names.length) {
            return "";
        }
        return this.names[index];
    }

    @Override
    public final void update(Object value, Object origin) {
    }

    @Override
    public final void notifyUpdate(Object value, Object origin) {
    }
}

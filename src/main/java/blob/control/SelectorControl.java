/*
 * Shows an Integer model as the label of one of the given options, keeps the last selected label,
 * and passes the change source on through setContext.
 */
package blob.control;

import blob.binding.DerivedBinding;
import blob.options.Option;
import blob.model2.ValueModel;

public final class SelectorControl extends DerivedBinding {
    private final Option<String>[] options;
    private boolean useValues;
    private String selected;

    public SelectorControl(ValueModel<Integer> source, Option<String>[] options) {
        super(source);
        this.options = options;
        // When options[0].hasValue() holds, incoming numbers are treated as option ids and looked
        // up; otherwise they are used directly as array indexes.
        this.useValues = options != null && options.length > 0 && options[0].hasValue();
        this.selectIndex(source.getValue(), null);
    }

    private void select(String string, Object object) {
        this.selected = string;
        this.setContext(object);
    }

    private void selectIndex(Integer n, Object object) {
        if (this.useValues) {
            n = this.indexOfValue(n.intValue());
        }
        // An index out of range, including the -1 returned for a missing id, leaves the previous
        // label in place.
        if (n >= 0 && n < this.options.length) {
            this.select(this.options[n.intValue()].getLabel(), object);
        }
    }
    
    // Finds the index of the option carrying the given value, or -1.
    private int indexOfValue(int n) {
        int n2;
        n2 = 0;
        while (n2 < this.options.length) {
            if (n == this.options[n2].id) {
                return n2;
            }
            ++n2;
        }
        return -1;
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        this.selectIndex((Integer) value, source);
    }

    @Override
    public final Object getValue() {
        return this.selected;
    }

    /**
     * Writing a label only changes the text shown; nothing is written to the source model here.
     */
    @Override
    public final void update(Object object, Object object2) {
        this.select((String) object, object2);
    }
}

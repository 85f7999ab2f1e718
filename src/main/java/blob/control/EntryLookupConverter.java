/*
 * Read-only view that shows an integer model as the label of the choice option with that value.
 * The options are read from the source's style once, in the constructor, and writes and update
 * notifications are ignored.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.choice.ChoiceOption;

public final class EntryLookupConverter extends DerivedBinding {
    private final ChoiceOption[] entries;

    public EntryLookupConverter(ValueModel source) {
        super(source);
        this.entries = source.getStyle().getOptions();
    }

    @Override
    public final Object toView(Object value) {
        // Returns the first matching option's label. When no option matches, the view shows an
        // empty string.
        for (ChoiceOption entry : this.entries) {
            if (entry.value == (Integer) value) {
                return entry.getLabel();
            }
        }
        return "";
    }

    @Override
    public final Object toModel(Object value) {
        return null;
    }

    @Override
    public final void update(Object value, Object origin) {
    }

    @Override
    public final void notifyUpdate(Object value, Object origin) {
    }
}

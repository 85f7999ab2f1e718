/*
 * Keeps an integer choice in step with a list of boolean selectors, one per option of a
 * ChoiceType. When a selector turns true, a ChoiceListener writes that option's value into this
 * binding. toView reads the choice back from the first selected option. toModel sets each selector
 * to whether its option matches. detach removes only the listeners that the latest attach stored.
 */
package blob.choice;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.param.ParamFactory;

import java.util.ArrayList;
import java.util.List;

public final class ChoiceGroup extends DerivedBinding<Integer, Integer> {
    private final ChoiceOption[] sources;
    private final List<ValueModel<Boolean>> selectors;
    private final List<ChoiceListener> listeners = new ArrayList<>();

    /**
     * Selector i pairs with option i. attach walks the selectors while the conversions walk the
     * options, so both need the same length. The initial value is 0.
     */
    public ChoiceGroup(ChoiceType type, List selectors) {
        super(ParamFactory.create(0, type));
        this.sources = type.getOptions();
        this.selectors = selectors;
    }

    @Override
    public final void attach() {
        super.attach();
        listeners.clear();
        for(int i = 0; i < selectors.size(); i++) {
            // One listener per selector, stored so that detach can remove exactly the ones
            // added here.
            ChoiceListener listener = new ChoiceListener(this, sources[i]);
            listeners.add(listener);
            selectors.get(i).addListener(listener);
        }
    }

    @Override
    public final void detach() {
        super.detach();
        // Walks the stored listeners, not the selectors, so only listeners added by attach are
        // removed.
        for(int i = 0; i < listeners.size(); i++) {
            selectors.get(i).removeListener(listeners.get(i));
        }
        listeners.clear();
    }

    // The value of the first selected option, or -1 when none is selected.
    @Override
    public final Integer toView(Integer selected) {
        // Example: options valued 10, 20 and 30 with the second and third selected give 20,
        // because the first selected option wins.
        for(int i = 0; i < this.sources.length; i++) {
            if((this.selectors.get(i)).getValue()) {
                return this.sources[i].value;
            }
        }
        return -1;
    }

    // Selects exactly the options whose value matches.
    @Override
    public final Integer toModel(Integer selected) {
        for(int i = 0; i < this.sources.length; i++) {
            boolean matches = this.sources[i].value == selected;
            ValueModel<Boolean> selector;
            // Only selectors whose state differs are written, and this object is the sender.
            // Example: with values 10, 20 and 30, selecting 20 leaves only the second selector
            // true. A value matching no option, such as -1, clears them all.
            if((selector = this.selectors.get(i)).getValue() != matches) {
                selector.update(Boolean.valueOf(matches), this);
            }
        }
        return selected;
    }

    /**
     * Forwards one selector's change to the group, passing on the original sender.
     */
    static final class ChoiceListener implements ChangeListener<Boolean> {
        private final ValueModel<Integer> target;
        private final ChoiceOption source;

        ChoiceListener(ChoiceGroup parent, ChoiceOption source) {
            this.target = parent;
            this.source = source;
        }

        @Override
        public final void dataChanged(Boolean value, Object sender) {
            // A selector turning false is ignored; the group value changes only when some selector
            // becomes true.
            if(value) {
                this.target.update(source.value, sender);
            }
        }
    }
}

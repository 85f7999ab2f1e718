package blob.selector;

import blob.model2.ValueModel;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of entries of which one is chosen, the value being the position of the chosen entry.
 */
public class SelectorBar extends Selector {

    public SelectorBar(ScreenManager context) {
        super(context);
    }

    public final void setItems(SelectorItem[] items) {
        List<String> labels = new ArrayList<>();
        for (SelectorItem item : items) {
            labels.add(item.label);
        }
        setItems(labels);
    }

    @Override
    public final void bind(ValueModel<Integer> value) {
        setValue(value);
    }
}

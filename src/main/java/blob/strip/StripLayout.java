package blob.strip;

import blob.control.ValueView;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout of a strip that a builder makes: its parameters, its width switch, its size switches,
 * its extra values and its channel rows.
 */
public class StripLayout {
    public final List<ValueModel<?>> params = new ArrayList<>();
    public final List<ValueModel<?>> sizes = new ArrayList<>();
    public final List<ValueModel<?>> extras = new ArrayList<>();
    public StripRow[] items = new StripRow[0];
    private ValueView<?> width;

    public void addParam(ValueModel<?> param) {
        params.add(param);
    }

    public void addSize(ValueModel<?> size) {
        sizes.add(size);
    }

    public void addExtra(ValueModel<?> extra) {
        extras.add(extra);
    }

    public ValueView<?> getWidth() {
        return width;
    }

    public void setWidth(ValueView<?> width) {
        this.width = width;
    }
}

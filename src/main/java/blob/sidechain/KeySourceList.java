package blob.sidechain;

import blob.gauge.FilterGroup;
import blob.gauge.FilterSpec;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.route.RouteSource;
import blob.style.ColorValue;

/**
 * The sources that can feed a side-chain key input, and the scale of the value that picks one:
 * the value stores a source's id, the sources take equal steps, and the text is the source's
 * name. The key filter of the input goes with it.
 */
public abstract class KeySourceList extends ColorValue {
    public final FilterSpec filterSpec;
    private ValueModel<Integer> source;
    private FilterGroup filterGroup;

    protected KeySourceList(FilterSpec filterSpec) {
        super(1.0f);
        this.filterSpec = filterSpec;
    }

    /**
     * The sources offered now, each with the id the value stores for it.
     */
    public abstract Option<RouteSource>[] getKeyOptions();

    public void bindSource(ValueModel<Integer> source) {
        this.source = source;
    }

    public final ValueModel<Integer> getSource() {
        return source;
    }

    public void setFilterGroup(FilterGroup filterGroup) {
        this.filterGroup = filterGroup;
    }

    private static float stepOf(int count) {
        return count > 1 ? 1.0f / (count - 1) : 1.0f;
    }

    private static int clamp(int index, int count) {
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    public float normalize(float value) {
        Option<RouteSource>[] options = getKeyOptions();
        for (int i = 0; i < options.length; i++) {
            if (options[i].id == (int) value) {
                return i * stepOf(options.length);
            }
        }
        return 0.0f;
    }

    @Override
    public float denormalize(float normalized) {
        Option<RouteSource>[] options = getKeyOptions();
        if (options.length == 0) {
            return 0.0f;
        }
        return options[clamp(Math.round(normalized / stepOf(options.length)), options.length)].id;
    }

    @Override
    public String formatShort(float normalized) {
        Option<RouteSource>[] options = getKeyOptions();
        if (options.length == 0) {
            return "";
        }
        Object item = options[clamp(Math.round(normalized / stepOf(options.length)), options.length)].value;
        return item instanceof RouteSource ? ((RouteSource) item).getName() : String.valueOf(item);
    }
}

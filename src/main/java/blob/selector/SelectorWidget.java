package blob.selector;

import blob.clrouting.Attachable;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.stage.ScreenManager;
import blob.style.ColorValue;
import blob.widget.Widget;

/**
 * A selector shown as one view: it follows an integer property, maps the property's value to the
 * position of its option, and opens its editor on a click to pick another option.
 */
public class SelectorWidget<T extends Widget> extends Effect implements Attachable {
    public final T view;
    protected final String title;
    protected final IndexMapper indexMapper = new IndexMapper();
    public ValueModel<Integer> dataSource;
    public ColorValue scale;
    public Attachable clickListener;
    protected int selectedIndex;
    protected boolean expanded;

    private final ChangeListener<Integer> sourceListener = (value, source) -> applyFilter(value, source);
    private boolean pressed;

    public SelectorWidget(ScreenManager context, String title, T view) {
        super(context);
        this.title = title;
        this.view = view;
        addChild(view);
    }

    public void bindProperty(ValueModel<Integer> property) {
        if (dataSource != null) dataSource.removeListener(sourceListener);
        dataSource = property;
        if (property == null) return;
        property.addListener(sourceListener);
        setEnabled(true);
        refresh();
    }

    public void refresh() {
        if (dataSource != null) applyFilter(dataSource.getValue(), null);
    }

    /**
     * Shows the option that holds the given value.
     */
    public void applyFilter(Integer value, Object source) {
        if (value == null) return;
        int position = indexMapper.positionOf(value);
        if (position >= 0) selectItem(position);
    }

    /**
     * Shows the option at the given position.
     */
    public Option<String> selectItem(int i) {
        selectedIndex = i;
        return null;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Writes the value of the option at the given position to the property.
     */
    public void onItemSelected(int i) {
        setExpanded(false);
        if (dataSource != null) dataSource.update(Integer.valueOf(indexMapper.valueAt(i)), this);
    }

    /**
     * Opens the editor with the given position picked; the plain selector only marks itself
     * expanded.
     */
    public void openEditor(int i) {
        setExpanded(true);
    }

    @Override
    public void onClick(int i) {
        if (clickListener != null) {
            clickListener.onClick(i);
        } else {
            openEditor(selectedIndex);
        }
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        if (!enabled) return false;
        pressed = true;
        return true;
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        if (!pressed) return;
        pressed = false;
        if (x < 0f || y < 0f || x > boundsWidth || y > boundsHeight) return;
        setExpanded(true);
        onClick(selectedIndex);
    }

    @Override
    public void dispose() {
        if (dataSource != null) dataSource.removeListener(sourceListener);
        super.dispose();
    }

    /**
     * Maps the positions of the options to their ids, which are the stored values; where no
     * option has a number, the stored value is the position.
     */
    public static final class IndexMapper {
        private Option<?>[] entries = new Option<?>[0];
        private boolean numbered;

        public void setEntries(Option<?>[] entries) {
            this.entries = entries == null ? new Option<?>[0] : entries;
            numbered = Option.numbered(this.entries);
        }

        /**
         * The position itself when it lies among the entries, else -1.
         */
        public int indexOf(int position) {
            return position >= 0 && position < entries.length ? position : -1;
        }

        public int valueAt(int position) {
            Option<?> entry = entries[position];
            return entry == null || !numbered ? position : entry.id;
        }

        public int positionOf(int value) {
            if (!numbered) return indexOf(value);
            for (int i = 0; i < entries.length; i++) {
                if (entries[i] != null && entries[i].id == value) return i;
            }
            return -1;
        }
    }
}

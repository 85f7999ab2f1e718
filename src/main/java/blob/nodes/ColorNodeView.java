package blob.nodes;

import blob.async.Promise;
import blob.controls.ControlNode;
import blob.editor2.ElementSpec;
import blob.layout3.ButtonControl;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.List;
import java.util.function.Consumer;

/**
 * Layout widget styled from its node's "color" control: the chosen theme index picks the style,
 * and without one the node's own style class is used.
 */
public class ColorNodeView<T extends Widget, C extends BaseNode> extends LayoutWidget<T, C> {
    protected final String styleName;

    public ColorNodeView(ScreenManager screen, C host, T view, String styleName) {
        super(screen, host, view);
        this.styleName = styleName;
    }

    @Override
    public Promise<Void> load() {
        return super.load().then(v -> exec(styleName));
    }

    /**
     * Takes the index from the color control's model.
     */
    @Override
    public void onEvent(Object source, int index, boolean force) {
        final ControlNode color = host.getAction("color");
        final ValueModel<?> model = color == null ? null : color.getModel();
        if (model != null && model.getValue() instanceof Number) {
            selectIndex(((Number) model.getValue()).intValue());
        }
        super.onEvent(source, index, force);
    }

    /**
     * Applies the theme at the index; an index outside the themes applies the node's own style.
     */
    public void selectIndex(int index) {
        final List<ElementSpec> themes = ButtonControl.getThemes();
        exec(index >= 0 && index < themes.size() ? themes.get(index).selector : styleName);
    }

    public void showMessage(String style) {
        view.setStyle(style);
    }

    public void exec(Object style) {
        showMessage((String) style);
    }

    /**
     * Follows a model holding a style path and hands each new path to its callback.
     */
    public static final class ColorPicker implements ChangeListener<Object> {
        private final Consumer<String> callback;
        private String path;
        private ValueModel<Object> source;

        public ColorPicker(String path, Consumer<String> callback) {
            this.path = path;
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        public void bind(ValueModel<?> model) {
            dispose();
            source = (ValueModel<Object>) model;
            source.addListener(this);
            dataChanged(source.getValue(), source);
        }

        @Override
        public void dataChanged(Object value, Object origin) {
            path = value == null ? "" : String.valueOf(value);
            callback.accept(path);
        }

        public void dispose() {
            if (source != null) {
                source.removeListener(this);
                source = null;
            }
        }
    }
}

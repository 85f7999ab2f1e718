package blob.widget;

import blob.act.TextLabel;
import blob.button.Button;
import blob.clrouting.Dimens;
import blob.editors.Chooser;
import blob.effect.Effect;
import blob.input.InputField;
import blob.layout6.DockLayout;
import blob.layout6.FlowLayout;
import blob.model2.ValueModel;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor of one effect strip: its title over its value fields, switches and choosers, which flow
 * in rows in the order the strip adds them.
 */
public abstract class StripLayout extends Effect {
    public final Title titleView;
    private final List<Widget> controls = new ArrayList<>();

    protected StripLayout(ScreenManager context) {
        super(context);
        titleView = new Title(context);
        addChild(titleView);
    }

    /**
     * A titled field of a continuous value.
     */
    protected final InputField field(String title) {
        return add(new InputField(context, title));
    }

    protected final Switch toggle(String title) {
        return add(new Switch(context, title));
    }

    protected final Selector selector(String title) {
        return add(new Selector(context, title));
    }

    private <W extends Widget> W add(W control) {
        control.setSize(Dimens.itemWidth, Dimens.itemHeight);
        controls.add(control);
        addChild(control);
        return control;
    }

    @Override
    public LayoutNode buildLayout() {
        titleView.setHeight(Dimens.rowHeight);
        DockLayout root = new DockLayout(Dimens.spacing);
        root.setTop(titleView);
        FlowLayout rows = new FlowLayout(2);
        for (Widget control : controls) {
            rows.addChild(control);
        }
        rows.wrap(boundsWidth);
        root.center = rows.getLayout();
        return root.getLayout();
    }

    /**
     * The title of the strip, following a text model.
     */
    public static final class Title extends TextLabel {
        public Title(ScreenManager context) {
            super(context, "");
        }

        public void setModel(ValueModel<String> model) {
            bindText(model);
        }
    }

    /**
     * An on/off switch of the strip, following a boolean model.
     */
    public static final class Switch extends Button {
        public Switch(ScreenManager context, String title) {
            super(context, title);
        }

        @Override
        @SuppressWarnings({"rawtypes", "unchecked"})
        public void setModel(ValueModel model) {
            bind((ValueModel<Boolean>) model);
        }
    }

    /**
     * A choice of the strip, following an index model.
     */
    public static final class Selector extends Chooser {
        public Selector(ScreenManager context, String title) {
            super(context, title);
        }

        public void setModel(ValueModel<Integer> model) {
            bind(model);
        }

        /**
         * Binds the model and shows the given title in place of the selector's own.
         */
        public void setModel(ValueModel<Integer> model, String title) {
            label.setText(title);
            bind(model);
        }
    }
}

package blob.widgets;

import blob.act.TextLabel;
import blob.button.Button;
import blob.layout6.ListLayout;
import blob.model2.ValueModel;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.view.RegionWidget;

/**
 * A titled toggle: the title above a button that shows and switches one state.
 */
public class ToggleField extends RegionWidget {
    public final TextLabel title;
    public final Toggle toggle;

    public ToggleField(ScreenManager context, String title) {
        super(context);
        this.title = new TextLabel(context, title);
        this.toggle = new Toggle(context);
        addChild(this.title);
        addChild(this.toggle);
    }

    @Override
    public LayoutNode buildLayout() {
        ListLayout column = new ListLayout(ListLayout.Distribute, 0f);
        column.addChild(title);
        column.addChild(toggle);
        return column.getLayout();
    }

    /**
     * The button of the field; its text can follow a source of its own instead of a fixed text.
     */
    public static final class Toggle extends Button {
        public final TextSource textSource = new TextSource();

        public Toggle(ScreenManager context) {
            super(context, "");
        }

        public final class TextSource {
            /**
             * Shows the source's text on the button from now on.
             */
            public void setSource(ValueModel<String> source) {
                label.bindText(source);
            }
        }
    }
}

package blob.widgets;

import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.layout6.ListBuilder;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A column of panels, one under the other, each at its preferred height.
 */
public class PanelGroup extends Effect {

    public PanelGroup(ScreenManager context) {
        super(context);
    }

    @Override
    public LayoutNode buildLayout() {
        ListBuilder column = new ListBuilder(0, Dimens.SPACING);
        for (Widget child : children) column.addChild(child);
        return column.getLayout();
    }
}

package blob.groups;

import blob.clrouting.Dimens;
import blob.geometry.PointF;
import blob.stage.ScreenManager;
import blob.widget.Panel;
import blob.widget.Widget;

/**
 * A titled box around a group of settings; its children are laid out in the given number of
 * columns.
 */
public class GroupBox extends Panel {
    public final int columns;

    public GroupBox(ScreenManager context, String title) {
        this(context, title, 0);
    }

    public GroupBox(ScreenManager context, String title, int columns) {
        super(context, title, false);
        this.columns = columns;
    }

    /**
     * The size of the box with its items side by side, a default gap apart, below its title, as
     * the panel lays them out; the rows that hold boxes place them by it.
     */
    @Override
    public PointF getSize() {
        float width = -Dimens.defaultGap;
        float height = 0f;
        for (Widget item : getBodyItems()) {
            width += item.getSize().x + Dimens.defaultGap;
            height = Math.max(height, item.getSize().y);
        }
        return new PointF(Math.max(width, contentActor.getSize().x), height + contentActor.getSize().y + Dimens.spacing);
    }
}

package blob.lists;

import blob.act.TextLabel;
import blob.button.Button;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of rows in a group list: the title is the first row, the added widgets follow it
 * one below the other. The toggles are the group's buttons that select its rows.
 */
public class Group extends Effect {
    public final TextLabel title;
    public final GroupList<?> list;
    public final List<Widget> rows = new ArrayList<>();
    public final List<Button> toggles = new ArrayList<>();
    protected float padding;

    public Group(ScreenManager context, String title, GroupList<?> list) {
        super(context);
        this.title = new TextLabel(context, title);
        this.list = list;
        rows.add(this.title);
        super.addChild(this.title);
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    @Override
    public void addChild(Widget child) {
        super.addChild(child);
        rows.add(child);
    }

    /**
     * Lays the rows out again, after rows were added.
     */
    public void rebuild() {
        if (boundsWidth > 0f) onBoundsChanged();
    }

    @Override
    public void onBoundsChanged() {
        float rowHeight = Dimens.rowHeight;
        float y = boundsY + padding;
        for (Widget row : rows) {
            row.layout(boundsX + padding, y, boundsWidth - padding * 2, rowHeight);
            y += rowHeight;
        }
    }
}

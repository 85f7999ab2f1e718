package blob.groups;

import blob.stage.ScreenManager;
import blob.widget.Panel;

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
}

package blob.table;

import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A screen's content made of one widget, usually a table with its header, filling the screen.
 */
public class TableScreen<T extends Widget> extends Effect {
    public final T source;

    public TableScreen(ScreenManager context, T source) {
        super(context);
        this.source = source;
        addChild(source);
    }
}

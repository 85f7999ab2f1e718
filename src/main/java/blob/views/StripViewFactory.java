package blob.views;

import blob.stage.ScreenManager;
import blob.insert.InsertStrip;
import blob.layout4.ItemListPanel;
import blob.widgets.ListItem;

/** Factory for insert strip. Creates insert strip items. */
public final class StripViewFactory extends ItemListPanel {
    // Constructor. Create insert strip panel with given context.
    public StripViewFactory(final ScreenManager context) {
        super(context);
    }


    @Override
    public final ListItem createItem(final int index) {
        // Each index gets a new InsertStrip, and the index itself is ignored.
        return new InsertStrip(context);
    }
}

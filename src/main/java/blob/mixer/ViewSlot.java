package blob.mixer;

/**
 * Tap editor container
 */
public final class ViewSlot extends blob.widgets.Container<blob.widget.Widget> {
    /**
     * Creates the instance
     * @param manager screen manager
     */
    public ViewSlot(blob.stage.ScreenManager manager) {
        super(manager, new blob.frame.Frame(manager));
    }

    /**
     * Changes the current view
     * @param view new view widget to display
     */
    final void replaceView(blob.widget.Widget view) {
        // The old view is unbound and its listeners updated before it is dropped, so it stops
        // tracking the model.
        this.content.release();
        this.content.updateListeners();
        this.content = view;
        // When not yet laid out (width 0), bounds are left for the next layout pass.
        if (boundsWidth > 0.0F) this.content.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    /**
     * The height the slot asks for in the strip's layout.
     */
    final void setPreferredHeight(float height) {
        setHeight(height);
    }
}

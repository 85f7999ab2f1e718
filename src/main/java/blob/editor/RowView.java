package blob.editor;

import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * Base of the effect views: the controls side by side in equal shares of the width, in the order
 * they were placed, under the view's header when it has one.
 */
public abstract class RowView extends Effect {

    protected RowView(ScreenManager context) {
        super(context);
    }

    /**
     * Adds the widget as the next control of the view and gives it back.
     */
    protected final <W extends Widget> W place(W widget) {
        addChild(widget);
        return widget;
    }

    /**
     * A header takes the top quarter; the other controls share the rest.
     */
    @Override
    public void onBoundsChanged() {
        float headerHeight = 0f;
        int count = 0;
        for (Widget child : children) {
            if (child instanceof EffectHeader) {
                headerHeight = boundsHeight / 4;
                child.layout(boundsX, boundsY, boundsWidth, headerHeight);
            } else {
                count++;
            }
        }
        if (count == 0) return;
        float width = boundsWidth / count;
        int column = 0;
        for (Widget child : children) {
            if (child instanceof EffectHeader) continue;
            child.layout(boundsX + column * width, boundsY + headerHeight, width, boundsHeight - headerHeight);
            column++;
        }
    }
}

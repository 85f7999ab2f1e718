package blob.layout4;

import blob.effect.Effect;
import blob.geometry.PointF;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A panel that edits one block of a layout: it lays out the content that buildContent gives.
 */
public abstract class AbstractLayout extends Effect {
    protected Widget content;

    public AbstractLayout(ScreenManager context) {
        super(context);
    }

    /**
     * Replaces the child shown as the panel's content.
     */
    protected void setContent(Widget content) {
        if (this.content != null) {
            removeChild(this.content);
        }
        this.content = content;
        if (content != null) {
            addChild(content);
        }
    }

    /**
     * The layout of the panel; by default the content set with setContent.
     */
    public LayoutNode buildContent() {
        return content;
    }

    @Override
    public LayoutNode buildLayout() {
        return buildContent();
    }

    public PointF getPosition() {
        return position;
    }
}

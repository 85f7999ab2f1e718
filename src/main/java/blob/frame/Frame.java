package blob.frame;

import blob.effect.Effect;
import blob.geometry.PointF;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * An empty widget, standing where content is not there yet: of size 0, of a fixed size, or of
 * the size of another widget.
 */
public class Frame extends Effect {
    private final Widget model;

    public Frame(ScreenManager context) {
        super(context);
        model = null;
        setSize(0f, 0f);
    }

    public Frame(ScreenManager context, float size) {
        this(context);
        setSize(size, size);
    }

    public Frame(ScreenManager context, Widget model) {
        super(context);
        this.model = model;
    }

    @Override
    public PointF getSize() {
        return model != null ? model.getSize() : super.getSize();
    }
}

package blob.components;

import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A widget of child widgets of one kind that places them itself: each change of bounds runs
 * doLayout.
 */
public abstract class EffectContainer<T extends Widget> extends Effect {

    public EffectContainer(ScreenManager context) {
        super(context);
    }

    /**
     * Places the children in the present bounds.
     */
    public abstract void doLayout();

    @Override
    public void onBoundsChanged() {
        doLayout();
    }
}

package blob.controls;

import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * A bar of a set height over a list; a collapsible bar takes no height while it is disabled.
 */
public class FilterBar extends Effect {
    private boolean collapsible;
    private float barHeight;

    public FilterBar(ScreenManager context) {
        super(context);
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
        updateHeight();
    }

    public void setBarHeight(float height) {
        barHeight = height;
        updateHeight();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateHeight();
    }

    private void updateHeight() {
        setSize(-1f, collapsible && !enabled ? 0f : barHeight);
    }
}

package blob.choice;

import blob.button.Button;
import blob.clrouting.Dimens;
import blob.geometry.PointF;
import blob.lists.MapAdapter;
import blob.stage.ScreenManager;

/**
 * A list of option labels, one button each; a click reports the index of the option. Options
 * below the list are scrolled to with the mouse wheel.
 */
public class OptionList extends MapAdapter<String, Button> {

    public OptionList(ScreenManager context) {
        super(context);
    }

    public final void setItems(String[] labels) {
        clear();
        for (String label : labels) {
            add(new Button(context, label));
        }
    }

    /**
     * Moves the options by a row a wheel step while they reach past the list; an option moved out
     * of the list is hidden, so it neither draws nor takes a tap there.
     */
    @Override
    public boolean scrolled(float amountX, float amountY) {
        final float max = getItems().size() * Dimens.rowHeight - boundsHeight;
        if (max <= 0f) return false;
        final PointF scroll = getScrollPosition();
        scroll.y = Math.max(0f, Math.min(scroll.y + amountY * Dimens.rowHeight, max));
        setScrollPosition(scroll);
        for (Button option : getItems())
            option.setVisible(option.boundsY >= boundsY && option.boundsY + option.boundsHeight <= boundsY + boundsHeight + 1f);
        return true;
    }
}

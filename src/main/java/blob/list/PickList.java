package blob.list;

import blob.clrouting.PointerListener;
import blob.clrouting.PositionListener;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of items that can be reordered by dragging. Holding an item opens its menu instead: the
 * owner then follows the pointer until it is released.
 */
public class PickList extends Effect {
    private static final long HOLD_MILLIS = 500L;

    public PointerListener owner;
    private final PositionListener positionListener;
    private final List<Widget> items = new ArrayList<>();
    private int pressed = -1;
    private long pressedAt;
    private boolean menuOpen;

    public PickList(ScreenManager context, PositionListener positionListener) {
        super(context);
        this.positionListener = positionListener;
    }

    public void setItems(List<? extends Widget> items) {
        removeChildren(this.items);
        this.items.clear();
        this.items.addAll(items);
        for (Widget item : items) addChild(item);
        if (boundsWidth > 0) onBoundsChanged();
    }

    @Override
    public void onBoundsChanged() {
        if (items.isEmpty()) return;
        float width = boundsWidth / items.size();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).layout(boundsX + i * width, boundsY, width, boundsHeight);
        }
    }

    private int indexAt(float x) {
        if (items.isEmpty() || boundsWidth <= 0) return -1;
        int index = (int) (x / (boundsWidth / items.size()));
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        pressed = indexAt(x);
        if (pressed < 0) return false;
        pressedAt = System.currentTimeMillis();
        menuOpen = false;
        return true;
    }

    @Override
    public void touchDragged(float x, float y) {
        if (pressed < 0) return;
        if (!menuOpen && indexAt(x) == pressed && System.currentTimeMillis() - pressedAt >= HOLD_MILLIS && owner != null) {
            menuOpen = true;
            owner.showItemMenu(pressed);
        }
        if (menuOpen) owner.onPointerMove(x + boundsX, y + boundsY);
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        if (pressed < 0) return;
        if (menuOpen) {
            owner.onPointerClick(x + boundsX, y + boundsY, pressed);
            owner.onPointerRelease();
        } else if (positionListener != null) {
            positionListener.positionChanged(pressed, indexAt(x));
        }
        pressed = -1;
        menuOpen = false;
    }
}

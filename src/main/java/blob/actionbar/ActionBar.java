package blob.actionbar;

import blob.button.Button;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.menu.Handles;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A bar of actions: its children side by side, each as wide as it asks to be, at the bar's
 * height.
 */
public class ActionBar extends Effect {
    public ActionBar(ScreenManager context) {
        super(context);
    }

    @Override
    public void onBoundsChanged() {
        float x = boundsX;
        for (Widget child : children) {
            if (!child.isVisible()) continue;
            float width = child.getSize().x < 0f ? boundsHeight : child.getSize().x;
            child.layout(x, boundsY, width, boundsHeight);
            x += width + Dimens.gap;
        }
    }

    /**
     * One button per menu entry, in a row of square buttons; a click tells the owner the entry's
     * action id.
     */
    public static class ActionGroup extends Effect {
        public Attachable owner;
        private final Button[] buttons;

        public ActionGroup(ScreenManager context, Handles[] items) {
            super(context);
            buttons = new Button[items.length];
            for (int i = 0; i < items.length; i++) {
                final Handles item = items[i];
                Button button = new Button(context, item.title, "action");
                button.index = item.id;
                button.target = id -> {
                    if (owner != null) owner.onClick(id);
                };
                buttons[i] = button;
                addChild(button);
            }
        }

        /**
         * Sets the side of each button; the group is as wide as its buttons.
         */
        public void setSize(float side) {
            setSize(buttons.length * side + Math.max(0, buttons.length - 1) * Dimens.gap, side);
        }

        /**
         * A height given alone makes the buttons square: the group is as wide as they are.
         */
        @Override
        public void setHeight(float height) {
            setSize(height);
        }

        @Override
        public void onBoundsChanged() {
            if (buttons.length == 0) return;
            float side = Math.min(boundsHeight, (boundsWidth - Dimens.gap * (buttons.length - 1)) / buttons.length);
            float x = boundsX + boundsWidth;
            for (int i = buttons.length - 1; i >= 0; i--) {
                x -= side;
                buttons[i].layout(x, boundsY + (boundsHeight - side) * 0.5f, side, side);
                x -= Dimens.gap;
            }
        }
    }
}

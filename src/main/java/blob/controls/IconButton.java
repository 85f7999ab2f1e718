package blob.controls;

import blob.act.TextLabel;
import blob.chart.Chart;
import blob.clrouting.Attachable;
import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * A button of an icon and a caption; a tap that is released on the button tells the click
 * listener the button's id.
 */
public class IconButton extends Effect {

    /**
     * The icon of a button, drawn from the "icon" style of the icon's name.
     */
    public static class Glyph extends Chart {
        private String name;
        private String tint;

        public Glyph(ScreenManager context, String name) {
            super(context, "icon");
            setIcon(name);
        }

        public final void setIcon(String name) {
            this.name = name;
            setStyleClass(styleClass());
        }

        /**
         * Draws the icon in the named colour of the style sheet; null for the icon's own colour.
         */
        public final void setTint(String tint) {
            this.tint = tint;
            setStyleClass(styleClass());
        }

        private String styleClass() {
            String style = name == null ? "icon" : "icon " + name;
            return tint == null ? style : style + " " + tint;
        }
    }

    public final Glyph icon;
    public final TextLabel caption;
    public Attachable clickListener;
    public int id;

    private boolean pressed;

    public IconButton(ScreenManager context, String iconName, String text) {
        super(context);
        this.icon = new Glyph(context, iconName);
        this.caption = new TextLabel(context, text);
        addChild(icon);
        addChild(caption);
    }

    public void setText(String text) {
        caption.setText(text);
    }

    public void setTint(String tint) {
        icon.setTint(tint);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        if (!enabled) return false;
        pressed = true;
        return true;
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        if (!pressed) return;
        pressed = false;
        // A release outside the button cancels the click.
        if (x < 0f || y < 0f || x > boundsWidth || y > boundsHeight) return;
        onClick(id);
    }

    public void onClick(int id) {
        if (clickListener != null) {
            clickListener.onClick(id);
        }
    }
}

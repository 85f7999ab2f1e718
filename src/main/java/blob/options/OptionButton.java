package blob.options;

import blob.act.TextLabel;
import blob.chart.Chart;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * One choice of a group of options: a face (a switch or an icon) with a caption under it. A
 * click tells the listener the button's index.
 */
public class OptionButton extends Effect {
    /**
     * Told when the option a button shows changes.
     */
    public interface Callback {
        void onOptionChanged();
    }

    public final Widget control;
    public final TextLabel caption;
    public Attachable listener;
    public Callback callback;
    public String styleName = "";
    public int index;
    public int optionId;
    public boolean primary = true;
    /** The button's share of its row, against its neighbours'. */
    public float weight = 1f;

    private boolean selected;
    private boolean pressed;

    public OptionButton(ScreenManager context, ToggleControl control) {
        super(context);
        position.x = Dimens.buttonWidth;
        this.control = control;
        this.caption = new TextLabel(context, "");
        addChild(control);
        addChild(caption);
    }

    public OptionButton(ScreenManager context, String icon, String text) {
        super(context);
        position.x = Dimens.buttonWidth;
        this.control = new Chart(context, "icon " + icon);
        this.caption = new TextLabel(context, text);
        addChild(control);
        addChild(caption);
    }

    /**
     * Shows the given option of the controller's choice, captioned as the sends page names it.
     */
    public void bind(ChannelController<?> controller, Option<?> option) {
        optionId = option.id;
        caption.setText(blob.taps.TapLabels.label(option, controller));
        if (!styleName.isEmpty()) caption.setStyle(styleName);
        if (callback != null) callback.onOptionChanged();
    }

    public void setLayout(@ToggleControl.LayoutMode int mode, int compact) {
        if (control instanceof ToggleControl) ((ToggleControl) control).setLayout(mode, compact);
        requestLayout();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (control instanceof ToggleControl) {
            ((ToggleControl) control).setOn(selected);
        } else {
            caption.setStyle(selected ? "selected" : styleName);
        }
    }

    public final boolean isSelected() {
        return selected;
    }

    @Override
    public void onBoundsChanged() {
        final float captionHeight = Math.min(boundsHeight, Math.max(caption.getSize().y, 0f));
        control.layout(boundsX, boundsY, boundsWidth, boundsHeight - captionHeight);
        caption.layout(boundsX, boundsY + boundsHeight - captionHeight, boundsWidth, captionHeight);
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
        if (x < 0f || y < 0f || x > boundsWidth || y > boundsHeight) return;
        if (listener != null) listener.onClick(index);
    }
}

package blob.settingitems;

import blob.act.TextLabel;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * One row of a settings list: the title and the description on the left, the control that
 * changes the setting on the right. An emphasized row shows its title in the emphasized style.
 */
public abstract class SettingItem extends Effect {
    public boolean emphasized;
    protected final TextLabel titleLabel;
    protected final TextLabel descriptionLabel;
    protected Widget control;

    protected SettingItem(ScreenManager context) {
        super(context);
        titleLabel = new TextLabel(context, "");
        descriptionLabel = new TextLabel(context, "");
        addChild(titleLabel);
        addChild(descriptionLabel);
        setSize(-1f, Dimens.rowHeight * 1.5f);
    }

    public SettingItem setTitle(String title) {
        titleLabel.setText(title);
        return this;
    }

    public SettingItem setDescription(String description) {
        descriptionLabel.setText(description);
        return this;
    }

    /**
     * Sets the control shown on the right of the row.
     */
    protected final void setControl(Widget control) {
        if (this.control != null) {
            removeChild(this.control);
        }
        this.control = control;
        addChild(control);
    }

    @Override
    public void onBoundsChanged() {
        titleLabel.setStyle(emphasized ? "emphasized" : "");
        float textWidth = control == null ? boundsWidth : boundsWidth * 0.6f;
        float titleHeight = boundsHeight * 0.5f;
        titleLabel.layout(boundsX, boundsY, textWidth, titleHeight);
        descriptionLabel.layout(boundsX, boundsY + titleHeight, textWidth, boundsHeight - titleHeight);
        if (control != null) {
            control.layout(boundsX + textWidth, boundsY, boundsWidth - textWidth, boundsHeight);
        }
    }
}

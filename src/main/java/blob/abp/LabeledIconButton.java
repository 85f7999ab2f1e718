package blob.abp;

import blob.button.Button;
import blob.chart.Chart;
import blob.clrouting.Attachable;
import blob.stage.ScreenManager;

/**
 * A button with an icon and a label under it; a click runs its click action.
 */
public class LabeledIconButton extends Button {
    public final String iconName;
    public Attachable clickAction;
    public final Chart indicator;
    public float iconSize;

    public LabeledIconButton(ScreenManager context, String iconName, String label) {
        super(context, label, "icon");
        this.iconName = iconName;
        indicator = new Chart(context, "indicator");
        addChild(indicator);
    }

    public void setIconSize(float iconSize) {
        this.iconSize = iconSize;
    }

    @Override
    public void onClick(int index) {
        super.onClick(index);
        if (clickAction != null) {
            clickAction.onClick(index);
        }
    }
}

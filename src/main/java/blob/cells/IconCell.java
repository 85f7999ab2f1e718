package blob.cells;

import blob.act.TextLabel;
import blob.effect.Effect;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.widget.Label;

/**
 * A table cell with an icon in front of its text; the icon is drawn at iconScale of the cell's
 * height.
 */
public class IconCell extends Effect {
    public final Label icon;
    public final TextLabel label;
    public float iconScale = 1f;

    public IconCell(ScreenManager context, String text, String iconKey, int align, int renderMode) {
        super(context);
        icon = new Label(context, iconKey);
        label = new TextLabel(context, text, align, renderMode);
        addChild(icon);
        addChild(label);
    }

    public void bind(ValueModel<String> text) {
        label.bindText(text);
    }

    @Override
    public void onBoundsChanged() {
        float iconSize = boundsHeight * iconScale;
        icon.layout(boundsX, boundsY + (boundsHeight - iconSize) / 2f, iconSize, iconSize);
        label.layout(boundsX + iconSize, boundsY, Math.max(0f, boundsWidth - iconSize), boundsHeight);
    }
}

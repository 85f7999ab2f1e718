package blob.menu;

import blob.chart.Chart;
import blob.clrouting.Dimens;
import blob.color.ColorPacking;
import blob.effect.Effect;
import blob.graphics.Colors;
import blob.label.LabelView;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu laid over other widgets: one entry per handle, stacked from the top; the entry under the
 * pointer is drawn in the highlight color.
 */
public class MenuPanel extends Effect {
    public Handles[] handles;
    public final List<LabelView> entries = new ArrayList<>();
    public float normalColor = ColorPacking.toPackedFloat(Colors.WHITE);
    public float highlightColor = Colors.parse("255,200,0");
    private final Chart background;

    public MenuPanel(ScreenManager context, Handles[] handles) {
        super(context);
        background = new Chart(context, "menu");
        addChild(background);
        setItems(handles);
    }

    public void setItems(Handles[] handles) {
        this.handles = handles;
        removeChildren(entries);
        entries.clear();
        for (Handles handle : handles) {
            LabelView entry = new LabelView(context, handle.title);
            entry.setColor(normalColor);
            entries.add(entry);
            addChild(entry);
        }
        if (boundsWidth > 0) onBoundsChanged();
    }

    @Override
    public void onBoundsChanged() {
        float rowHeight = Dimens.rowHeight;
        background.layout(boundsX, boundsY, boundsWidth, Math.min(boundsHeight, rowHeight * entries.size()));
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).layout(boundsX, boundsY + i * rowHeight, boundsWidth, rowHeight);
        }
    }
}

package blob.lists;

import blob.act.TextLabel;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * A titled list: the title above, the list filling the rest of the panel.
 */
public class ListPanel<T, V extends blob.widget.Widget> extends Effect {
    public final MapAdapter<T, V> list;
    private final TextLabel title;

    public ListPanel(ScreenManager context, MapAdapter<T, V> list, String title) {
        super(context);
        position.x = Dimens.buttonWidth;
        this.title = new TextLabel(context, title);
        this.list = list;
        addChild(this.title);
        addChild(list);
    }

    @Override
    public void onBoundsChanged() {
        float titleHeight = Math.min(Dimens.rowHeight, boundsHeight);
        title.layout(boundsX, boundsY, boundsWidth, titleHeight);
        list.layout(boundsX, boundsY + titleHeight, boundsWidth, boundsHeight - titleHeight);
    }
}

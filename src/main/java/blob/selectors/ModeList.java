package blob.selectors;

import blob.button.Button;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.modes.Mode;
import blob.modes.ModeCatalog;
import blob.modes.ModeGroup;
import blob.modes.SelectionSource;
import blob.processing.ProcessContext;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;

/**
 * A column of mode entries from the top, each one item height tall.
 */
public class ModeList extends Effect {
    private float itemHeight = Dimens.rowHeight;

    public ModeList(ScreenManager context) {
        super(context);
    }

    public void setItemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
        onBoundsChanged();
    }

    public void add(Widget entry) {
        addChild(entry);
        onBoundsChanged();
    }

    /**
     * Shows one entry a mode of each group; a click on an entry selects its group and mode in the
     * owner.
     */
    public void show(SelectionSource owner, ModeCatalog<? extends Mode> groups, ProcessContext<?> processContext) {
        removeChildren(new ArrayList<>(children));
        for (ModeGroup<? extends Mode> group : groups) {
            for (Mode mode : group.modes) {
                Button entry = new Button(context, group.name + " " + (mode.id + 1));
                entry.target = id -> {
                    owner.selectedGroup().update(group.id, this);
                    owner.selectedMode().update(mode.id, this);
                };
                addChild(entry);
            }
        }
        onBoundsChanged();
    }

    @Override
    public void onBoundsChanged() {
        float top = boundsY;
        for (Widget child : children) {
            child.layout(boundsX, top, boundsWidth, itemHeight);
            top += itemHeight;
        }
    }
}

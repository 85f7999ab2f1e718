package blob.lists;

import blob.effect.Effect;
import blob.layout6.DockLayout;
import blob.scroll.VerticalScroller;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of titled groups whose rows scroll together in one column.
 */
public class GroupList<G extends Group> extends Effect {
    public final List<G> groups = new ArrayList<>();
    public final Scroller scroller;

    public GroupList(ScreenManager context) {
        super(context);
        scroller = new Scroller(context);
        addChild(scroller);
    }

    /**
     * Called when the list's popup closes.
     */
    public void onClose() {
    }

    protected final Layouts layouts() {
        return new Layouts();
    }

    /**
     * The column that scrolls the rows of all groups.
     */
    public static final class Scroller extends VerticalScroller {
        public Scroller(ScreenManager context) {
            super(context);
        }

        public void addItem(Widget item) {
            addChild(item);
        }
    }

    /**
     * Makes the layouts a group list is arranged with.
     */
    public static final class Layouts {
        public DockLayout dock(float gap, boolean stretch) {
            DockLayout dock = new DockLayout(gap);
            dock.fitCenter = stretch ? DockLayout.STRETCH : DockLayout.NO_STRETCH;
            return dock;
        }
    }
}

/*
 * Lays out a title, an optional header chart and the remaining children, which form the body. It
 * does this on each bounds change by building fresh layout objects. A DockLayout puts the title on
 * top, and its centre holds the body FlowLayout, paired with the border scroll pane and with the
 * header when they are present. After layout, the widget's height is rewritten to the body height
 * plus the title height plus one spacing.
 */
package blob.widget;

import blob.clrouting.Dimens;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.FlowLayout;
import blob.layout6.LayoutBase;
import blob.layout6.PairLayout;
import blob.chart.Chart;
import blob.scroll.ScrollPane;
import blob.act.TextLabel;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.geometry.PointF;

import java.util.List;

/**
 * Container with a title label, an optional header chart and a body made of
 * the remaining children.
 */
public class Panel extends Effect {
    public final TextLabel contentActor;

    protected Chart header;
    protected ScrollPane border;

    /**
     * Gap between body lines; a change takes effect at the next onBoundsChanged.
     */
    private float padding = Dimens.spacing;

    public Panel(ScreenManager context, String title, boolean hasHeader) {
        super(context);
        if (hasHeader) {
            header = new Chart(context);
            addChild(header);
        }
        contentActor = new TextLabel(context, title, header != null ? 0 : 1);
        addChild(contentActor);
    }

    public final void setPadding(float padding) { this.padding = padding; }

    // Children after the header chart (if any) and the title label.
    protected List<? extends Widget> getBodyItems() {
        // Skips the children added in the constructor: header then title gives an offset of 2, and
        // the title alone gives 1. The sublist is a view of children, not a copy.
        return children.subList(header != null ? 2 : 1, children.size());
    }

    @Override
    public void onBoundsChanged() {
        DockLayout dock = new DockLayout(Dimens.spacing);
        dock.setTop(contentActor);

        FlowLayout body = new FlowLayout();
        body.fillMode = 0;
        body.lineGap = padding;
        for (Widget w : getBodyItems()) {
            body.addChild(w);
        }
        LayoutBase bodyLayout = body.getLayout();

        if (border != null) {
            border.setSize(-1f, -1f);
            LayoutBase stack;
            if (header != null) {
                PairLayout topRow = new PairLayout(new Extractor(border).getLayout(), header);
                topRow.mirrored = true;
                PairLayout pair = new PairLayout(bodyLayout, topRow.getLayout());
                pair.mirrored = true;
                stack = pair.getLayout();
            } else {
                PairLayout pair = new PairLayout(bodyLayout, border);
                pair.mirrored = true;
                stack = pair.getLayout();
            }
            dock.center = stack;
        } else if (header != null) {
            dock.center = new PairLayout(new Extractor(bodyLayout).getLayout(), header).getLayout();
        } else {
            dock.center = bodyLayout;
        }

        dock.getLayout();
        dock.layout(boundsX, boundsY, boundsWidth, boundsHeight);

        PointF bodySize = body.getSize();
        position.x = dock.getSize().x;
        // Example: a body 120 high, a title 30 high and a spacing of 8 give 158. That value also
        // replaces boundsHeight, so the panel takes its content's height rather than the height it
        // was given.
        position.y = bodySize.y + contentActor.getSize().y + Dimens.spacing;
        boundsHeight = position.y;
    }
}

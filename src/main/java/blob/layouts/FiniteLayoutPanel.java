package blob.layouts;

import blob.render.SpriteRenderer;
import blob.scene2.LayoutNode;
import blob.widget.Widget;

/**
 * Places a node on top, one at the bottom and the center between them, with spacing between
 * them. A node without a preferred height shares the height left with the center.
 */
public final class FiniteLayoutPanel {

    private final float spacing;
    private LayoutNode top;
    private LayoutNode bottom;
    public LayoutNode center;

    public FiniteLayoutPanel(float spacing) {
        this.spacing = spacing;
    }

    public void setTop(LayoutNode top) {
        this.top = top;
    }

    public void setBottom(LayoutNode bottom) {
        this.bottom = bottom;
    }

    public Widget build() {
        final LayoutNode[] parts = {top, center, bottom};
        final float gap = spacing;
        return new Widget(LayoutBuilder.contextOf(parts)) {
            @Override
            public void draw(SpriteRenderer renderer, float parentAlpha) {
            }

            @Override
            public void onBoundsChanged() {
                float fixed = 0f;
                int shared = 0;
                int count = 0;
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i] == null) continue;
                    count++;
                    if (i == 1 || parts[i].getSize().y < 0f) shared++;
                    else fixed += parts[i].getSize().y;
                }
                fixed += gap * Math.max(0, count - 1);
                float rest = shared == 0 ? 0f : Math.max(0f, boundsHeight - fixed) / shared;
                float y = boundsY;
                for (int i = 0; i < parts.length; i++) {
                    LayoutNode part = parts[i];
                    if (part == null) continue;
                    float height = i == 1 || part.getSize().y < 0f ? rest : part.getSize().y;
                    part.layout(boundsX, y, boundsWidth, height);
                    y += height + gap;
                }
            }
        };
    }
}

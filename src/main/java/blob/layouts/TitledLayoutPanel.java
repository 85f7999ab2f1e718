package blob.layouts;

import blob.clrouting.Dimens;
import blob.render.SpriteRenderer;
import blob.scene2.LayoutNode;
import blob.widget.Widget;

/**
 * Puts a header row of an icon and a title above the content. The row takes the title's
 * preferred height, or a row's height where it has none; the icon is square at its left.
 */
public final class TitledLayoutPanel {

    private final LayoutNode title;
    private final LayoutNode icon;
    private final LayoutNode content;

    public TitledLayoutPanel(LayoutNode title, LayoutNode icon, LayoutNode content) {
        this.title = title;
        this.icon = icon;
        this.content = content;
    }

    public Widget build() {
        final LayoutNode title = this.title;
        final LayoutNode icon = this.icon;
        final LayoutNode content = this.content;
        return new Widget(LayoutBuilder.contextOf(title, icon, content)) {
            @Override
            public void draw(SpriteRenderer renderer, float parentAlpha) {
            }

            @Override
            public void onBoundsChanged() {
                float rowHeight = title.getSize().y < 0f ? Dimens.ROW_HEIGHT : title.getSize().y;
                rowHeight = Math.min(rowHeight, boundsHeight);
                float rowY = boundsY + boundsHeight - rowHeight;
                icon.layout(boundsX, rowY, rowHeight, rowHeight);
                title.layout(boundsX + rowHeight, rowY, Math.max(0f, boundsWidth - rowHeight), rowHeight);
                content.layout(boundsX, boundsY, boundsWidth, Math.max(0f, boundsHeight - rowHeight));
            }
        };
    }
}

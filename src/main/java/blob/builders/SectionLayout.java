package blob.builders;

import blob.clrouting.Dimens;
import blob.geometry.PointF;
import blob.layout6.LayoutBase;
import blob.scene2.LayoutNode;

/**
 * A section: a header row of a title and a side control, with the content below it.
 */
public final class SectionLayout extends LayoutBase {
	private final LayoutNode title;
	private final LayoutNode side;
	private final LayoutNode content;

	public SectionLayout(LayoutNode title, LayoutNode side, LayoutNode content) {
		this.title = title;
		this.side = side;
		this.content = content;
		children.add(title);
		children.add(side);
		children.add(content);
	}

	@Override
	public final LayoutBase getLayout() {
		return this;
	}

	@Override
	public final PointF getSize() {
		final PointF contentSize = content.getSize();
		// A content size of -1 means "fill", which stays -1 here.
		size.x = contentSize.x;
		size.y = contentSize.y == -1.0F ? -1.0F : contentSize.y + Dimens.labelHeight + Dimens.gap;
		return size;
	}

	@Override
	public final void layout(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		final float header = Math.min(Dimens.labelHeight, height);
		final float sideWidth = Math.min(Math.max(0.0F, side.getSize().x), width);
		title.layout(x, y, Math.max(0.0F, width - sideWidth - Dimens.gap), header);
		side.layout(x + width - sideWidth, y, sideWidth, header);
		content.layout(x, y + header + Dimens.gap, width, Math.max(0.0F, height - header - Dimens.gap));
	}
}

/*
 * Wraps an optional icon and a content-plus-label pair in an inner spaced layout and forwards
 * placement to it. getLayout() builds that inner layout. It adds an inset box for the icon when
 * one is set, then a PairLayout of the first child (inset by spacing) with the label. Finally it
 * copies the inner layout's size into this node. getLayout() must run before layout(), because
 * layout() delegates to the inner layout that getLayout() creates.
 */
package blob.layout6;

import blob.annotation.ChildElement;
import blob.clrouting.Dimens;
import blob.scene2.LayoutNode;
import blob.widget.Widget;

public final class CompositeLayout extends LayoutBase
{
      public LayoutNode icon, label;

      // Layout that places icon and content
      private SpacedLayout innerLayout;

      public float spacing;

      // Layout mode to place icon and title unit in
      @SpacedLayout.LayoutMode
      public int layoutMode = SpacedLayout.SpaceBetween;

      // Layout's size mode
      @SpacedLayout.SizeMode
      public int sizeMode = SpacedLayout.MAX_EXTENT;
      @SpacedLayout.CrossAlignment
      public int crossAlignment = SpacedLayout.CROSS_ALIGN_CENTER;

      private float iconPadding;

      public CompositeLayout()
      {
            spacing = Dimens.defaultGap;
      }

      public CompositeLayout(
            LayoutNode icon,
            Widget label,
            LayoutNode layout
      )
      {
            this();
            this.icon = icon;
            this.label = label;
            // The given layout becomes children.get(0), which getLayout() pairs with the label.
            this.children.add(layout);
      }

      @ChildElement
      public final void addChild(LayoutBase child)
      {
            children.add(child);
      }

      @Override
      public final LayoutBase getLayout()
      {
            // Each call builds a fresh inner layout, dropping the previous one and the boxes added
            // to it.
            innerLayout = new ListBuilder(
                  layoutMode,
                  0f
            );

            innerLayout.sizeMode = sizeMode;
            innerLayout.crossAlignment = crossAlignment;

            if(icon != null) {
                  Extractor iconBox = new Extractor(icon).setInset(0f);
                  iconBox.insetAfter = iconPadding;
                  innerLayout.addChild(iconBox.getLayout());
            }

            // Needs at least one child; with an empty list, get(0) throws
            // IndexOutOfBoundsException.
            innerLayout.addChild(new PairLayout(new Extractor(children.get(0))
                  .setInset(spacing).getLayout(), label).getLayout());

            innerLayout.getLayout();

            // From here on this node reports the inner layout's size as its own.
            this.size.set(innerLayout.size);

            return innerLayout;
      }

      @Override
      public final void layout(
            float x,
            float y,
            float width,
            float height
      )
      {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            // innerLayout is null until getLayout() has run, so calling layout() earlier throws
            // NullPointerException.
            innerLayout.layout(x, y, width, height);
      }
}

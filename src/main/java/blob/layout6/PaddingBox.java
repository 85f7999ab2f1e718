/*
 * Places one child inside the given rectangle at the child's preferred size. The size is limited
 * to the rectangle and aligned by horizontalAlign and verticalAlign. A preferred size of -1 on an
 * axis takes the whole offered extent on that axis. This box's size and bounds are the child's
 * own, so it adds no extent of its own to its parent's measurements.
 */
package blob.layout6;

import blob.scene2.LayoutNode;
import blob.geometry.PointF;
import blob.geometry.RectangleF;

public final class PaddingBox extends LayoutBase
{
      /**
       * Must be set before layout(), getBounds() or getSize(), which all dereference it; the
       * no-argument constructor leaves it null.
       */
      public LayoutNode child;

      /**
       Horizontal alignment
       */
      @HorizontalAlignment
      public int horizontalAlign = CENTER;

      /**
       Vertical alignment
       */
      @VerticalAlignment
      private int verticalAlign = CENTER;
      @Expansion
      public int expand = NONE;

      public PaddingBox()
      {
      }

      public PaddingBox(final LayoutNode inner)
      {
            this.child = inner;
      }

      @Override
      public final void layout(final float x, final float y,
            final float width, final float height)
      {
            // Child size may be constrained by parent
            PointF childSize = child.getSize();
            float childW = childSize.x;
            float childH = childSize.y;

            // -1 on an axis takes the whole offered extent on that axis.
            if(childSize.x == -1f) {
                  childW = width;
            }

            if(childSize.y == -1f) {
                  childH = height;
            }

            // For example, a 200x50 child in a 150x100 rectangle is clamped to 150 wide and, when
            // centred, lands at xc = x and yc = y + 25.
            childW = Math.min(width, childW);
            childH = Math.min(height, childH);

            float xc = 0;
            float yc = 0;

            switch(horizontalAlign) {
                  case LEFT:
                        xc = x;
                        break;
                  case RIGHT:
                        xc = x + width - childW;
                        break;
                  case CENTER:
                  // Any value outside this group, including TOP and BOTTOM, falls back to
                  // centring.
                  default:
                        xc = x + width * 0.5f - childW * 0.5f;
                        break;
            }

            switch(verticalAlign) {
                  case TOP:
                        yc = y;
                        break;
                  case BOTTOM:
                        yc = y + height - childH;
                        break;
                  case CENTER:
                  default:
                        yc = y + height * 0.5f - childH * 0.5f;
                        break;

            }

            // CLIP keeps the aligned position but gives the child Integer.MAX_VALUE on both axes
            // instead of the clamped size.
            if(expand == CLIP) {
                  // Expand child even beyond parent bounds
                  childW = Integer.MAX_VALUE;
                  childH = Integer.MAX_VALUE;
            }

            child.layout(xc, yc, childW, childH);
      }

      @Override
      public final RectangleF getBounds()
      {
            // Bounds come from the child, because this layout() never writes the inherited x, y,
            // width and height.
            return child.getBounds();
      }

      @Override
      public final PointF getSize()
      {
            return child.getSize();
      }

      @Override
      public final LayoutBase getLayout()
      {
            return this;
      }

      /**
       * CENTER is 0 in both groups, and TOP and BOTTOM (3 and 4) differ from LEFT and RIGHT, so a
       * value from the wrong group falls back to centring.
       */
      public static final int
            CENTER = 0,
            LEFT   = 1,
            RIGHT  = 2;

      public @interface HorizontalAlignment {}

      public static final int
            TOP    = 3,
            BOTTOM = 4;

      public @interface VerticalAlignment {}

      public static final int
            NONE = 0,
            CLIP = 1;

      public @interface Expansion {}
}

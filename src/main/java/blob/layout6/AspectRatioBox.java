/*
 * Sizes children to an aspect ratio and stacks them vertically. fit() turns an offered width and
 * height into one child size, using minRatio, maxRatio and fitMode, and stores it in size.
 * layout() calls fit() with its own rectangle and gives every child that same size, one below
 * another. It aligns the stack by horizontalAlign and verticalAlign, then narrows its recorded
 * bounds to the stacked column.
 */
package blob.layout6;

import blob.annotation.ChildElement;
import blob.scene2.LayoutNode;

/**
 * Arranges children in a vertical list and tries to fit them in the aspect ratio
 * specified upon construction.
 *
 */
public final class AspectRatioBox extends LayoutBase
{
      /**
       The ratio this layout attempts to fit itself in.
       */
      private float minRatio, maxRatio;

      /**
       Horizontal alignment
       */
      public int
            horizontalAlign = CENTER,

      /**
       Vertical alignment
       */
            verticalAlign = CENTER,
            fitMode = 0;

      public AspectRatioBox(
            @blob.annotation.PropertyValue float ratio
      )
      {
            // Only minRatio is set here. fitMode stays 0, which equals none of the FIT_ constants,
            // so fit() takes its final branch and uses minRatio alone.
            this.minRatio = ratio;
      }

      public final AspectRatioBox setRatioRange(final float min,
            final float max)
      {
            this.minRatio = min;
            this.maxRatio = max;
            // maxRatio is read only in FIT_TO_RANGE mode, so a range has no effect without this
            // mode switch.
            this.fitMode = FIT_TO_RANGE;
            return this;
      }

      @ChildElement
      public final AspectRatioBox addChild(final LayoutNode c)
      {
            children.add(c);
            return this;
      }

      public final AspectRatioBox fit(final float in_w, final float in_h)
      {
            // With no children, size keeps whatever value it had before.
            if (children.isEmpty()) {
                  return this;
            }

            float out_w, out_h;
            out_w = in_w;
            out_h = in_h;

            final float inputRatio = in_w / in_h;

            // FIT_TO_MIN narrows only boxes that are too tall. With ratio 2 and a 100x100 input
            // (ratio 1), height becomes min(100, 50) = 50 and width becomes 100.
            if (fitMode == FIT_TO_MIN) {
                  if (inputRatio < minRatio) {
                        out_h = Math.min(in_h, in_w / minRatio);
                        out_w = out_h * minRatio;
                  }
            } else if (fitMode == FIT_TO_MAX) {
                  // FIT_TO_MAX trims only boxes that are too wide. With ratio 2 and a 300x100
                  // input (ratio 3), width becomes min(300, 200) = 200 and height becomes 100.
                  if (inputRatio > minRatio) {
                        out_w = Math.min(in_w, minRatio * in_h);
                        out_h = out_w / minRatio;
                  }
            } else if (fitMode == FIT_TO_RANGE) {
                  // Range mode clamps the input to the nearer bound; when minRatio <= maxRatio at
                  // most one of the two checks fires. With range 1..2, a 300x100 input becomes
                  // 200x100.
                  if (inputRatio > maxRatio) {
                        out_w = Math.min(in_w, maxRatio * in_h);
                        out_h = out_w / maxRatio;
                  }
                  if (inputRatio < minRatio) {
                        out_h = Math.min(in_h, in_w / minRatio);
                        out_w = out_h * minRatio;
                  }
            } else {
                  // The default mode always forces exactly minRatio: inputs wider than square are
                  // cut by width, all others by height. With ratio 0.5, a 100x200 input gives
                  // height min(200, 200) = 200 and width 100.
                  if (inputRatio > 1f) {
                        out_w = Math.min(in_w, minRatio * in_h);
                        out_h = out_w / minRatio;
                  } else {
                        out_h = Math.min(in_h, in_w / minRatio);
                        out_w = out_h * minRatio;
                  }
            }
            // layout() reads this per-child size straight after calling fit().
            size.x = out_w;
            size.y = out_h;
            return this;
      }

      @Override
      public final LayoutBase getLayout()
      {
            return this;
      }

      @Override
      public final void layout(final float x, final float y,
            final float width, final float height)
      {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            fit(width, height);

            float w, h; // The size of the children elements

            w = size.x;
            h = size.y;

            // Position of children elements
            float cx, cy;
            // Centring uses one child's width horizontally and the whole stack of children.size()
            // children vertically. With height 300, h 50 and 3 children, cy = 150 - 75 = 75.
            cx = width * 0.5f - w * .5f;
            cy = height * 0.5f - h * children.size() *
                  0.5f;

            if (horizontalAlign == LEFT) {
                  cx = 0;
            } else if (horizontalAlign == RIGHT) {
                  cx = width - w;
            }

            if (verticalAlign == TOP) {
                  cy = 0;
            } else if (verticalAlign == BOTTOM) {
                  cy = height - h * children.size();
            }

            // Apply relative position to this element
            float y2 = y + cy;
            float x2 = x + cx;

            // Every child gets the same w by h box and the next one starts h lower.
            for (LayoutNode child : children) {
                  child.layout(x2, y2, w, h);
                  y2 += h;
            }

            // Set own extents to bounds of all laid out elements
            this.width = w;
            // Height is measured from the given y, so it includes the vertical offset cy. x moves
            // to the column start while y keeps the given value.
            this.height = y2 - y;
            this.x = x2;
      }

      /**
       * The groups share values, for example RIGHT and FIT_TO_MAX are both 2, so compare alignment
       * fields and fitMode only against their own group.
       */
      public static final int
            CENTER = 0,
            LEFT   = 1,
            RIGHT  = 2,
            TOP    = 3,
            BOTTOM = 4,
            FIT_TO_MAX   = 2,
            FIT_TO_MIN   = 1,
            FIT_TO_RANGE = 3;
}

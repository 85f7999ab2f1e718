/*
 * Lays out two nodes so the secondary overlays the primary. The primary goes first into the given
 * rectangle, then the secondary into the bounds the primary ended up with, or into the same
 * rectangle when mirrored is set. Size, bounds and every size setter forward to the primary, so
 * the secondary adds nothing to measurements.
 */
package blob.layout6;

import blob.scene2.LayoutNode;
import blob.geometry.PointF;
import blob.geometry.RectangleF;

public class PairLayout extends LayoutBase
{
      public LayoutNode primary, secondary;
      public boolean mirrored;
      private float fixedSecondaryHeight = -1f;

      public PairLayout()
      {
      }

      public PairLayout(LayoutNode first, LayoutNode second)
      {
            this.primary = first;
            this.secondary = second;
      }

      @Override
      public void layout(
            float x,
            float y,
            float width,
            float height
      )
      {
            // The primary must be laid out first, because its resulting bounds position the
            // secondary.
            primary.layout(x, y, width, height);

            if(mirrored) {
                  // When mirrored, both get the identical rectangle and the primary's bounds are
                  // not read.
                  secondary.layout(x, y, width, height);
                  return;
            }

            final RectangleF bounds =
                  primary.getBounds();

            float hS = bounds.height;

            // A non-negative fixedSecondaryHeight replaces the primary's height for the secondary;
            // the default -1 keeps the primary's height.
            if(fixedSecondaryHeight >= 0) {
                  hS = fixedSecondaryHeight;
            }

            secondary.layout(
                  bounds.x,
                  bounds.y,
                  bounds.width,
                  hS
            );
      }

      @Override
      public final RectangleF getBounds()
      {
            return primary.getBounds();
      }

      @Override
      public final PointF getSize()
      {
            return primary.getSize();
      }

      @Override
      public final void setHeight(float height)
      {
            primary.setHeight(height);
      }

      @Override
      public final void setWidth(float width)
      {
            primary.setWidth(width);
      }

      @Override
      public final void setSize(float width, float height)
      {
            primary.setSize(width, height);
      }

      @Override
      public final LayoutBase getLayout()
      {
            return this;
      }
}

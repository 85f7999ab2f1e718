/*
 * A SpacedLayout with x as the main axis and y as the cross axis. getLayout() measures the
 * children: width is the sum of child widths plus spacing, or -1 when any child's width is -1.
 * Height is the tallest child, or -1 when any child's height is -1. The shared layout() in
 * SpacedLayout places children through the hooks below.
 */
package blob.layout6;

import blob.annotation.PropertyValue;
import blob.scene2.LayoutNode;
import blob.geometry.PointF;

/**
 * List layout. This is a simplified variant of the spaced layout.
 * It cannot be vertical. It computes the cross axis extent as the
 * largest child height.
 */
public final class ListLayout extends SpacedLayout
{
      public ListLayout(
            @PropertyValue @LayoutMode int layoutMode,
            @PropertyValue float spacing
      )
      {
            super(layoutMode, spacing);
      }

      @Override
      public final LayoutBase getLayout()
      {
            // For example, widths 30, 40 and 50 with spacing 5 give a main extent of 130.
            final var m = measure(spacing);

            this.size.x = m.mainExtent;

            float t = 0f;

            for(var child : children) {
                  final var size =
                        child.getSize();

                  // One child with height -1 makes the whole list's height -1 and stops the scan.
                  if(size.y == -1) {
                        t = -1f;
                        break;
                  }

                  if(size.y > t) {
                        t = size.y;
                  }
            }
            this.size.y = t;

            // sizeHint.x keeps the fixed-width sum even when size.x is -1. SpacedLayout.layout()
            // subtracts it when sizing -1 children under GROW_EXTENT.
            this.sizeHint.x = m.crossExtent;
            this.sizeHint.y = this.size.y;
            return this;
      }

      @Override
      protected final Measure measure(
            final float sectionSpacing
      )
      {
            float prop = 0f;
            float v = 0f;
            for(var child : children) {
                  final var size =
                        child.getSize();

                  // A -1 child adds neither its width nor a spacing. With widths 30, -1 and 50 and
                  // spacing 5, v = 85, crossExtent 85, mainExtent -1.
                  if(size.x == -1) {
                        prop = -1f;
                        continue;
                  }
                  v += size.x + sectionSpacing;
            }
            // Removes the final spacing; when no width was summed, v ends as -sectionSpacing.
            v -= sectionSpacing;

            var m = new Measure();
            m.crossExtent = v;
            m.mainExtent = (prop == -1) ? prop :
                  v;

            return m;
      }

      @Override
      protected final void placeChild(
            LayoutNode child,
            float mainStart,
            float crossStart,
            float mainLength,
            float crossLength
      )
      {
            child.layout(mainStart, crossStart,
                  mainLength, crossLength);
      }

      @Override
      protected final float getMainStart()
      {
            return x;
      }

      @Override
      protected final float getCrossStart()
      {
            return y;
      }

      @Override
      protected final void setExtents(
            final float crossStart,
            final float mainStart,
            final float crossLength
      )
      {
            // Maps SpacedLayout's (v, extent, extent2) onto y, width and height; x keeps the value
            // layout() set.
            this.y = crossStart;
            this.width = mainStart;
            this.height = crossLength;
      }

      @Override
      protected final float getMainLength()
      {
            return width;
      }

      @Override
      protected final float mainSizeOf(final PointF size)
      {
            return size.x;
      }

      @Override
      protected final float getCrossLength()
      {
            return height;
      }

      @Override
      protected final float crossSizeOf(final PointF size)
      {
            return size.y;
      }
}

package blob.layout6;

import blob.annotation.PropertyValue;
import blob.scene2.LayoutNode;
import blob.geometry.PointF;

import java.util.ArrayList;

/**
 * Vertical list layout: the spaced layout along the y axis. It computes
 * the cross axis extent as the widest child.
 */
public final class ListBuilder extends SpacedLayout
{
      /**
       The order the children are stacked in: 0 from the bottom up, 1 from the top down.
       */
      public int direction;

      public ListBuilder(
            @PropertyValue @LayoutMode int layoutMode,
            @PropertyValue float spacing
      )
      {
            super(layoutMode, spacing);
      }

      @Override
      public final LayoutBase getLayout()
      {
            if(columns > 1) {
                  packRows();
            }
            final var m = measure(spacing);

            this.size.y = m.mainExtent;

            float t = 0f;

            for(var child : children) {
                  final var size =
                        child.getSize();

                  // Any child of unknown width (-1) makes this width -1 as well.
                  if(size.x == -1) {
                        t = -1f;
                        break;
                  }

                  if(size.x > t) {
                        t = size.x;
                  }
            }
            this.size.x = t;

            // The height hint holds the summed height of the fixed-size children.
            this.sizeHint.y = m.crossExtent;
            this.sizeHint.x = this.size.x;
            return this;
      }

      /**
       Puts every run of columns children into one row, so the list stacks the rows.
       */
      private void packRows()
      {
            final var items = new ArrayList<LayoutNode>(children);
            children.clear();
            for(int i = 0; i < items.size(); i += columns) {
                  final var row = new ListLayout(layoutMode, spacing);
                  for(int j = i; j < Math.min(i + columns, items.size()); j++) {
                        row.addChild(items.get(j));
                  }
                  children.add(row.getLayout());
            }
            columns = 1;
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

                  // Children of unknown height (-1) are skipped in the sum but mark the main
                  // extent as -1.
                  if(size.y == -1) {
                        prop = -1f;
                        continue;
                  }
                  v += size.y + sectionSpacing;
            }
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
            final float start = direction == 1
                  ? 2f * y + height - mainStart - mainLength
                  : mainStart;
            child.layout(crossStart, start,
                  crossLength, mainLength);
      }

      @Override
      protected final float getMainStart()
      {
            return y;
      }

      @Override
      protected final float getCrossStart()
      {
            return x;
      }

      @Override
      protected final void setExtents(
            final float crossStart,
            final float mainStart,
            final float crossLength
      )
      {
            this.x = crossStart;
            this.height = mainStart;
            this.width = crossLength;
      }

      @Override
      protected final float getMainLength()
      {
            return height;
      }

      @Override
      protected final float mainSizeOf(final PointF size)
      {
            return size.y;
      }

      @Override
      protected final float getCrossLength()
      {
            return width;
      }

      @Override
      protected final float crossSizeOf(final PointF size)
      {
            return size.x;
      }
}

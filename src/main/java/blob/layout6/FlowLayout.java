/*
 * Places children in rows that wrap at the available width. wrap() fills Row records greedily by
 * child width and sets size to the wrapped extent. layout() calls wrap() with its width and can
 * scale heights down when shrinkToFit is 1. It then places children left to right, moving to the
 * next row when the current row's count is used up. The spacing between entries comes from
 * measureRow(), which depends on axis and fillMode. Because wrap() reads the width field, layout()
 * sets width before wrapping.
 */
package blob.layout6;

import blob.annotation.ChildElement;
import blob.clrouting.Dimens;
import blob.scene2.LayoutNode;
import blob.geometry.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow layout. Shows children in a series of rows wrapped at a certain length.
 *
 */
public final class FlowLayout extends LayoutBase
{
      private final List<Row> rows = new ArrayList<>();
      private final int axis;
      public int fillMode = GROW;
      private float minRowSize = 0f;
      public float
            gap = 0f,
            lineGap = Dimens.defaultGap;
      /**
       * Only the value 1 turns on height shrinking; every other value leaves children at their
       * full height.
       */
      public int shrinkToFit = 0;

      public FlowLayout()
      {
            this(0);
      }

      public FlowLayout(int axis)
      {
            // size.x stays -1 until wrap() computes a real width.
            size.x = -1f;
            this.axis = axis;
      }

      @ChildElement
      public final void addChild(final LayoutNode child)
      {
            children.add(child);
      }

      @Override
      public final LayoutBase getLayout()
      {
            return this;
      }

      @Override
      public final void layout(
            final float x,
            final float y,
            final float width,
            final float height
      )
      {
            this.x = x;
            this.y = y;
            this.width = width;
            // Reset so that the addRow() calls during this wrap compute the minimum over this
            // pass's rows only.
            this.minRowSize = Float.MAX_VALUE;

            wrap(width);

            // When the rows are taller than the space, heights scale down. For example 200 of
            // row height in 100 of space left after line gaps gives 0.5.
            final float rowsHeight = size.y - lineGap * Math.max(0, rows.size() - 1);
            final float scale = shrinkToFit == 1 &&
                  size.y > height && rowsHeight > 0f ?
                  Math.max(0f, height - (size.y - rowsHeight)) / rowsHeight : 1f;

            if(shrinkToFit == 1 && size.y > height) {
                  this.height = height;
            } else {
                  this.height = size.y;
            }

            // With no children there is nothing to place; height was already taken from size.y,
            // which wrap() set to 0.
            if(rows.size() == 0) {
                  return;
            }

            int row_index = 0;
            Row current_row = rows.get(0);

            float row_x = x;
            float row_y = y;

            float entry_gap = measureRow(current_row);
            // On the VERTICAL axis the first entry of each row is also shifted by the entry gap.
            row_x += axis == VERTICAL ? entry_gap : 0f;

            int c = 0;
            for(LayoutNode child : children) {
                  // The row advances once c reaches the row's count. rows.get() stays in range
                  // because wrap() derived the counts from this same children list.
                  if(c >= current_row.count) {
                        row_x = x;
                        row_y += (current_row.height * scale) + lineGap;
                        c = 0;
                        row_index++;
                        current_row = rows.get(row_index);
                        entry_gap = measureRow(current_row);
                        row_x += axis == VERTICAL ? entry_gap : 0f;
                  }

                  PointF size = child.getSize();
                  // Each child keeps its own width; only its height is scaled.
                  child.layout(row_x, row_y, size.x, size.y * scale);
                  row_x += size.x + entry_gap + gap;
                  c++;
            }
      }

      public final void wrap(float max)
      {
            rows.clear();

            float row_width = 0;
            float total_height = 0;
            float row_height = 0;
            int count = 0;

            for(LayoutNode child : children) {
                  PointF size = child.getSize();

                  // A row closes only once it already holds a child, so a child wider than max
                  // still gets a row of its own. row_width carries a trailing gap, which is
                  // included in this check. With max 100, gap 10 and widths 40, 40, 40, the third
                  // child sees 100 + 40 > 100, so the first row closes with width 90.
                  if(count > 0 && row_width + size.x > max) {
                        row_width -= gap;

                        addRow(new Row(row_width,
                              row_height, count));

                        total_height += row_height + lineGap;

                        row_width = size.x + gap;
                        row_height = size.y;
                        count = 1;
                  } else {
                        row_height = Math.max(row_height, size.y);
                        row_width += size.x + gap;
                        count += 1;
                  }
            }

            // Drops the trailing gap of the last row.
            row_width -= gap;

            // With no children the count is 0, so no row is added.
            if(count > 0) {
                  addRow(new Row(row_width, row_height,
                        count));
                  total_height += row_height;
            }

            if(rows.isEmpty()) {
                  size.x = 0;
            } else if(rows.size() == 1) {
                  Row a_row = rows.get(0);
                  // A single row reports its width including the spacing measureRow() would add
                  // between its entries.
                  size.x = row_width +
                        measureRow(a_row) * (a_row.count - 1);
            } else {
                  float max_width = 0f;
                  for(Row row : rows) {
                        max_width = Math.max(row.usedWidth, max_width);
                  }
                  size.x = max_width;
            }

            size.y = total_height;
      }

      private float measureRow(Row row)
      {
            if(axis == HORIZONTAL) {
                  return row.measure(width,
                        ALIGN_LEFT);
            } else if(axis == VERTICAL) {
                  return row.measure(width,
                        ALIGN_RIGHT);
            }
            // Any other axis, including the 0 that the no-argument constructor passes, uses the
            // smallest spacing over all rows, which addRow() collected.
            return minRowSize;
      }

      private void addRow(Row r)
      {
            minRowSize = Math.min(minRowSize,
                  r.measure(width, ALIGN_LEFT));
            rows.add(r);
      }

      public final class Row
      {
            public final float
                  usedWidth,
                  height;
            public final int count;

            Row(float width, float height, int count)
            {
                  this.usedWidth = width;
                  this.height = height;
                  this.count = count;
            }

            /**
             * The row's slack is shared among count - 1 + mode slots. With width 100, usedWidth 70
             * and count 4, ALIGN_LEFT gives 30 / 3 = 10 and ALIGN_RIGHT gives 30 / 5 = 6. A
             * one-entry row under ALIGN_LEFT divides positive slack by zero, giving infinity,
             * which min() caps at limit.
             */
            public final float measure(float width, int mode)
            {
                  float limit = width;

                  if(fillMode == ALIGN) {
                        // Spaces elements default size from each other.
                        limit = Dimens.defaultGap;
                  }

                  return Math.min(limit, Math.max(0f,
                        ((width - usedWidth) / (count - 1 + mode))));
            }
      }

      /**
       * ALIGN_LEFT and ALIGN are both 0 but belong to different groups: the measure mode and
       * fillMode.
       */
      public static final int
            ALIGN_LEFT  = 0,
            ALIGN_RIGHT = 2,
            
            ALIGN      = 0,
            GROW       = 1;
}

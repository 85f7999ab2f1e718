/*
 * Arranges up to four docked nodes (top, bottom, left and right) around a center node inside a
 * rectangle. Each side takes its extent from its node's getSize(). The center gets the width left
 * between the sides, and anchorMode decides which pair spans the full rectangle. By default
 * (LEFT_AND_BOTTOM) top and bottom span the whole width and the sides fit between them;
 * LEFT_AND_RIGHT does the reverse. computeHeight() and computeWidth() derive a preferred size from
 * the nodes' sizes. fitCenter and overflowMode adjust the sides from the center's result.
 */
package blob.layout6;

import blob.annotation.ChildElement;
import blob.annotation.PropertyValue;
import blob.scene2.LayoutNode;
import blob.geometry.PointF;
import blob.geometry.RectangleF;

public class DockLayout extends LayoutBase
{
      private LayoutNode
            right,
            left,
            bottom;

      public LayoutNode center;
      private LayoutNode top;

      public float gap;
      @Anchor
      public int anchorMode = LEFT_AND_BOTTOM;
      @Stretch
      public int fitCenter = NO_STRETCH;
      @Overflow
      public int overflowMode = ALLOW_ALL;
      public float minCenterSize = 0f;

      public DockLayout(
            @PropertyValue float gap
      )
      {
            this.gap = gap;
            // Starts with the same -1 size that expand() restores. setMinimumSize replaces it with
            // any larger argument, for example max(-1, 120) = 120.
            this.size.x = -1f;
            this.size.y = -1f;
      }

      @ChildElement
      public void setRight(LayoutNode right)
      {
            this.right = right;
      }

      @ChildElement
      public void setLeft(LayoutNode left)
      {
            this.left = left;
      }

      @ChildElement
      public void setTop(LayoutNode top)
      {
            this.top = top;
      }

      @ChildElement
      public void setBottom(LayoutNode bottom)
      {
            this.bottom = bottom;
      }

      /**
       * Docks the node at the start side, beside the centre.
       */
      public void dock(LayoutNode node)
      {
            this.left = node;
      }

      /**
       * Moves the node docked at the start side to the end side.
       */
      public void dockEnd()
      {
            this.right = this.left;
            // If nothing was docked at the start, this clears the end side instead; any earlier
            // end node is dropped.
            this.left = null;
      }

      /**
       * Makes the dock fill whatever its parent offers again, as a new dock does.
       */
      public void expand()
      {
            this.size.x = -1f;
            this.size.y = -1f;
      }

      /**
       * Raises the preferred size to at least the given width and height.
       */
      public void setMinimumSize(float width, float height)
      {
            this.size.x = Math.max(this.size.x, width);
            this.size.y = Math.max(this.size.y, height);
      }

      /**
       * Measures the height again from the docked nodes, after they have been laid out.
       */
      public void reset()
      {
            computeHeight();
      }

      public final void computeHeight()
      {
            // For height, the top, bottom and center heights add up, while left and right can only
            // raise the total to their own height.
            size.y = measure(LEFT_AND_BOTTOM, (s) -> s.y);
      }

      public final void computeWidth()
      {
            size.x = measure(LEFT_AND_RIGHT, (s) -> s.x);
      }

      private float measure(@Anchor int mode, CoordinateSource partOf)
      {
            // mode picks the axis: s and l are the nodes stacked along it and summed with the
            // center, while s2 and l2 lie across it and only set a minimum. Gaps are not counted.
            // For example, top 20, bottom 30, center 100 and left 180 give max(150, 180) = 180.
            boolean adj = mode == LEFT_AND_RIGHT;
            LayoutNode l, s, l2, s2;

            if (adj) {
                  s = left;
                  l = right;
                  s2 = top;
                  l2 = bottom;
            } else {
                  s = top;
                  l = bottom;
                  s2 = left;
                  l2 = right;
            }

            float extent = 0f;

            if (s != null) {
                  extent += partOf.getCoord(s.getSize());
            }

            if (l != null) {
                  extent += partOf.getCoord(l.getSize());
            }

            if (center != null) {
                  extent += partOf.getCoord(center.getSize());
            }

            if (s2 != null) {
                  extent = Math.max(extent,
                        partOf.getCoord(s2.getSize()));
            }

            if (l2 != null) {
                  extent = Math.max(extent,
                        partOf.getCoord(l2.getSize()));
            }

            return extent;
      }

      @Override
      public final LayoutBase getLayout()
      {
            return this;
      }

      @Override
      public final void layout(float x, float y,
            float width, float height)
      {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;

            float
                  left_w = 0f,
                  right_w = 0f,
                  top_h = 0f,
                  bottom_h = 0f;
            float
                  cx = x,
                  cy = y,
                  cw = width,
                  ch = height,
                  rh = height,
                  ry = y;
            float
                  tgap = 0f,
                  bgap = 0f;

            // In LEFT_AND_BOTTOM mode the sides start below the top node. In LEFT_AND_RIGHT mode
            // they keep the full height, and the top and bottom strip (cx, cw) shrinks instead.
            if (top != null) {
                  top_h = top.getSize().y;
                  ch -= top_h + gap;
                  cy += top_h + gap;

                  if (anchorMode == LEFT_AND_BOTTOM) {
                        rh -= top_h + gap;
                        ry += top_h + gap;
                  }
            }

            if (left != null) {
                  // bgap and tgap record that a side exists, so that side's gap is taken out of
                  // the center width exactly once.
                  bgap = gap;
                  left_w = left.getSize().x;

                  if (anchorMode == LEFT_AND_RIGHT) {
                        cx += left_w + gap;
                        cw -= left_w + gap;
                  }
            }

            if (right != null) {
                  tgap = gap;
                  right_w = right.getSize().x;

                  if (anchorMode == LEFT_AND_RIGHT) {
                        cw -= right_w + gap;
                  }
            }

            if (bottom != null) {
                  bottom_h = bottom.getSize().y;
                  ch -= bottom_h + gap;

                  if (anchorMode == LEFT_AND_BOTTOM) {
                        rh -= bottom_h + gap;
                  }
            }

            // The center width ignores anchorMode. With width 300, left 50, right 40 and gap 5 it
            // is 300 - 50 - 40 - 5 - 5 = 200, placed at x + 55.
            float centerSize = width - left_w - right_w - bgap - tgap;
            // With HINT_ONLY the center keeps minCenterSize and a lone side node is narrowed. For
            // example, width 300, left 280, gap 5 and minimum 100 turn 15 into 100, so diff is
            // 200, left_w 195, and the center starts at x + 200. With nodes on both sides nothing
            // shrinks; with ALLOW_ALL the computed width stands.
            if(centerSize < minCenterSize &&
               overflowMode == HINT_ONLY) {
                  centerSize = minCenterSize;

                  float diff = width - centerSize;

                  // Shrink side controls if one exists on one side
                  if (left_w > 0f && right_w == 0f) {
                        left_w = diff - bgap;
                  } else if (left_w == 0f && right_w > 0f) {
                        right_w = diff;
                  }
            }

            if (center != null) {
                  // The center is laid out before the sides, so STRETCH can read the bounds it
                  // ended up with.
                  center.layout(x + left_w + bgap, cy, centerSize,
                        ch);

                  // STRETCH resizes top, bottom and right to the space between the center's bounds
                  // and this node's edges, minus gap; left_w keeps its value.
                  if (fitCenter == STRETCH) {
                        final RectangleF result =
                              center.getBounds();
                        top_h = result.y - y - gap;
                        bottom_h = y + height - result.y
                              - result.height - gap;
                        right_w = x + width - result.x
                              - result.width - gap;
                  }
            }

            if (top != null) {
                  // Top and bottom use cx and cw, which cover the full width unless LEFT_AND_RIGHT
                  // narrowed them to the space between the sides.
                  top.layout(cx, y, cw, top_h);
            }

            if (bottom != null) {
                  bottom.layout(cx, y + height - bottom_h, cw, bottom_h);
            }

            if (left != null) {
                  left.layout(x, ry, left_w, rh);
            }

            if (right != null) {
                  // The right node hugs the right edge, so its x is x + width - right_w.
                  right.layout(x + width - right_w, ry, right_w, rh);
            }
      }

      /**
       * The groups share values, for example STRETCH and LEFT_AND_RIGHT are both 1, so compare
       * each field only against its own group.
       */
      public static final int
            NO_STRETCH = 0,
            STRETCH    = 1,
            LEFT_AND_RIGHT = 1,
            LEFT_AND_BOTTOM = 0,
            ALLOW_ALL = 0,
            HINT_ONLY = 1;

      /**
       * Picks one coordinate of a size, so that measure() runs the same code for width and height.
       */
      interface CoordinateSource
      {
            float getCoord(PointF inSize);
      }

      public @interface Overflow {}

      public @interface Stretch {}

      public @interface Anchor {}
}

package blob.layout6;

import blob.geometry.PointF;
import blob.scene2.LayoutNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Weighted layout. Shares the extent along its axis among the children in
 * proportion to their weights, less the spacing between them; each child
 * fills the cross extent.
 */
public final class Group extends LayoutBase
{
      private final int axis;

      private final List<Float> weights = new ArrayList<>();

      private final List<Float> minima = new ArrayList<>();

      private final List<Float> maxima = new ArrayList<>();

      public float spacing;

      public Group(final int axis)
      {
            this.axis = axis;
            size.set(-1f, -1f);
      }

      public final void add(final LayoutNode child, final float weight)
      {
            add(child, weight, 0f, Float.MAX_VALUE);
      }

      /**
       * Adds a child whose share of the extent is kept between min and max.
       */
      public final void add(final LayoutNode child, final float weight,
            final float min, final float max)
      {
            children.add(child);
            weights.add(weight);
            minima.add(min);
            maxima.add(max);
      }

      /**
       * Adds a child with the given weight; the same as add.
       */
      public final void addChild(final LayoutNode child, final float weight)
      {
            add(child, weight);
      }

      /**
       * The built layout; the same as getLayout.
       */
      public final LayoutBase build()
      {
            return getLayout();
      }

      /**
       * Takes the size the lists report: along the axis the children's extents and the spacing
       * between them, across it the largest child; a child of unknown extent (-1) makes that
       * extent -1.
       */
      @Override
      public final LayoutBase getLayout()
      {
            final boolean horizontal = axis == HORIZONTAL;
            boolean alongKnown = true, acrossKnown = true;
            float along = -spacing, across = 0f;
            for(final LayoutNode child : children) {
                  final PointF childSize = child.getSize();
                  final float main = horizontal ? childSize.x : childSize.y;
                  final float cross = horizontal ? childSize.y : childSize.x;
                  alongKnown &= main != -1f;
                  acrossKnown &= cross != -1f;
                  along += main + spacing;
                  across = Math.max(across, cross);
            }
            along = alongKnown ? along : -1f;
            across = acrossKnown ? across : -1f;
            size.set(horizontal ? along : across, horizontal ? across : along);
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

            float total = 0f;
            for(final float weight : weights) {
                  total += weight;
            }
            final boolean horizontal = axis == HORIZONTAL;
            final float free = (horizontal ? width : height)
                  - spacing * Math.max(0, children.size() - 1);

            float position = horizontal ? x : y;
            for(int i = 0; i < children.size(); i++) {
                  final float share = total > 0f ? free * weights.get(i) / total : 0f;
                  final float extent = Math.max(minima.get(i), Math.min(maxima.get(i), share));
                  if(horizontal) {
                        children.get(i).layout(position, y, extent, height);
                  } else {
                        children.get(i).layout(x, position, width, extent);
                  }
                  position += extent + spacing;
            }
      }
}

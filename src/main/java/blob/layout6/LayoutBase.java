/*
 * Holds the state every layout node shares. x, y, width and height record the rectangle given to
 * the last layout() call. children is the list subclasses arrange. size is the preferred size,
 * which getSize() returns and the setters write. setBounds() forwards to layout(), which
 * subclasses must supply together with getLayout(). Every instance reports itself as visible, and
 * dispose() does nothing.
 */
package blob.layout6;

import blob.annotation.PropertyValue;
import blob.scene2.LayoutNode;
import blob.geometry.PointF;
import blob.geometry.RectangleF;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for layout nodes that arrange child nodes.
 *
 */
public abstract class LayoutBase implements LayoutNode, LayoutProvider
{
      public float x, y, width, height;
      protected final List<LayoutNode> children = new ArrayList<>();

      // Denotes the size of this node
      protected final PointF size = new PointF(0, 0);

      /**
       * Any value other than HORIZONTAL, including 0, maps to HORIZONTAL.
       */
      public static int otherAxis(final int axis)
      {
            if (axis == LayoutBase.HORIZONTAL) {
                  return VERTICAL;
            } else {
                  return HORIZONTAL;
            }
      }

      public final List<LayoutNode> getChildren()
      {
            // Returns the live list, so changes made through it change this node's children.
            return children;
      }

      @LayoutMarker
      @Override
      public final void dispose()
      {
      }

      public RectangleF getBounds()
      {
            // Built from the last laid-out rectangle, not from the preferred size; a new object is
            // made on each call.
            return new RectangleF(x, y, width, height);
      }

      public PointF getSize()
      {
            // Returns the internal PointF itself, so a caller that writes to it changes this
            // node's preferred size.
            return size;
      }

      @PropertyValue
      @Override
      public void setWidth(final float width)
      {
            size.x = width;
      }

      @PropertyValue
      @Override
      public void setHeight(final float height)
      {
            size.y = height;
      }

      @Override
      public void setSize(final float x, final float y)
      {
            size.x = x;
            size.y = y;
      }

      /**
       * Lays the node out in the given rectangle.
       */
      public void setBounds(final float x, final float y,
            final float width, final float height)
      {
            layout(x, y, width, height);
      }

      @LayoutMarker
      @Override
      public final boolean isVisible()
      {
            return true;
      }

      public static final int
            HORIZONTAL = 1,
            VERTICAL   = 2;

      @Retention(RetentionPolicy.SOURCE)
      public @interface LayoutMarker
      {
      }
}

package blob.scene2;

import blob.geometry.PointF;
import blob.geometry.RectangleF;

/**
 * Basic node interface for anything layed out in the scene.
 *
 */
public interface LayoutNode extends Layoutable, Disposable
{
      /**
       * Size is the preferred size; bounds are where the last layout put the node.
       */
      RectangleF getBounds();
      void setSize(float x, float y);
      void setWidth(float width);
      void setHeight(float height);
      PointF getSize();
      boolean isVisible();
}

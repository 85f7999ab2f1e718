package blob.flow;

import blob.layout6.DockLayout;
import blob.layout6.LayoutBase;
import blob.scene2.LayoutNode;

/**
 * A header on top and a body that takes the space left below it.
 */
public final class HeaderLayout
{
      private final float gap;
      private LayoutNode header;
      public LayoutNode body;

      public HeaderLayout(float gap)
      {
            this.gap = gap;
      }

      public void setHeader(LayoutNode header)
      {
            this.header = header;
      }

      public LayoutBase build()
      {
            DockLayout dock = new DockLayout(gap);
            dock.setTop(header);
            dock.center = body;
            return dock.getLayout();
      }
}

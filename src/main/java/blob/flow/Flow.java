package blob.flow;

import blob.layout6.LayoutBase;
import blob.layout6.SpacedLayout;
import blob.scene2.LayoutNode;

/**
 * Lines up widgets and layouts one after another with a fixed spacing; {@link #build()} gives the
 * layout to place them with.
 */
public abstract class Flow
{
      private final SpacedLayout layout;

      protected Flow(SpacedLayout layout)
      {
            this.layout = layout;
      }

      public final void add(LayoutNode node)
      {
            layout.addChild(node);
      }

      public final LayoutBase build()
      {
            return layout.getLayout();
      }
}

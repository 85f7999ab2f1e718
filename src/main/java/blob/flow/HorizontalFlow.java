package blob.flow;

import blob.layout6.ListLayout;

/**
 * A flow from left to right.
 */
public final class HorizontalFlow extends Flow
{
      public HorizontalFlow(int layoutMode, float spacing)
      {
            super(new ListLayout(layoutMode, spacing));
      }
}

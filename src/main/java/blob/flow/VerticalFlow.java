package blob.flow;

import blob.layout6.ListBuilder;

/**
 * A flow from top to bottom.
 */
public final class VerticalFlow extends Flow
{
      public VerticalFlow(int layoutMode, float spacing)
      {
            super(new ListBuilder(layoutMode, spacing));
      }
}

package blob.layout6;

public final class ListBuilder
{
      public ListBuilder(final int layoutMode, final float spacing)
      {
      }
}

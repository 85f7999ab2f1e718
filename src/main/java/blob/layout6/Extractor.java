package blob.layout6;

import blob.clrouting.Dimens;
import blob.scene2.LayoutNode;
import blob.geometry.PointF;

/**
 * Places its content inside a border: the inset on every side, plus an extra inset before
 * (left) and after (right) the content.
 */
public final class Extractor extends LayoutBase
{
      public LayoutNode content;

      public float inset = Dimens.inset;

      public float insetBefore, insetAfter;

      private float fixedHeight = -1f;

      public Extractor()
      {
      }

      public Extractor(final LayoutNode content)
      {
            this.content = content;
      }

      public final Extractor setInset(final float inset)
      {
            this.inset = inset;
            return this;
      }

      /**
       * The extra inset before and after the content.
       */
      public final Extractor padding(final float padding)
      {
            this.insetBefore = padding;
            this.insetAfter = padding;
            return this;
      }

      /**
       * A fixed height for the extractor, whatever the content's height.
       */
      public final Extractor withHeight(final float height)
      {
            this.fixedHeight = height;
            return this;
      }

      /**
       * The content's size and the border; an axis of unknown size (-1) stays unknown.
       */
      @Override
      public final LayoutBase getLayout()
      {
            final PointF inner = content.getSize();
            size.x = inner.x == -1f ? -1f
                  : inner.x + 2f * inset + insetBefore + insetAfter;
            size.y = inner.y == -1f ? -1f : inner.y + 2f * inset;
            if(fixedHeight >= 0f) {
                  size.y = fixedHeight;
            }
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
            content.layout(x + inset + insetBefore, y + inset,
                  width - 2f * inset - insetBefore - insetAfter,
                  height - 2f * inset);
      }
}

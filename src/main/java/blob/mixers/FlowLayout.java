/*
 * Builds a settings page from a ConfigGroup: each section adds a GroupHeader when it has a title,
 * then one widget for each available item. Because addChild is redirected, all of these land in a
 * vertical scroller. On each bounds change the children are wrapped left to right into rows, and
 * each divider takes a full-width row of its own. The scroller is then laid out over the whole
 * bounds. Disposing the page also runs the group's onDispose callback.
 */
package blob.mixers;

import blob.stage.ScreenManager;
import blob.divider.Divider;
import blob.detail.GroupHeader;
import blob.geometry.PointF;
import blob.effect.Effect;
import blob.scroll.ScrollPane;
import blob.scroll.VerticalScroller;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.clrouting.Dimens;
import blob.widget.Widget;

import java.util.List;

public final class FlowLayout extends Effect {
   private final ScrollPane scroller = new VerticalScroller(this.context);
   private final ConfigGroup group;

   public FlowLayout(ScreenManager context, final ConfigGroup group) {
      super(context);
      // This uses super.addChild because this class's own addChild forwards into the scroller, so
      // the scroller has to be added to the effect directly.
      super.addChild(this.scroller);
      this.group = group;

      for (ConfigSection section : group) {
         if (section.title != null) {
            this.addChild(new GroupHeader(context, section.title));
         }

         for (ConfigItem item : section.items) {
            if (item.isAvailable()) {
               this.addChild(item.create(context));
            }
         }
      }
   }

   @Override
   public final void dispose() {
      super.dispose();
      if (this.group.onDispose != null) {
         this.group.onDispose.run();
      }
   }

   @Override
   public final void addChild(Widget child) {
      this.scroller.addChild(child);
   }

   @Override
   public final void onBoundsChanged() {
      float maxWidth = this.boundsWidth;
      float spacing = Dimens.gap * 3.0F;
      float startX = spacing + this.boundsX;
      // Example: with Dimens.gap 4, bounds x 0 and width 300, spacing is 12, rows start at 12 and
      // maxX is 312. Three children of width 100 give newX 124, 236 and 348, so the third wraps to
      // the next row.
      float maxX = this.boundsX + spacing + maxWidth;
      float x = startX;
      float y = this.boundsY + Dimens.gap * 3.0F;
      float rowHeight = 0.0F;
      int rowWidgets = 0;
      List<Widget> children = this.scroller.children;
      int count = children.size();

      for (int i = 0; i < count; i++) {
         Widget kid = children.get(i);
         // Hidden children are not laid out but still count toward rowWidgets, so a divider after
         // them still advances y by the row height plus spacing.
         if (!kid.isVisible()) {
            rowWidgets++;
         } else if (kid instanceof Divider) {
            // a divider closes the current row and spans the full width
            float height = kid.getSize().y;
            if (rowWidgets > 0) {
               y += rowHeight + spacing;
               rowHeight = 0.0F;
            }

            kid.layout(startX, y, this.boundsWidth, height);
            y += height + spacing;
            x = startX;
            rowWidgets = 0;
         } else {
            rowWidgets++;
            PointF size = kid.getSize();
            float width = size.x;
            // A width of -1 makes the child span the bounds width less one spacing.
            if (width == -1.0F) {
               width = this.boundsWidth - spacing;
            }

            float newX = x + width + spacing;
            // When the child overflows, it moves to a new row below. The advance uses the tallest
            // height of the previous row.
            if (newX > maxX) {
               y += rowHeight + spacing;
               rowHeight = 0.0F;
               rowWidgets = 1;
               x = startX;
               newX = startX + width + spacing;
            }

            kid.layout(x, y, width, size.y);
            x = newX;
            rowHeight = Math.max(size.y, rowHeight);
         }
      }

      this.scroller.layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
   }
}

/*
 * Highlights the registered sliders whose data is the same object as the channel held in a
 * ValueModel. It registers itself as a listener on construction and recomputes every item's
 * highlight on each change or on syncFromSource(), but only while active. dispose() unregisters it
 * and forgets the items.
 */
package blob.selection2;

import blob.clrouting.Selectable;
import blob.scene2.Disposable;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.mixer.rack.Slider;

import java.util.ArrayList;
import java.util.List;

public final class SelectionGroup implements Disposable, ChangeListener
{
      private final List<Selectable> items =
            new ArrayList<>();

      private final ValueModel<Channel> source;
      /**
       * Starts false, so changes are ignored until it is set. Setting it does not refresh the
       * highlights; syncFromSource() does.
       */
      public boolean active = false;

      public SelectionGroup(
            final ValueModel<Channel> source) {
            this.source = source;
            source.addListener(this);
      }

      @Override
      public final void dispose()
      {
            source.removeListener(this);
            items.clear();
      }

      public final void addItem(final Slider item)
      {
            items.add(item);
      }

      private void updateSelection(final Channel v)
      {
            if(!active)
                  return;
            for(var i : items) {
                  // == compares identity, so an equal but distinct channel object leaves an item
                  // unhighlighted.
                  i.setHighlighted(i.getData() == v);
            }
      }

      public final void syncFromSource()
      {
            updateSelection(source.getValue());
      }

      @Override
      public final void dataChanged(Object value, Object source)
      {
            // The value, not the source, is treated as the new channel value.
            updateSelection((Channel)value);
      }
}

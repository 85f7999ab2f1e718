/*
 * Pairs an observable source with the callback that receives written values, so BoundProperty can
 * be built from one argument.
 */
package blob.binding4;

import blob.util.MenuHost;
import blob.util.ObservableRegistry;

public final class BindingPair<T> {
   public final ObservableRegistry<T> source;
   public final MenuHost.MenuOwner<T> callback;

   public BindingPair(ObservableRegistry<T> source, MenuHost.MenuOwner<T> callback) {
      this.source = source;
      this.callback = callback;
   }
}

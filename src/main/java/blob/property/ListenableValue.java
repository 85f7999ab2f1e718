/*
 * Base for a group value that is both a ParamFactory value and a listener on its member
 * ValueModels, kept in the protected listeners list. Adding or removing a member subscribes or
 * unsubscribes this object and then calls dataChanged with a null value and sender, so subclasses
 * recompute from the members. update calls onChange for writes from other senders before storing
 * the value. Multi-step access to the member list locks that list.
 */
package blob.property;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class ListenableValue<T> extends ParamFactory<T> implements ChangeListener<T> {
   protected final List<ValueModel<T>> listeners = new ArrayList();

   public ListenableValue(T initial) {
      super(initial);
   }

   /**
    * Returns the live list, so callers iterating it lock it, as BalanceValue does.
    */
   public final List<ValueModel<T>> getListeners() {
      return this.listeners;
   }

   public final int listenerCount() {
      return this.listeners.size();
   }

   public void addListener(ValueModel<T> listener) {
      if(listener == null) {
         return;
      }
      synchronized(this.listeners) {
         this.listeners.add(listener);
         listener.addListener(this);
      }
      // Called outside the lock with nulls, so subclasses take the group state from the members
      // rather than from the arguments.
      this.dataChanged((T)null, (Object)null);
   }

   /**
    * Adds a member; the same as addListener.
    */
   public final void add(ValueModel<T> member) {
      addListener(member);
   }

   public void removeListener(ValueModel<T> listener) {
      synchronized(this.listeners) {
          this.listeners.remove(listener);
          listener.removeListener(this);
      }
      this.dataChanged((T)null, (Object)null);
   }

   public final void removeListenerAt(int index) {
      synchronized(this.listeners) {
         // An index at or past the end is ignored.
         if(index < this.listeners.size()) {
            (this.listeners.get(index)).removeListener(this);
            this.listeners.remove(index);
            this.dataChanged((T)null, (Object)null);
         }

      }
   }

   /**
    * No dataChanged follows, so the group value keeps whatever it had.
    */
   public void clearListeners() {
      synchronized(this.listeners) {
         for(ValueModel<T> listener: this.listeners) {
            listener.removeListener(this);
         }

         this.listeners.clear();
      }
   }

   @Override
   public void update(T value, Object sender) {
      if(sender != this) {
         // onChange receives the old value before it is overwritten, and the sender is then
         // recorded as context.
         this.onChange(value, this.value);
      }
      this.value = value;
      this.setContext(sender);
   }

   public final boolean hasNoListeners() {
      return this.listeners.isEmpty();
   }

   // Called with the new and the previous value when the change did not come from this object.
   protected abstract void onChange(T newValue, T oldValue);
}

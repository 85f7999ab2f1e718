package blob.preset;

import blob.tree4.ParameterNode;
import blob.tree4.ControlBase;
import blob.tree4.ValueListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes the value changes under one root on to the preset modules that are applying values there;
 * it stays attached to the root while any module listens.
 */
public final class ChangeTracker implements ValueListener {
   public ControlBase root;
   public boolean attached;
   public final List<ValueListener> listeners = new ArrayList<>();

   @Override
   public void onValueChanged(ParameterNode node, String property, Object value) {
      final List<ValueListener> targets;
      synchronized (this) {
         targets = new ArrayList<>(this.listeners);
      }
      for (ValueListener l : targets) {
         l.onValueChanged(node, property, value);
      }
   }

   public synchronized void removeListener(ValueListener listener) {
      this.listeners.remove(listener);
      if (this.listeners.isEmpty() && this.attached) {
         this.root.removeListener(this, "*");
         this.attached = false;
      }
   }
}

package blob.sink;

/**
 * Receiving end of a value: whether it notifies on its own when written, and the two mode flags it
 * was set up with.
 */
public class ValueSink<T> {
   public boolean autoNotify = true;
   public boolean deferred;
   public boolean forced;

   public void setMode(boolean deferred, boolean forced) {
      this.deferred = deferred;
      this.forced = forced;
   }

   /**
    * Back to automatic notification with both mode flags off.
    */
   public void reset() {
      this.autoNotify = true;
      this.deferred = false;
      this.forced = false;
   }
}

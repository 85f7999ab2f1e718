/*
 * Drives the initial value sync for one mixer session as a ControlHandle built with 5000. start
 * resets the reply count and runs the subclass loop on its own thread, and that loop sends
 * subscribe requests through sendValue or requestValue. Each reply passed to onReply refreshes the
 * activity time and timeout and advances progress against total. The sync finishes once count
 * reaches total. Listeners hear each change of percentage, and a timeout fails only after eight
 * quiet seconds.
 */
package blob.mixer16;

import blob.message.Header;
import blob.message.Message;
import blob.message.Subscribe;
import blob.net2.Session;
import blob.params.ValueCodec;
import blob.handler2.HandlerRegistry;
import blob.sync.CommandListener;
import blob.zl.ControlHandle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public abstract class MixerPoller extends ControlHandle {

   protected final HandlerRegistry listener;
   private final Session connection;
   protected final Subscribe packet;
   /**
    * The subclass sets this to the number of replies it expects; with total 0 the first reply
    * finishes at once.
    */
   protected int total = 0;
   protected int count = 0;
   private int lastPercent = 0;
   protected long lastActivity;
   private final List<CommandListener> listeners = new CopyOnWriteArrayList<>();
   private boolean paused;

   public MixerPoller(final Session connection, final HandlerRegistry listener) {
      super(5000);

      this.connection = connection;
      this.listener = listener;

      packet = new Subscribe();
      packet.initialize();
      packet.groupId = connection.remoteId;
   }

   public final void addListener(final CommandListener listener) {
      listeners.add(listener);
   }

   public final void removeListener(final CommandListener listener) {
      listeners.remove(listener);
   }

   /**
    * A paused poller asks for nothing and finishes at once when started.
    */
   public final void setPaused(final boolean paused) {
      this.paused = paused;
   }

   @Override
   public final void start() {
      if (paused) {
         finish();
         return;
      }
      lastActivity = System.nanoTime();

      count = 0;
      new Thread(this::runLoop, "sync").start();
      
      if (done) {
         finish();
      }
   }

   protected abstract void runLoop();

   public void onReply(final Message message) {
      touch();

      count++;

      if (count < total) {
         int percent;

         // Integer division: with total 200, reply 1 gives 0 and reports nothing, while reply 2
         // gives 1 and reports, so each percentage step is reported once.
         if ((percent = count * 100 / total) != lastPercent) {
            lastPercent = percent;
            reportProgress(lastPercent);
            for (CommandListener l : listeners) {
               l.onProgress(lastPercent);
            }
         }
      } else {
         finish();
      }
   }

   protected final void touch() {
      lastActivity = System.nanoTime();

      resetTimeout();
   }

   protected final void sendValue(final int collection) {
      packet.interval = collection;
      packet.header.destination = collection;
      packet.header.source = collection;
      // The group id is overwritten on every send with the server's port, replacing the remote id
      // set in the constructor.
      packet.groupId = connection.server.port;

      connection.send(packet);
   }

   protected final void requestValue(final int collection) {
      // Wraps the collection into an address whose first part is 0, then sends it like any other
      // request.
      sendValue(ValueCodec.addressOf(0, collection));
   }

   @Override
   public void cancel() {
   }

   @Override
   public void timeout() {
      // Give the console at least eight seconds since the last reply
      if (TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - lastActivity) < 8) return;

      fail("Console did not reply " + describeTarget());
   }

   protected String describeTarget() {
      return "to " + Header.formatAddress(packet.interval);
   }
}

package blob.client;

import blob.model2.ValueModel;
import blob.packet.PacketHeader;
import blob.packet.RequestPacket;
import blob.handler2.HandlerRegistry;
import blob.zi.StatusListener;
import blob.zl.ControlHandle;

import java.util.HashSet;
import java.util.Set;

/**
 * Set of requests to wait for when connecting.
 */
public final class ProgressTracker extends ControlHandle {

  private final WebSocketClient client;
  private final HandlerRegistry registry;

  private int total;
  private int done;
  private Set<ValueModel<?>> pending;

  public ProgressTracker(WebSocketClient client, HandlerRegistry registry) {
    // The limit is 5_000 before timeout() reports what is still pending.
    super(5_000);
    this.client = client;
    this.registry = registry;
  }

  @Override
  public final void start() {
    pending = new HashSet<>();
    // Only handlers that have a value are waited for.
    for (ValueModel<?> h : registry.getHandlers().values()) {
      if (h.getValue() != null) {
        pending.add(h);
      }
    }

    total = pending.size();
    WebSocketClient webSocket = client;
    RequestPacket packet = new RequestPacket(new PacketHeader());
    // Type 4 asks the remote to send its current values.
    packet.header.type = 4;
    webSocket.send(packet);
  }

  @Override
  public final void stop() {
  }

  public final void markDone(ValueModel<?> handle) {
    done++;
    pending.remove(handle);
    // Counting uses done rather than the set, so repeat replies for one handle still move progress
    // forward. When total is 0 the first reply completes it.
    if (done >= total) {
      finish();
    } else if (isReportDue(done * 100 / total)) {
      notifyProgress();
    }
  }

  /**
   * Passes the progress and a failure of the wait on to the session, as status text.
   */
  public final void attach(final StatusListener session) {
    listener = new Listener() {
      @Override
      public void onProgress(final ControlHandle handle, final int percent) {
        session.onStatusChanged("Syncing " + percent + "%", true);
      }

      @Override
      public void onFinished(final ControlHandle handle) {
        session.onStatusChanged("Syncing 100%", false);
      }

      @Override
      public void onFailed(final ControlHandle handle, final String message) {
        session.onError(message);
      }
    };
  }

  /**
   * Stops telling the session.
   */
  public final void detach(final StatusListener session) {
    listener = null;
  }

  @Override
  public final void timeout() {
    fail("Remote did not reply, " + pending.size() + " pending");
  }

}

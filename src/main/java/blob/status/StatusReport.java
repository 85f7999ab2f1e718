package blob.status;

import blob.connection3.ConnectionState;
import blob.connection3.TopState;
import blob.serial.Label;
import blob.state.StateChange;

/**
 * The app state that a remote instance reports on "/app/state": the overall state by name, the
 * detailed state by its key, and an optional message.
 */
public final class StatusReport {

  @Label
  public String topState = TopState.IDLE.name();

  @Label
  public String state = ConnectionState.IDLE.toKey();

  @Label
  public String message;

  /**
   * The report as a state change; names this side does not know read as IDLE.
   */
  public final StateChange toStateDetails() {
    TopState top = TopState.IDLE;
    for (TopState t : TopState.values()) {
      if (t.name().equals(topState)) {
        top = t;
      }
    }
    ConnectionState detail = ConnectionState.IDLE;
    for (ConnectionState s : ConnectionState.values()) {
      if (s.toKey().equals(state)) {
        detail = s;
      }
    }
    return new StateChange(top, detail, message);
  }
}

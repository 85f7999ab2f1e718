package blob.status;

import blob.connection3.ConnectionState;
import blob.connection3.TopState;
import blob.serial.Label;
import blob.state.StateChange;

/**
 * The app state that a remote instance's web API reports on "/app/state": the overall and the
 * detailed state by name, and an optional message.
 */
public final class StatusReport {

  @Label
  public String state = TopState.IDLE.name();

  @Label
  public String connectionState = ConnectionState.IDLE.name();

  @Label
  public String message;

  /**
   * The report as a state change; names this side does not know read as IDLE.
   */
  public final StateChange toStateDetails() {
    TopState top = TopState.IDLE;
    for (TopState t : TopState.values()) {
      if (t.name().equals(state)) {
        top = t;
      }
    }
    ConnectionState detail = ConnectionState.IDLE;
    for (ConnectionState s : ConnectionState.values()) {
      if (s.name().equals(connectionState)) {
        detail = s;
      }
    }
    return new StateChange(top, detail, message);
  }
}

package blob.binding;

import blob.api2.ControllerBase;
import blob.connection3.Event;
import blob.connection3.StateListener;
import blob.connection3.StateMachine;
import blob.connection3.TopState;

/**
 * Binds an API controller that logged in to the console to the connection it logged in on: when
 * that connection ends, the controller lets go of the console and the binding removes itself.
 */
public final class ConsoleBinder implements StateListener {
	private final StateMachine stateMachine;
	private final ControllerBase api;

	private ConsoleBinder(StateMachine stateMachine, ControllerBase api) {
		this.stateMachine = stateMachine;
		this.api = api;
	}

	public static ConsoleBinder bind(StateMachine stateMachine, ControllerBase api) {
		final ConsoleBinder binder = new ConsoleBinder(stateMachine, api);
		stateMachine.addListener(binder);
		return binder;
	}

	@Override
	public void onStateChanged(Event event, Object data) {
		if(event.change.top == TopState.IDLE) {
			stateMachine.removeListener(this);
			api.detach();
		}
	}
}

package blob.routing;

import blob.async.TaskQueue;
import blob.connection3.StateMachine;
import blob.defer.EventBridge;

/**
 * Joins a session's event bus and state machine on the queue that both run on.
 */
public final class Router {
	public final EventBridge bus;
	public final StateMachine stateMachine;
	public final TaskQueue queue;

	public Router(EventBridge bus, StateMachine stateMachine, TaskQueue queue) {
		this.bus = bus;
		this.stateMachine = stateMachine;
		this.queue = queue;
	}
}

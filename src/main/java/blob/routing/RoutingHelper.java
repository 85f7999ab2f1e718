package blob.routing;

import blob.async.TaskQueue;
import blob.mixer20.ChannelController;

/**
 * Applies a console's routing again on the queue its work runs on, so what shows the buses sees
 * their current assignment.
 */
public final class RoutingHelper {
	private final ChannelController<?> controller;
	private final TaskQueue scheduler;

	public RoutingHelper(ChannelController<?> controller, TaskQueue scheduler) {
		this.controller = controller;
		this.scheduler = scheduler;
	}

	public void refresh() {
		scheduler.execute(controller::runTask);
	}
}

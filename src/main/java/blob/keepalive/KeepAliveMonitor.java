/*
 * Watches a MixerProtocol for silence: each start or text event restarts a 120000-tick idle timer,
 * and if it fires the client's state becomes 3 and it is deactivated.
 */
package blob.keepalive;

import blob.control.CommandListener;
import blob.protocol.MixerProtocol;
import blob.timeout.ScheduledTimer;
import blob.timeout.TimeoutListener;
import blob.timer.IdleTimer;

public final class KeepAliveMonitor implements TimeoutListener, CommandListener {
	
	public final ScheduledTimer idleTimer;
	public final MixerProtocol client;
	
	public KeepAliveMonitor(MixerProtocol client) {	
		this.idleTimer = new IdleTimer(120000, (byte) 0);
		this.client = client;
		// The timer calls timeout() on this object, so the listener is set here before any onStart
		// or onText can start it.
		idleTimer.listener = this;
	}

	@Override
	public final void timeout() {
		client.state = 3;
		client.setActive(false);
	}

	@Override
	public final void onValue(int value) {
		//Do nothing
	}

	@Override
	public final void onStart() {
		idleTimer.start();
	}

	@Override
	public final void onText(String text) {
		idleTimer.start();
	}
}

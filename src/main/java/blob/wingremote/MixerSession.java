/*
 * Controller for one connected console. It sets a ParamRouter as the engine and a ParamSyncer as
 * the output, and registers itself as the Device's listener. Incoming messages go to the router
 * and raw frames go to the stats decoder. applySettings starts the initial parameter sync, and
 * onMessage completes it.
 */
package blob.wingremote;

import blob.callback2.Callback;
import blob.zf.Connection;
import blob.zi.AbstractController;
import blob.zi.Settings;
import blob.framing2.MessageListener;
import blob.framing2.Message;
import blob.framing2.NodeMessage;
import blob.net.AddressEntry;
import blob.device4.Device;
import blob.stats.DefaultStatsDecoder;
import blob.stats.StatsDecoder;
import blob.zl.ControlHandle;
import blob.wu.Decoder;

public final class MixerSession extends AbstractController implements MessageListener {

	private StatsDecoder parser = new DefaultStatsDecoder();

	private ParamSyncer sync;

	public MixerSession(final Device session) {
		super(session);
		engine = new ParamRouter();
		sync = new ParamSyncer(session, (ParamRouter) engine);
		session.listener = this;
		session.onNodeChanged(this);
	}

	@Override
	public Decoder getStats() {
		return parser;
	}

	@Override
	public void applySettings(final Settings config) {
		super.applySettings(config);
		// The decoder is replaced before the sync begins, so raw frames that arrive during the
		// sync use the new one.
		parser = (StatsDecoder) context.createSession();
		sync.begin();
	}

	@Override
	public ControlHandle getOutput() {
		return sync;
	}

	@Override
	public void send(final byte[] data) {
		((Device) settings).sendRaw(data);
	}

	@Override
	public AddressEntry getFilter() {
		return new AddressEntry(((Device) settings).socket.getRemoteAddress());
	}

	@Override
	public void onMessage(final Message message) {
		if (message.code == 0xFFFF_FFDE) {
			return;
		}
		// While a sync is active, each code -33 reply removes its node id from the pending set,
		// and the last removal finishes the sync. The message is still routed to the engine
		// afterwards.
		if (message.code == -33) {
			final ParamSyncer handler;
			if ((handler = sync).isActive()) {
				final NodeMessage paramMessage;
				handler.pendingIds.remove((paramMessage = (NodeMessage) message).nodeId);
				if (handler.pendingIds.isEmpty()) {
					handler.finish();
				}
			}
		}
		((ParamRouter) engine).sendParamLocal(message);
	}

	@Override
	public void onRaw(final byte[] data) {
		try {
			parser.decode(data);
		} catch (final ArrayIndexOutOfBoundsException bufErr) {
			bufErr.printStackTrace();
		}
	}

	@Override
	public void onResult(final Connection closedConnection) {
		final Device session;
		final Device eventOwner = (session = (Device) closedConnection);
		onStatusChanged("Connection timed out", true);
	}

	@Override
	public void onHeartbeatTimeout(final Callback slot) {
		final Device session;
		final Device eventOwner = (session = (Device) slot);
		onStatusChanged("Connection timed out", true);
	}
}

/*
 * Drives one console session over a MixerConnection, which the inherited settings field holds.
 * applySettings starts the connection's heartbeat and a SendQueue holding the "/xremote" request,
 * then starts the MixerProtocol. The protocol's onStart registers the controller and hands the
 * protocol over to KeepAliveMonitor. Incoming meter messages go to the MeterListener session, and
 * other messages are matched to a ValueModel by OscDispatcher and passed to the protocol. reset
 * stops the queue, the monitor and the protocol.
 */
package blob.osc;

import blob.control.CommandListener;
import blob.zl.ControlHandle;
import blob.zi.AbstractController;
import blob.zi.Settings;
import blob.wu.Decoder;
import blob.keepalive.KeepAliveMonitor;
import blob.message.KeyValue;
import blob.metering2.MeterListener;
import blob.model2.ValueModel;
import blob.net.AddressEntry;
import blob.net.PacketParseListener;
import blob.protocol.MixerProtocol;
import blob.zh.SendQueue;
import blob.registry.Registry;
import blob.timeout.TimeoutListener;

import java.util.Arrays;
import java.util.Map;

public class MixerController extends AbstractController<OscDispatcher, MixerConnection>
	implements PacketParseListener, TimeoutListener, MixerProtocol.Listener, CommandListener {

	protected final SendQueue refresher;
	private final MixerProtocol client;
	private final KeepAliveMonitor keepAlive;
	private MeterListener model;

	public MixerController(MixerConnection connection) {
		super(connection);
		this.engine = new OscDispatcher();
		this.refresher = new SendQueue(connection.transport, 3000);
		client = new MixerProtocol(this);
		client.addListener(this);
		keepAlive = new KeepAliveMonitor(client);
	}

	@Override
	public final void applySettings(Settings otherSettings) {
		settings.listener = this;
		settings.onNodeChanged(this);
		settings.heartbeat.start();
		model = (MeterListener) context.createSession();
		model.setSendQueue(refresher);
		refresher.clear();
		refresher.start();
		refresher.enqueue(xremoteCommand());
		final Map<?, ?> handlers = engine.getUnhandledHandlers();
		// Quiet follows the inverse of the new settings' enabled flag until onStart forces it off.
		client.setQuiet(!otherSettings.enabled);
		client.models = handlers.values().toArray(new ValueModel<?>[0]);
		super.applySettings(otherSettings);
		// begin runs last, so the protocol starts with its models and quiet flag already set.
		client.begin();
	}

	@Override
	public final Decoder getStats() {
		return model;
	}

	@Override
	public final ControlHandle getOutput() {
		return client;
	}

	@Override
	public final void reset() {
		super.reset();
		refresher.stop();
		// The monitor is detached before its timer stops, so no later protocol callback can
		// restart the timer.
		keepAlive.client.removeListener(keepAlive);
		keepAlive.idleTimer.stop();
		keepAlive.client.shutdown();
	}

	@Override
	public final void send(final byte[] outData) {
		settings.sendBytes(outData);
	}

	@Override
	public final AddressEntry getFilter() {
		return new AddressEntry(settings.transport.getRemoteAddress());
	}

	@Override
	public final void onError(String text) {
		// A protocol error is reported the same way as a missed response.
		timeout();
	}

	@Override
	public void timeout() {
		onStatusChanged("Console did not respond", true);
	}

	@Override
	public final void onStart() {
		// Registration happens only while the context reports no connection.
		if(!context.isConnected()) {
			Registry.register(this); 
		}
		// stop listening here and let the keep-alive monitor take over
		client.removeListener(this);
		client.setQuiet(false);
		keepAlive.idleTimer.start();
		keepAlive.client.addListener(keepAlive);
	}

	@Override
	public final void onValue(int value) {
		// Do nothing
	}

	@Override
	public final void onText(String text) {
		// Do nothing
	}

	@Override
	public final void sendValue(final ValueModel<?> valueModel) {
		final byte[] setModelMessage = valueModel.getBytes();
		settings.sendBytes(setModelMessage);
	}

	protected byte[] xremoteCommand() {
		final byte[] raw = "/xremote".getBytes();
		// Zero-pads to a multiple of four and always adds at least one terminating byte, so the
		// 8-byte "/xremote" becomes 12 bytes.
		return Arrays.copyOf(raw, (raw.length / 4 + 1) * 4);
	}

	@Override
	public void onPacketParsed(Object packet) {
		KeyValue obj = (KeyValue) packet;

		// Meter messages end here either way, and a non-byte-array value or a missing session
		// drops them without a model lookup.
		if (obj.key.startsWith("/meters")) {
			if(obj.value instanceof byte[] && model != null) {
				model.handlePacket(obj);
			}
			return;
		}

		// findModel has already applied the message to the model it returns.
		final ValueModel<?> model = engine.findModel(obj);
		if (model != null) {
			client.handleModel(model);
		}	
	}

}

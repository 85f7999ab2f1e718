package blob.mixer.protocol;

import blob.config.ApplicationContext;
import blob.config.ConfigMapper;
import blob.message.KeyValue;
import blob.net.AddressEntry;
import blob.net.PacketParseListener;
import blob.wu.Decoder;
import blob.zi.AbstractController;
import blob.zl.ControlHandle;

/**
 * Controller of a console found by ConsoleSearch: values the console sends go to the models of
 * the same address, and changed models go out through ValueWriter on the same connection.
 */
public final class ConsoleHandler extends AbstractController<ValueWriter, ConsoleConnection>
	implements PacketParseListener<KeyValue> {

	public ConsoleHandler(ConsoleConnection connection) {
		super(connection);
		this.engine = new ValueWriter();
		connection.listener = this;
	}

	/**
	 * The layout the console reported while connecting, as the controller loads it.
	 */
	@Override
	public final ApplicationContext createOptions() {
		return ConfigMapper.read(settings.consoleState, false);
	}

	@Override
	public final Decoder getStats() {
		return context.getMeter();
	}

	@Override
	public final ControlHandle getOutput() {
		return null;
	}

	@Override
	public final void send(byte[] data) {
		settings.sendBytes(data);
	}

	@Override
	public final AddressEntry getFilter() {
		return new AddressEntry(settings.transport.getRemoteAddress());
	}

	@Override
	public final void onPacketParsed(KeyValue packet) {
		engine.findModel(packet);
	}
}

package blob.tfprotocol;

import blob.config.ApplicationContext;
import blob.connection.ConnectionPacket;
import blob.message2.YsdpMessage;
import blob.vb.DmDriver;

import java.net.SocketException;
import java.util.List;

/**
 * Yamaha TF mixer driver: advertises the TF models and takes only packets from TF consoles.
 */
public final class TfDiscovery extends DmDriver {

	public TfDiscovery(ApplicationContext applicationContext) {
		super(applicationContext);
	}

	@Override
	protected final List<YsdpMessage> createDeviceList() throws SocketException {
		return createDevices("_ypax-tf", "Yamaha", "Yamaha TF", new String[]{"TF1", "TF3", "TF5", "TF-RACK"});
	}

	@Override
	public final int modelIdOf(String modelName) {
		if (modelName.contains("TF-RACK")) return 3;
		if (modelName.contains("TF5")) return 2;
		if (modelName.contains("TF3")) return 1;
		if (modelName.contains("TF1")) return 0;
		return -1;
	}

	@Override
	public final void handleMessage(ConnectionPacket message) {
		if (!message.model.startsWith("TF")) { return; }
		onDiscovered(message);
	}

	@Override
	public final void onPacketParsed(Object packet) {
		handleMessage((ConnectionPacket) packet);
	}
}

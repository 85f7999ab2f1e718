package blob.dm7;

import blob.config.ApplicationContext;
import blob.message2.YsdpMessage;
import blob.vb.DmDriver;
import blob.connection.ConnectionPacket;

import java.util.List;

/**
 * Yamaha DM7 mixer driver.
 *
 * <ul>
 *   <li>{@link #createDeviceList()} -- advertises the DM7 and DM7S models</li>
 *   <li>{@link #getModelIndex(String)} -- DM7/DM7C model
 *       name disambiguation</li>
 *   <li>{@link #handleMessage(ConnectionPacket)} -- processes only
 *       packets from DM7 models</li>
 * </ul>
 */
public final class Dm7Driver extends DmDriver {

    /**
     * Creates a new DM7 driver instance
     *
     * @param applicationContext the application context
     */
	public Dm7Driver(ApplicationContext applicationContext) {
		super(applicationContext);
	}

	@Override
	public final List<YsdpMessage> createDeviceList() throws java.net.SocketException {
		return createDevices("_ypax-dm","Yamaha","Yamaha DM7",new String[]{"DM7","DM7S"});
	}

	@Override
	public final int modelIdOf(String modelName) {
		// The DM7C check must come before the DM7 check, because every "DM7C" name also contains
		// "DM7" and would otherwise map to index 0. Names without "DM7" give -1.
		return modelName.contains("DM7C")? 1 : modelName.contains("DM7")?0: -1;
	}

	@Override
	public final void handleMessage(ConnectionPacket message) {
		// Packets from other models are dropped here, so processPacket only ever sees models whose
		// name begins with "DM7".
		if(!message.model.startsWith("DM7")) { return; }
		onDiscovered(message);
	}

	@Override
	public final void onPacketParsed(Object packet) {
		// The cast assumes the parser hands this driver only ConnectionPacket objects. Any other
		// type throws ClassCastException.
		handleMessage((ConnectionPacket) packet);
	}

}

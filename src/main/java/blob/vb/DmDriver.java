/*
 * Discovers consoles on the network and opens a control connection to one. start builds a scanner
 * that advertises one entry per supported model using the local interface's addresses; parsed
 * replies reach onPacketParsed, and handleMessage passes matching models to onDiscovered. connect
 * first binds both clients to a multicast group when multicast is on. It then opens either the
 * text-command client (sm mode) or the session client, and reports the result through onConnected,
 * or through reportError on failure.
 */
package blob.vb;

import blob.net.AddressEntry;
import blob.net.InterfaceInfo;
import blob.net.PacketParseListener;
import blob.client2.DeviceClient;
import blob.client2.DeviceScanner;
import blob.message2.YsdpMessage;
import blob.apz.Device;
import blob.ar.ConnectAbortedException;
import blob.ar.TransportException;
import blob.config.ApplicationContext;
import blob.vf.RemoteController;
import blob.vg.SessionController;
import blob.connection.ConnectionPacket;
import blob.discovery.BaseDiscovery;
import lombok.SneakyThrows;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class DmDriver extends BaseDiscovery implements PacketParseListener
{
	private DeviceScanner scanner = new DeviceScanner(new ArrayList<>());
	private final DeviceClient controlClient = new DeviceClient();
	private final Device multicastClient = new Device();
	private final boolean smEnabled;
	private final boolean multicast;
	
	public DmDriver(ApplicationContext context)
	{
		super(context);
		
		this.smEnabled = context.getBoolean("sm", false);
		// Enabling sm also turns multicast on, whatever the multicast setting says.
		this.multicast = smEnabled || context.getBoolean("multicast", false);
	}
	
	protected List<YsdpMessage> createDeviceList() throws SocketException
	{
		return createDevices(
			"_ypax-dm", "Yamaha", "Yamaha DM3", new String[] {"DM3", "DM3S"});
	}
	
	protected final List<YsdpMessage> createDevices(String typePrefix,
		String mfr, String mfrFull, String[] models) throws SocketException
	{
		List<YsdpMessage> devices = new ArrayList<>();
		
		InterfaceInfo info = findInterface();
		
		// All-zero addresses are used when no interface is found or when it lacks either address.
		byte[] addr = new byte[] {0, 0, 0, 0};
		byte[] hwaddr = new byte[] {0, 0, 0, 0, 0, 0};
		
		if(info != null)
		{
			if(info.address != null) addr = info.address;
			if(info.hardwareAddress != null) hwaddr = info.hardwareAddress;
		}
		
		// Creates one advertisement message per model name, all with the same addresses.
		for(String name : models)
		{
			YsdpMessage msg = new YsdpMessage(typePrefix, mfr, name, mfrFull, addr, hwaddr);
			devices.add(msg);
		}
		
		return devices;
	}
	
	@Override
	@SneakyThrows
	public final void start()
	{
		try
		{
			// A new scanner replaces the one from the field initializer, which is never started. A
			// SocketException is rethrown as a TransportException.
			scanner = new DeviceScanner(createDeviceList());
			scanner.addListener(this);
			scanner.start(getLocalAddress());
		}
		catch(SocketException exc)
		{
			throw new TransportException(exc);
		}
	}
	
	@Override
	public final void connect(final AddressEntry e)
	{
		// Both clients get the same interface, local and remote port and group, so either can be
		// used afterwards.
		if(multicast)
		{
			// bind both clients to the multicast group
			InterfaceInfo interfaceInfo;
			try
			{
				interfaceInfo = findInterface();
			}
			catch(SocketException exc)
			{
				// Failing to find the interface reports the error and connects nothing.
				reportError(exc.getMessage()); return;
			}
			
			if(interfaceInfo == null)
			{
				reportError("Could not get network interface"); return;
			}
			
			multicastClient.port.setNetworkInterface(interfaceInfo.nativeInterface);
			multicastClient.port.localPort = 50240;
			multicastClient.port.setRemotePort(50240);
			// An unknown group address is only printed, and setup continues without joining.
			try {
				multicastClient.port.joinGroup(InetAddress.getByName("239.192.0.164"));
			}
			catch(UnknownHostException e1) {
				e1.printStackTrace();
			}
			
			controlClient.port.setNetworkInterface(interfaceInfo.nativeInterface);
			controlClient.port.localPort = 50240;
			controlClient.port.setRemotePort(50240);
			try {
				controlClient.port.joinGroup(InetAddress.getByName("239.192.0.164"));
			}
			catch(UnknownHostException e1) {
				e1.printStackTrace();
			}
		}
		
		// sm mode uses the text-command client and queues session settings and device info queries
		// before connector.connect runs.
		if(smEnabled)
		{
			try
			{
				multicastClient.address = e.address;
				multicastClient.reader.handler = multicastClient.new MessageHandler();
				multicastClient.connector.setRetries(1);
				multicastClient.connector.setTarget(e.address);
				multicastClient.port.open();
				multicastClient.send("scpmode encoding utf8");
				multicastClient.send("scpmode keepalive 10000");
				multicastClient.send("scpmode valuetype raw");
				multicastClient.send("devinfo paramsetver");
				multicastClient.send("devinfo version");
				multicastClient.send("devinfo productname");
				multicastClient.connector.connect();
				multicastClient.worker.start();
			}
			catch(TransportException | ConnectAbortedException exc)
			{
				reportError(exc.getMessage());
				return;
			}
			
			// Product name and version are read from the client after connect returns, then mapped
			// to a model id for the connection packet.
			String model = multicastClient.productName;
			RemoteController controller = new RemoteController(multicastClient);
			int index = modelIdOf(model);
			
			onConnected(new ConnectionPacket(
				index, model, multicastClient.version, e, controller));
		}
		else
		{
			// Without sm, the session client's worker starts before the property request and
			// before connect.
			try
			{
				controlClient.address = e.address;
				controlClient.session.listener = controlClient.listener;
				controlClient.connector.setRetries(1);
				controlClient.connector.setTarget(e.address);
				controlClient.port.open();
				controlClient.worker.start();
				controlClient.session.request("MPRO", "Property");
				controlClient.connector.connect();
			}
			catch(TransportException | ConnectAbortedException exc)
			{
				reportError(exc.getMessage());
				return;
			}
			
			String model = controlClient.productName;
			SessionController controller = new SessionController(controlClient);
			int index = modelIdOf(model);
			
			onConnected(new ConnectionPacket(
				index, model, controlClient.firmwareVersion, e, controller));
		}
	}
	
	@Override
	public final boolean isMulticast()
	{
		return multicast;
	}
	
	@Override
	public final void stop()
	{
		
	}

	@Override
	public final void pause()
	{
		// Only the scanner is closed; both clients stay as they are.
		scanner.close();
	}
	
	@Override
	public final void shutdown()
	{
		// Releases both clients and the scanner.
		multicastClient.close();
		controlClient.invoke();
		scanner.close();
	}
	
	@SuppressWarnings("unchecked")
	public void handleMessage(ConnectionPacket packet)
	{
		String model = packet.model;
		// Packets whose model name lacks the expected prefix are dropped without being reported.
		if(!model.startsWith("DM3"))
			return;
		
		onDiscovered(packet);
	}
	
	@Override
	public int modelIdOf(String model)
	{
		// The longer name is tested first because it contains the shorter one; in the other order
		// both would map to 0.
		if(model.contains("DM3S")) return 1;
		if(model.contains("DM3")) return 0;
		return -1;
	}
	
	@Override
	public void onPacketParsed(Object obj)
	{
		// The cast throws ClassCastException if the scanner reports anything other than a
		// ConnectionPacket.
		handleMessage((ConnectionPacket)obj);
	}
}

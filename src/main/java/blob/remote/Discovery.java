/*
 * Browses mDNS and, for each verified answer, builds a connection packet from its A, SRV and TXT
 * records and reports it as discovered. Connecting replaces any current MixerClient and, for the
 * model with id 2, loads a name table. It then opens the link and waits in awaitState, and only
 * afterwards wraps the client in a MixerSession and reports the connection. An abort during the
 * wait returns without reporting. Stopping or pausing only halts the browser, while shutdown also
 * disconnects the client.
 */
package blob.remote;

import blob.net.AddressEntry;
import blob.config.ApplicationContext;
import blob.zf.BroadcastSession;
import blob.config.ConfigReader;
import blob.config.MixerClient;
import blob.connection.ConnectionPacket;
import blob.discovery.BaseDiscovery;
import blob.mdns.DnsMessage;
import blob.mdns.MdnsResponder;
import blob.executors.BackgroundExecutors;
import blob.ar.ConnectAbortedException;
import blob.ar.TransportException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Finds mixers that advertise the "_ds2inet" service over mDNS and opens a MixerClient session to
 * the chosen one. A console given by address is connected to directly, as a TouchMix-16 (the session
 * names its model before the console sends anything), on the given port or else on {@link #PORT}:
 * the console announces its port only over mDNS and no file names one, so it is a plain choice.
 */
public final class Discovery extends BaseDiscovery implements MdnsResponder.MessageListener {

   static final int PORT = 50000;

   private final BroadcastSession browser = new BroadcastSession(new String[] { "_ds2inet._tcp.local" }, this);
   
   private InetAddress filterAddress;
   private MixerClient mixer;
   
   public Discovery(ApplicationContext cc) {
      super(cc);
      
      browser.passthrough = true;
   }
   
	@Override
	public final boolean isAvailable() {
		return true;
	}

   @Override
   public final int modelIdOf(final String model) {
      // Matching ignores case, and any other name maps to -1.
      if (model.equalsIgnoreCase("MicroX8"))    return 0;
      if (model.equalsIgnoreCase("MicroX16"))    return 1;
      if (model.equalsIgnoreCase("TM30Pro"))    return 2;
      return -1;
   }
   
	@Override
	public final void start() {
	   filterAddress = null;

      startSession(browser);
	}

	@Override
	public final void connect(final AddressEntry address) {
	   // A direct connect always assumes model id 1; prefixLength serves as the port, with -1
	   // meaning none was given, so an entry with -1 connects on 50000.
	   final ConnectionPacket c = new ConnectionPacket(modelIdOf("MicroX16"), "MicroX16");
	   c.address = address.address;
	   c.port = address.prefixLength == -1 ? PORT : address.prefixLength;
	   connect(c);
	}

   @Override
   public final void connect(ConnectionPacket e) {
      // Only one client is kept: any earlier one is disconnected before the new one replaces it.
      if (mixer != null) mixer.disconnect();
      
      String deviceName = "MicroX16-iPad";
      // Model id 2 picks the other device name, which also selects the name table loaded below;
      // any other id, including -1, keeps the default name.
      if (2 == e.modelId) deviceName = "TM30Pro-iPad";
      
      mixer = new MixerClient(deviceName);
      
      try {
         final AddressEntry address = e.toAddressEntry();
         
         mixer.configReader = new ConfigReader();
         
         // The TM30 uses its own table of parameter names, one per line
         if (mixer.deviceName.equals("TM30Pro-iPad")) {
            try {
               InputStream stream = BackgroundExecutors.assets.open("presets/qsc/tm30_mapping.txt");
               
               try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
                  int index = 0;
                  String line;
                  
                  while ((line = reader.readLine()) != null) {
                     // Blank lines still use up an index, so each name keeps its line position:
                     // with lines "A", "", "B", name B maps to 2.
                     if (line.isEmpty()) {
                        index++;
                        continue;
                     }
                     
                     mixer.configReader.indexToName.put(index, line);
                     mixer.configReader.nameToIndex.put(line, index);
                     index++;
                  }
               }
            } catch (IOException ioe) {
               // A missing or unreadable table becomes a TransportException, which the outer catch
               // reports, so no connection is made.
               throw new TransportException(ioe.getMessage());
            }
         }
         
         // Here too -1 means no port was given, which leaves the link's own port in place.
         if (address.prefixLength != -1) mixer.link.setPort(address.prefixLength);
         
         mixer.state.setState(0);
         mixer.link.connect(address.address);
         mixer.timer.start();
         // This call blocks until awaitState returns; a ConnectAbortedException from it returns
         // without reporting anything.
         mixer.state.awaitState();
      } catch (TransportException ex) {
         reportError("Could not connect: " + ex.getMessage());
         return;
      } catch(ConnectAbortedException c) {
			return;
		}
      
      e.version = mixer.configReader.version;
      e.controller = new MixerSession(mixer);
      
      onConnected(e);
   }
   
	@Override
	public final void stop() {
      browser.stop();
	}
	
	@Override
	public final void pause() {
	   browser.stop();
	}
	
   @Override
   public final void shutdown() {
      browser.stop();
      
      if (mixer != null) mixer.disconnect();
   }
   
   @Override
   public final void onMessage(DnsMessage m) {
      // A message counts only if one of its records has a label equal to _ds2inet; all other
      // messages are ignored.
      boolean verified = false;
      
      for (DnsMessage.ResourceRecord n : m.answers) {
         for (String s : n.labels) {
            if (s.equals("_ds2inet")) {
               verified = true;
               break;
            }
         }
         
         if (verified) break;
      }
      
      if (! verified) return;
      
      String hostname = null, subtitle = null;
      InetAddress address = null;
      int port = -1;
      
      for (DnsMessage.ResourceRecord n : m.answers) {
         // Record types 1, 33 and 16 are A, SRV and TXT, as the casts show; the host name is the
         // first label of the A record.
         if (n.type == 1) {
            DnsMessage.ARecord aRecord = (DnsMessage.ARecord) n.rdata;
            
            hostname = n.labels.get(0);
            
            try {
               // If the bytes do not form an address, the address stays null and the check below
               // drops the message.
               address = InetAddress.getByAddress(aRecord.address);
            } catch (UnknownHostException e) {
            }
         } else if (n.type == 33) {
            port = ((DnsMessage.SrvRecord)n.rdata).port;
         } else if (n.type == 16) {
            for (String s : ((DnsMessage.LabelList)n.rdata).labels) {
               if (s.startsWith("ProtocolVersion=")) {
                  s.substring("ProtocolVersion=".length());
               } else if (s.startsWith("DeviceType=")) {
                  subtitle = s.substring("DeviceType=".length());
               } else if (s.startsWith("SWVersion=")) {
                  s.substring("SWVersion=".length());
               }
            }
         }
      }
      
      // All three values are required, so a message lacking the A address, the DeviceType text
      // entry or the SRV port is dropped.
      if (address == null || subtitle == null || port == -1) return;
         
      // The DeviceType text supplies both the shown model name and, through modelIdOf, the model
      // id.
      final ConnectionPacket c = new ConnectionPacket(modelIdOf(subtitle), subtitle);
      
      c.host = hostname;
      c.address = address;
      c.port = port;
      
      // When a filter address is set, only an answer from that address is used, and it connects
      // directly instead of being listed.
      if (filterAddress != null) {
         if (c.address.equals(filterAddress)) {
            connect(c);
         }
      } else {
         onDiscovered(c);
      }
   }
}

/*
 * Controller for a MixerClient session. Values the client pushes arrive as packets in accept, are
 * mapped from numeric ids to names through the client, and go to the ParameterSync registry as
 * keyed updates. Float arrays go instead to the router created when settings apply. Its output
 * handle is a SyncTask, begun at the end of applySettings, that feeds the client's stored values
 * into the same registry.
 */
package blob.remote;

import blob.net.AddressEntry;
import blob.boxes.BoxHandler;
import blob.config.MixerClient;
import blob.zi.AbstractController;
import blob.zi.Settings;
import blob.message.KeyValue;
import blob.wu.Decoder;
import blob.packet2.FloatArrayPacket;
import blob.packet2.FloatValuePacket;
import blob.packet2.Packet;
import blob.packet2.StringPacket;
import blob.packet2.WeightTablePacket;
import blob.handler2.HandlerRegistry;
import blob.zl.ControlHandle;

public final class MixerSession extends AbstractController<HandlerRegistry, MixerClient> implements BoxHandler {

	private final SyncTask sync;
   /**
    * One holder reused for every packet, so each findModel call must consume it before the next
    * value is written.
    */
   private final KeyValue keyValue = new KeyValue();
   private ChannelRouter controller;
   
	protected MixerSession(final MixerClient client) {
		super(client);
		
		engine = new ParameterSync();
		
		sync = new SyncTask(client, engine);
	}
	
	@Override
	public final void applySettings(final Settings config) {
      super.applySettings(config);
      
      // The router is created only here, so accept(FloatArrayPacket) depends on settings having
      // been applied first.
      controller = (ChannelRouter) context.createSession();
      
      // From here on, the client delivers its packets to this session.
      settings.listener4 = this;
      
      settings.listener4 = this;
      sync.begin();
   }

	@Override
	public final Decoder getStats() {
		return controller;
	}

	@Override
	public final ControlHandle getOutput() {
		return sync;
	}

	@Override
	public final void send(final byte[] bytes) {
	}
	
	@Override
	public final AddressEntry getFilter() {
		return new AddressEntry(settings.link.getRemoteAddress(), settings.link.getPort());
	}

	@Override
	public final void accept(final Packet message) {
      if (message instanceof WeightTablePacket) {
         final WeightTablePacket p = (WeightTablePacket) message;
         String label;
         
         for (int equalizer = 0; equalizer < p.weights.length; equalizer++) {
            final WeightTablePacket.Weight w = p.weights[equalizer];
            
            if ((label = settings.nameOf(w.index)) == null) return;
            keyValue.key = label;
            keyValue.value = w.weight;
            
            engine.findModel(keyValue);
         }
         
			return;
		}
		
		if (message instanceof StringPacket) {
			final StringPacket setting = (StringPacket) message;
			String label;
			
			// An id the client cannot name is dropped instead of being forwarded.
			if ((label = settings.nameOf(setting.id)) == null) return;
			keyValue.key = label;
			keyValue.value = setting.text;
			
			engine.findModel(keyValue);
			return;
		}
		
		if (message instanceof FloatValuePacket) {
			final FloatValuePacket floatValue = (FloatValuePacket) message;
			String label;
         
         if ((label = settings.nameOf(floatValue.id)) == null) return;
         keyValue.key = label;
         keyValue.value = floatValue.value;
         
         engine.findModel(keyValue);
      }		
	}

	@Override
	public final void accept(final FloatArrayPacket message) {
      controller.route(message);
	}
}

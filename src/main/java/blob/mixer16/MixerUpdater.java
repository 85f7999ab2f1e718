/*
 * Sends value changes from bound models to the mixer over the session of its MixerLink. Float
 * values go to the scheduler keyed by their label, which holds them back under rate limiting,
 * while other values are sent at once. process splits a binding's label into a model and a module
 * id and sends a one-entry parameter list.
 */
package blob.mixer16;

import blob.binding.Binding;
import blob.mixer20.ChannelController;
import blob.zi.AbstractController;
import blob.message.ParameterList;
import blob.net2.Session;
import blob.handler2.TimedHandlerRegistry;
import blob.codec.Codec;
import blob.util.Strings;
import blob.model2.ValueModel;

public final class MixerUpdater extends TimedHandlerRegistry {

	private Session connection;
   private final ParameterList packet = new ParameterList();
   
	public MixerUpdater() {
		super(180);
		
      packet.initialize();
	}

   @Override
   public final void init(AbstractController<?, ?> controller, ChannelController<?> channel) {
      super.init(controller, channel);
      
      // init must run with a MixerLink before any value is processed, since process sends on this
      // session.
      connection = ((MixerLink) controller).getConnection();
   }
   
	@Override
	public final <T> void onAdded(final ValueModel<T> binding) {
      final T value = binding.getValue();
      final String label = binding.getLabel();
      
      // Float values are rate limited, everything else goes out at once
      if (value instanceof Float) {
			scheduler.schedule(label, binding);
		} else {
			process(binding);
		}
	}
	
	@Override
	public final void process(final ValueModel<?> binding) {
      final Object value = ((Binding<?>) binding).getValue();
      // Labels have the form model/module: "3/12" sends parameter id 12 to model 3.
      final int[] id = Strings.split(((Binding<?>) binding).getLabel(), '/');
      final int model = id[0];
      final int module = id[1];
      
      // The packet is shared, so the add, send and clear happen under its lock, which keeps each
      // send to exactly one entry.
      synchronized (packet) {
         packet.parameters.add(buildEntry(module, value, (Binding<?>) binding));
         packet.header.setDestinationAddress(model);
         
         connection.send(packet);
         
         packet.parameters.clear();
      }
	}
   
   private static ParameterList.ParameterEntry buildEntry(int module, Object value, Binding<?> binding) {
      final Codec codec = binding.getValueType();
      return ((ParameterList.ParameterEntry)null).ofTyped(module, codec.coerce(value), codec);
   }
}

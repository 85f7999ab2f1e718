/*
 * Pushes the values that the client's config reader has collected into the registry, on a separate
 * thread. Each start takes the pending map and clears it, so a batch is applied at most once. Only
 * keys with a registered handler are applied, and float values first pass through normalize and
 * denormalize of the handler's style. cancel stops the loop before the next value, and finish runs
 * when every value is applied or none are pending.
 */
package blob.remote;

import blob.config.MixerClient;
import blob.message.KeyValue;
import blob.handler2.HandlerRegistry;
import blob.style.ColorValue;
import blob.zl.ControlHandle;
import blob.model2.ValueModel;

import java.util.Map;

public final class SyncTask extends ControlHandle {

	private final MixerClient mixer;
	private final HandlerRegistry listener;
	private final KeyValue update = new KeyValue();
	
	private boolean cancelled;
	
	public SyncTask(final MixerClient config, final HandlerRegistry listener) {
		super(15000);
		
		this.mixer = config;
		this.listener = listener;
	}
	
	@Override
	public final void start() {
		cancelled = false;
		
		new Thread(new Runnable() {
			public void run() {
			   // Take the pending values and leave none behind for the next run
			   final Map<String, Object> newValues = mixer.configReader.values;
			   mixer.configReader.values = null;
			   
			   if (newValues == null) {
			      finish();
			      return;
			   }
			   
			   String key;
				final Map<String, ValueModel<?>> bindings = listener.getHandlers();
				ValueModel<Object> binding;
				Object value;
				
				for (Map.Entry<String, Object> v : newValues.entrySet()) {
				   key = v.getKey();
				   value = v.getValue();
					
					if (!((binding = (ValueModel<Object>)bindings.get(key)) == null)) {
                  if (binding.getValue() instanceof Float) {
							final ColorValue style = binding.getStyle();
							value = style.denormalize(style.normalize(((Float)value).floatValue()));
						}
						
						update.key = key;
						update.value = value;
						listener.findModel(update);
						// A cancel returns here without calling finish.
						if (cancelled) return;
					}
				}
				
				finish();
			}
		}, "sync").start();
	}
	
	@Override
	public final void cancel() {
		cancelled = true;
	}
}

/*
 * Contract for preset sections: read takes the preset context, process2 writes it to a channel,
 * and store captures a channel into it. Chain passes each call to its processors in array order,
 * so one section can hold several.
 */
package blob.preset2;

import blob.channel.Channel;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.section.RestoreException;
import java.util.ArrayList;
import lombok.SneakyThrows;

public interface Processor {
	public static class Chain implements Processor {
		protected Processor[] processors;

		public Chain(final Processor... processors) {
			this.processors = processors;
		}

		protected Chain() {
			// subclasses set the processors themselves
		}

		@Override
		public void read(final ApplicationContext context) {
			for (final Processor p : processors)
				p.read(context);
		}

		@Override
		@SneakyThrows
		public void process2(final Channel channel) {
			// Failures are gathered so that every processor still runs. RestoreException errors
			// and warnings are merged into one exception, and only the last ApiException is kept.
			// Any other exception stops the chain at once.
			final RestoreException e = new RestoreException(new ArrayList<>(), new ArrayList<>());
	        ApiException api = null;
	        for (final Processor p : processors)
	            try {
	                p.process2(channel);
	            } catch (final Exception ex) {
	                // processors throw these without declaring them
	                if (ex instanceof RestoreException) {
	                    final RestoreException sub = (RestoreException) ex;
	                    e.errors.addAll(sub.errors);
	                    e.warnings.addAll(sub.warnings);
	                } else if (ex instanceof ApiException) {
	                    api = (ApiException) ex;
	                } else {
	                    throw ex;
	                }
	            }
	        // An ApiException takes precedence, and in that case the collected restore problems
	        // are not reported.
	        if (api != null) throw api;
	        if (!e.errors.isEmpty() || !e.warnings.isEmpty()) throw e;
		}

		@Override
		@SneakyThrows
		public final void store(final Channel channel) {
			// store also continues past an ApiException and rethrows the last one after all
			// processors have run.
			ApiException api = null;
			for (final Processor p : processors)
				try {
					p.store(channel);
				} catch (final Exception ex) {
					if (ex instanceof ApiException) {
						api = (ApiException) ex;
					} else {
						throw ex;
					}
				}
			if (api != null) throw api;
		}
	}

	public void read(ApplicationContext context);

	public void process2(Channel channel);

	public void store(Channel channel);
}

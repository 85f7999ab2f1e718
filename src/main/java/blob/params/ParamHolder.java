package blob.params;

import blob.host.HostContext;
import blob.strip.StripBuilderBase;
import blob.util.ObservableRegistry;

/**
 * Base of the builders that make one section of a strip for the strip builder they are given: the
 * section's values are bound with the strip's host and kept in the strip's scope, which drops them
 * with the strip.
 */
public abstract class ParamHolder<T, S extends StripBuilderBase<HostContext, ?>> {
	protected final S strip;
	protected final HostContext host;
	protected final ObservableRegistry.Scope store;

	public ParamHolder(S strip) {
		this.strip = strip;
		this.host = strip.host;
		this.store = strip.scope;
	}

	public abstract T build();
}

package blob.extra;

/**
 * Builds the extra block of a channel from its module; it is told first whether the channel
 * being built is active.
 */
public abstract class ExtraHandler<M> {
	protected final M module;
	protected boolean active;

	public ExtraHandler(M module) {
		this.module = module;
	}

	public ExtraHandler<M> configure(boolean active) {
		this.active = active;
		return this;
	}

	public abstract Object build();
}

package blob.section;

/**
 * Base of the builders that make one section of a channel from the module they are given; the
 * families of builders name that module module, device, mixer or owner.
 */
public abstract class SectionBuilder<T, M> {
	protected final M module;
	protected final M device;
	protected final M mixer;
	protected final M owner;

	public SectionBuilder(M module) {
		this.module = module;
		this.device = module;
		this.mixer = module;
		this.owner = module;
	}
}

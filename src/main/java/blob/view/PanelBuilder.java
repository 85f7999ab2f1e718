package blob.view;

import blob.device3.DeviceBase;
import blob.param.ParamBuilder;
import blob.section.SectionBuilder;

/**
 * Base of the builders that make one view of a channel from the module they are given; the values
 * are bound through the binder, the module's parameter factory.
 */
public abstract class PanelBuilder<V, M> extends SectionBuilder<V, M> {
	protected final ParamBuilder binder;

	public PanelBuilder(M module) {
		super(module);
		this.binder = paramBuilder;
	}

	/**
	 * Takes a device whose codec is named by its kind of module: the codec a device holds is made
	 * by its mixer, whatever the device declares.
	 */
	@SuppressWarnings("unchecked")
	public PanelBuilder(DeviceBase<?, ?> device) {
		this((M) device);
	}
}

/*
 * DualBinding whose secondary index is the engine's selection; the engine is fetched once at
 * construction, but getSelection is called again on every refresh.
 */
package blob.binding3;

import blob.model.ModelProvider;
import blob.mix.ServiceContext;
import blob.model2.ValueModel;

public abstract class ModelBinding extends DualBinding
{
	private final ModelProvider model;
	
	public ModelBinding(ServiceContext host)
	{
		super(host);
		this.model = host.getEngine();
	}

	@Override
	protected final ValueModel<Integer> secondaryIndexSource()
	{
		return model.getSelection();
	}
}

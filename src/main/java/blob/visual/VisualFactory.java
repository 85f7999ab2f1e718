package blob.visual;

import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.runner.BaseStepRunner;
import blob.shapes.ShapeSection;
import blob.style.ColorValue;

/**
 * Builds the visual of the element a runner stands on; its parameters are bound like those of a
 * page and registered in the runner's scope.
 */
public abstract class VisualFactory<R extends BaseStepRunner> extends ShapeSection<Visual>
{
	protected final R runner;

	public VisualFactory(final R runner)
	{
		super(runner);
		this.runner = runner;
	}

	protected final ValueModel<Boolean> param(final String key, final boolean value)
	{
		final ParamBuilder params = this.runner.source.params;
		final ValueModel<Boolean> model = params.bind(key, value);
		this.runner.scope.onRemoved(model);
		return model;
	}

	protected final ValueModel<Float> param(final String key, final ColorValue scale)
	{
		final ParamBuilder params = this.runner.source.params;
		final ValueModel<Float> model = params.rangeParam(key, scale);
		this.runner.scope.onRemoved(model);
		return model;
	}
}

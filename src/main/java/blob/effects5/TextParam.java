package blob.effects5;

import blob.mandolin.ParamLayout;
import blob.module.ModuleContext;
import blob.page.TextControl;
import blob.param.ParamBuilder;
import blob.param.TextBinding;
import blob.runner.ConcreteStepRunner;
import blob.text.LengthValidator;
import blob.validation.TextValidator;
import blob.model2.ValueModel;

public final class TextParam extends TextControl
{
	private static final TextValidator maxLength;

	/**
	 * Binds the name text with a 30-character limit, one value with the strip's label, plus an index
	 * parameter whose key is one slot past the start of section 1.
	 */
	public TextParam(final ConcreteStepRunner runner, final String text)
	{
		super();
		final ValueModel p = ((ModuleContext) runner.source).params.bind(runner.progressTracker.namePath(), "", TextParam.maxLength);
		runner.scope.onRemoved(p);
		this.setBinding(new TextBinding<String>(p, text));
		runner.root.bindName(p);
		final ParamBuilder bpb = ((ModuleContext) runner.source).params;
		final ParamLayout layout = runner.progressTracker;
		final int progressTracker = layout.section(1) + 1;
		final String str = String.valueOf(layout.offset + progressTracker);
		// A default of -1 lets the index start out unset; labels come from store.indexLabel.
		final ValueModel index = bpb.bind(str, -1, runner.store::indexLabel);
		runner.scope.onRemoved(index);
		this.setIndexParam(index);
	}

	static
	{
		maxLength = new LengthValidator(30);
	}
}

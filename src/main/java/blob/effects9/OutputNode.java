/*
 * Shows one output section for a module. On each update it attaches the module and rebinds the
 * section's meter source, gain, pan, level and mode controls to the ModuleState's parameters.
 */
package blob.effects9;

import blob.model.ModuleModel;
import blob.modulepanels.ModulePanel;
import blob.modules.ModuleState;
import blob.modulepanels.OutputSection;
import blob.params.ParamId;
import blob.processing.ProcessContext;
import blob.sources.Source;
import blob.stage.ScreenManager;
import blob.widget.Widget;

public final class OutputNode extends ModulePanel
{

	private final OutputSection outputSection = new OutputSection(context);

	public OutputNode(ScreenManager screen)
	{
		super(screen);
		add(outputSection);
	}

	@Override
	public final Widget buildView()
	{
		return outputSection;
	}

	@Override
	public final void update(ModuleModel p2, Source frame, ProcessContext pc)
	{
		// The model must be a ModuleState, or this cast throws.
		final ModuleState p = (ModuleState) p2;
		super.attachModule(p, frame);
		outputSection.meter.meterSource = p.meterSource;
		outputSection.gainControl.bind(p.gain());
		outputSection.panControl.bind(p.pan());
		outputSection.levelControl.bind(p.param(ParamId.LEVEL));
		outputSection.modeControl.attach(p.param(ParamId.MODE));
	}

}

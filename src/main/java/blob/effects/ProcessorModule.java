/*
 * Dynamics screen: a ParamScreen of type 12 whose panel is the dynamic processor from the license
 * context's factory. Its menu adds a resize item before the base items. Its title comes from
 * MeterLayout's label 0.
 */
package blob.effects;

import blob.channel2.WidgetBase;
import blob.app.LauncherScreen;
import blob.license.LicenseContext;
import blob.menu.Handles;
import blob.meter.MeterLayout;

public final class ProcessorModule extends ParamScreen<WidgetBase>
{
	public ProcessorModule(LauncherScreen manager, int paramId)
	{
		super(manager, 12, paramId);
	}

	@Override
	protected final String getTitle()
	{
		MeterLayout layout = ((LicenseContext) this.context).processors.resources;
		// The title is MeterLayout's static label at index 0, not a value of the resources field
		// read above.
		return MeterLayout.label(0);
	}

	@Override
	public final void buildMenu(Handles menu)
	{
		this.addResizeItem(menu);
		super.buildMenu(menu);
	}

	@Override
	protected final WidgetBase createPanel()
	{
		return ((LicenseContext) context).processors.createDynamicProcessor(this.screenManager);
	}

	@Override
	protected final int slotType()
	{
		return 8;
	}
}

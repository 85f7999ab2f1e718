/*
 * Maps handler type ids to handlers: id 13 builds a DynamicsEditor on the launcher and context,
 * and every other id goes to the inherited services.
 */
package blob.dynamicsnodes;

import blob.dynamics.DynamicsEditor;
import blob.handler.Handler;
import blob.app.LauncherScreen;
import blob.services.ScreenServices;

public final class DynamicsFactory extends ScreenServices
{

	public DynamicsFactory(LauncherScreen host)
	{
		super(host);
	}

	@Override
	public final <T extends Handler<?, ?, ?>> T createHandler(int typeId)
	{
		switch (typeId)
		{
			case 13:
				return (T) new DynamicsEditor(launcher, getContext());
			default:
				return super.createHandler(typeId);
		}
	}

}

/*
 * Base for screens that follow a layer index: layer changes switch an edit hold that shows the
 * menu, and a LabelControl's values appear as the screen message. layerState is never assigned
 * here, so subclasses must set it before key, back or layer events arrive. dataChanged takes
 * Integer layer indices, and the inner listener takes String names.
 */
package blob.effects;

import blob.mixer20.ChannelController;
import blob.dialog.Dialogs;
import blob.control.LabelControl;
import blob.app.LauncherScreen;
import blob.layers.Layer;
import blob.layers.LayerState;
import blob.screen.Screen;
import blob.mix.MixService;
import blob.toast.Toast;
import blob.model2.ChangeListener;

public abstract class LayerModule extends Screen implements ChangeListener
{
	public LayerModule(LauncherScreen launcher, int type)
	{
		super(launcher, type);
	}

	@Override
	public final boolean isFullscreen()
	{
		return false;
	}

	@Override
	public final int getOrientation()
	{
		return 0;
	}

	public final class LayerNameListener implements ChangeListener
	{
		@Override
		public void dataChanged(Object value, Object origin)
		{
			/* Show the layer name as the screen message */
			final String title = (String) value;
			// The value is cast to String, so the label control must send strings or null.
			screenManager.showMessage(title);
		}
	}

	protected final LayerNameListener listener = new LayerNameListener();
	protected LabelControl binding;
	protected LayerState layerState;
	/**
	 * True while the current layer is in edit mode and the menu is shown; it is set and cleared
	 * only in onLayerChanged.
	 */
	protected boolean held;
	/**
	 * The index of the layer the screen shows.
	 */
	protected int activeLayer;

	/**
	 * The listener is added before setValue, so any notification that setValue causes already
	 * reaches the screen message.
	 */
	protected final void bind(ChannelController<?> driver, LayerState state)
	{
		binding = new LabelControl(driver, state);
		binding.addListener(listener);
		binding.setValue(null);
	}

	protected final void unbind()
	{
		if (binding != null)
		{
			binding.removeListener(listener);
		}
	}

	protected boolean onBack()
	{
		Dialogs.confirmExit(screenManager, (MixService) service);
		return true;
	}

	@Override
	public final boolean onBackPressed()
	{
		if (held)
		{
			// Ends editing without leaving the screen; held itself is cleared only when a later
			// layer change reports the layer as not editing.
			layerState.setEditing(false);
			return true;
		}
		return onBack();
	}

	@Override
	public final boolean acceptsKey(int code)
	{
		/* Key codes 19 and 20 step through the layers */
		switch (code)
		{
			case 19:
				layerState.selectPrevious(this);
				break;
			case 20:
				layerState.selectNext(this);
				break;
			default:
				return false;
		}
		return true;
	}

	public final void onLayerChanged(Integer layer)
	{
		activeLayer = layer.intValue();
		Layer current = layerState.getLayer(layer.intValue());
		if (current == null)
		{
			return;
		}
		if (current.isEditing())
		{
			// held stops repeated editing notifications from showing the menu again.
			if (held)
			{
				return;
			}
			held = true;
			/* Show the menu while the layer is being edited */
			screenManager.setMenuVisible(true);
		}
		else {
			if (held)
			{
				// The menu is hidden only if this screen showed it.
				held = false;
				screenManager.setMenuVisible(false);
			}
			/* Show a hint while the layer has not been edited */
			if (current.getEditCount() == 0)
			{
				Toast.show(screenManager, "Hold to edit layer", 0);
			}
		}
	}

	@Override
	public void dataChanged(Object value, Object origin)
	{
		onLayerChanged((Integer) value);
	}
}

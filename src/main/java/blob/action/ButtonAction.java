package blob.action;

import blob.config.AppConfig;
import blob.core.BaseAction;
import blob.mix.ServiceContext;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Fires the application setting it holds: a press sets it, and the button shows it on while the
 * setting holds the state.
 */
public final class ButtonAction extends BaseAction {
	public final AtomicReference<AppConfig> config = new AtomicReference<>();

	public ButtonAction(ServiceContext manager) {
		super("appButton", manager);
	}

	@Override
	public final String getTitle() {
		AppConfig c = config.get();
		return c == null ? "Button" : c.getTitle();
	}

	@Override
	public final float getLevel() {
		AppConfig c = config.get();
		return c == null ? 0f : c.getLevel();
	}

	@Override
	public final boolean isOn() {
		return getLevel() >= .5f;
	}

	@Override
	public final void trigger(Object message) {
		setState(true, message);
	}

	@Override
	public final void setChannelMask(int channelMask) {}

	@Override
	public final void setLevel(float value, Object message) {
		AppConfig c = config.get();
		if (c != null)
			c.setLevel(value, message);
	}

	@Override
	public final boolean setState(boolean active, Object message) {
		AppConfig c = config.get();
		return c != null && c.setState(active, message);
	}
}

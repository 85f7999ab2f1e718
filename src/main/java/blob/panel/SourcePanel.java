package blob.panel;

import blob.button.Button;
import blob.channel.Channel;
import blob.host.HostConnection;
import blob.stage.ScreenManager;

/**
 * The button of a strip's channel: it shows the channel's name, and a click or a long click runs
 * the channel action chosen for it.
 */
public final class SourcePanel extends Button {

	/**
	 * How long a press lasts before it counts as a long click.
	 */
	private static final long LONG_CLICK_MILLIS = 500L;

	private final HostConnection actions;
	private int clickAction;
	private int longClickAction;
	private Channel channel;
	private long pressedAt;

	public SourcePanel(ScreenManager context, HostConnection actions) {
		super(context, "");
		this.actions = actions;
	}

	/**
	 * The actions of a click and of a long click.
	 */
	public void setPosition(int clickAction, int longClickAction) {
		this.clickAction = clickAction;
		this.longClickAction = longClickAction;
	}

	public void onItemSelected(Channel channel) {
		this.channel = channel;
		setText(channel == null ? "" : channel.getName());
		setEnabled(channel != null);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		pressedAt = System.currentTimeMillis();
		return super.touchDown(x, y, pointer);
	}

	@Override
	public void onClick(int index) {
		boolean longClick = System.currentTimeMillis() - pressedAt >= LONG_CLICK_MILLIS;
		actions.perform(longClick ? longClickAction : clickAction, channel);
	}
}

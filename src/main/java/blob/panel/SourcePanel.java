package blob.panel;

import blob.button.Button;
import blob.channel.Channel;
import blob.host.HostConnection;
import blob.model2.ChangeListener;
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
	private final ChangeListener<String> nameListener = (name, source) -> setText(channel.toString());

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
		if (this.channel != null)
			this.channel.header.labelModel.removeListener(nameListener);
		this.channel = channel;
		if (channel != null)
			channel.header.labelModel.addListener(nameListener);
		setText(channel == null ? "" : channel.toString());
		setEnabled(channel != null);
	}

	@Override
	public void dispose() {
		if (channel != null)
			channel.header.labelModel.removeListener(nameListener);
		super.dispose();
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		pressedAt = System.currentTimeMillis();
		return super.touchDown(x, y, pointer);
	}

	/**
	 * Runs the action of a click or a long click: 5 selects the channel; 1 opens the channel,
	 * 2 the scribble strip, 3 the pan and 4 the PEQ page of the selected channel; 0 does nothing.
	 */
	@Override
	public void onClick(int index) {
		boolean longClick = System.currentTimeMillis() - pressedAt >= LONG_CLICK_MILLIS;
		int action = longClick ? longClickAction : clickAction;
		if (action == 0 || channel == null) {
			return;
		}
		actions.select(channel);
		switch (action) {
			case 1:
				actions.show(HostConnection.CHANNEL_SCREEN);
				break;
			case 2:
				actions.show(HostConnection.SCRIBBLE_SCREEN);
				break;
			case 3:
				actions.show(HostConnection.PAN_SCREEN);
				break;
			case 4:
				actions.show(HostConnection.PEQ_SCREEN);
				break;
			default:
				break;
		}
	}
}

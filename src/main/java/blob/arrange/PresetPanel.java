package blob.arrange;

import blob.channel.Channel;
import blob.copy.ChannelMover;
import blob.mixer.MixerUtility;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.selectors.ChannelListView;
import blob.stage.ScreenManager;
import blob.toast.Toast;
import blob.ui3.PopupBase;

import java.util.Arrays;
import java.util.concurrent.TimeoutException;

/**
 * Popup that moves a channel: picking a strip moves the channel to that strip's place, through the
 * controller's move utility, and closes.
 */
public final class PresetPanel extends PopupBase implements ChangeListener<Integer> {
	private final ChannelController<?> controller;
	private final int channelIndex;
	private final ChannelListView channelList;
	private final ValueModel<Integer> target = ParamFactory.create(-1);

	public PresetPanel(ScreenManager screen, ChannelController<?> controller, int channelIndex) {
		super(screen);
		this.controller = controller;
		this.channelIndex = channelIndex;
		setTitle("Move to");
		Channel[] strips = controller.strips == null ? new Channel[0] : controller.strips;
		channelList = new ChannelListView(screen, controller, Arrays.asList(strips), true);
		channelList.bind(target);
		target.addListener(this);
		addChild(channelList);
	}

	@Override
	public final void dataChanged(Integer index, Object source) {
		if (index == null || index < 0 || index == channelIndex) {
			return;
		}
		MixerUtility utility = controller.controlBinder;
		if (utility == null || !utility.supportsMove()) {
			Toast.show(context, "Not supported by the mixer", 0);
			hide();
			return;
		}
		ChannelMover mover = utility.createMover(controller);
		try {
			mover.move(channelIndex, index);
		} catch (TimeoutException e) {
			Toast.show(context, "Timeout while moving", 0);
		}
		hide();
	}

	@Override
	public final void onClose() {
		super.onClose();
		target.removeListener(this);
	}

	@Override
	protected final void layoutContent(float x, float y, float width, float height) {
		channelList.setBounds(x, y, width, height);
	}
}

/*
 * Popup that lists channels and reports the one picked. The list is bound to selectedIndex. When
 * that index changes from a source other than this popup, the index goes to listener.onClick (if a
 * listener is set) and the popup hides.
 */
package blob.channelpopup;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.ui3.PopupBase;
import blob.stage.ScreenManager;
import blob.selectors.ChannelListView;
import blob.clrouting.Attachable;

import java.util.List;

public final class LinkedChannel extends PopupBase implements ChangeListener {
	private final ChannelListView channelList;
	public final ValueModel<Integer> selectedIndex = ParamFactory.create(0);
	public Attachable listener;

	public LinkedChannel(ScreenManager screen, List<Channel> channels, ChannelController<?> controller) {
		super(screen);
		this.selectedIndex.addListener(this);
		this.channelList = new ChannelListView(screen, controller, channels, false);
		this.channelList.bind(this.selectedIndex);
		this.addChild(this.channelList);
	}

	@Override
	public final void layoutContent(float x, float y, float width, float height) {
		this.channelList.setBounds(x, y, width, height);
	}

	@Override
	public final void dataChanged(Object value, Object source) {
		Integer index = (Integer)value;
		// Changes made with this popup as the source are ignored, so they neither call the
		// listener nor hide the popup.
		if (source != this) {
			if (this.listener != null) {
				this.listener.onClick(index);
			}

			this.hide();
		}
	}
}

/*
 * Builds MixerPanels for the channel supplied at creation time, so bind or setup must be called
 * first. create reads the current channel and binds the level editor and the gain value. It then
 * adds the panel's listener to the channel's strip 0 and pushes that strip's current state, so the
 * buttons start in sync.
 */
package blob.channelpopup;

import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.amf.FineEditorPanel;
import blob.ui3.PopupFactory;
import blob.mixer20.ChannelController;
import blob.util.ObservableRegistry;

import java.util.function.Supplier;

public final class MixerPanelFactory implements PopupFactory {
	private ChannelController<?> controller;
	private ObservableRegistry<Channel> channelSource;

	public final void bind(ObservableRegistry<Channel> source, ChannelController<?> contr) {
		channelSource = source;
		controller = contr;
	}

	/**
	 * The same as bind, with the channel read from the supplier when the panel is made.
	 */
	public final void setup(Supplier<Channel> source, ChannelController<?> contr) {
		bind(source::get, contr);
	}

	@Override
	public final FineEditorPanel create(ScreenManager c) {
		MixerPanel h1;
		(h1 = new MixerPanel(c, controller)).channel = channelSource.get();
		h1.levelEditor.bind(h1.channel.level);
		// The panel edits the gain of level source 0.
		h1.bindValue(controller.createLevelSource(h1.channel, 0).getValue().gain);
		h1.strip = h1.controller.getStrip(h1.channel, 0);
		h1.strip.addListener(h1.stripListener);
		h1.stripListener.update(h1.strip.getState());
		return h1;
	}
}

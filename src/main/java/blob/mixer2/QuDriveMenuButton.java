/*
 * Chooser whose click opens a SourceSelectView for the mix service's player, with the toggle at
 * the channel's slot index preselected and a USB source chooser bound to the routing module's
 * global value. A click does nothing when the context has no mix service. channel must be set
 * before any click.
 */
package blob.mixer2;

import blob.context.Context;
import blob.channel.Channel;
import blob.editors.Chooser;
import blob.mixer20.ChannelController;
import blob.options.Option;
import blob.aft.SourceSelectView;
import blob.stage.ScreenManager;
import blob.mix.MixService;
import blob.session.RoutingSession;
import blob.mixer8.MixerModule;

public final class QuDriveMenuButton extends Chooser {
	public Channel channel;
	/**
	 * The sources the select view offers.
	 */
	public Option[] filterItems = new Option[0];

	@Override
	public void onClick(int o) {
		Context t = new Context(context);

		MixService s = t.mixService;
		if (s == null) return;

		SourceSelectView v = new SourceSelectView(context, s.player,
		filterItems);

		final ChannelController<?> ch = s.player;
		// Used as an index into sourceToggles, so the view needs a toggle for this slot index.
		final int i = channel.slot.index;
		v.sourceToggles[i].update(true, v);
		v.sourceList.setItems(v.sourceToggles);

		MixerModule mix = ch.connection.get(RoutingSession.ROUTING_KEY);

		v.usbSource.bind(mix.globalUsbSource, new Option[] {
		Option.of("Qu-Drive"), Option.of("USB B") });
		v.show();
	}

	public QuDriveMenuButton(ScreenManager c) {
		super(c);
	}
}

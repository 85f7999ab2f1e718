/*
 * On click, opens a ChannelStripView for the channel's link and binds its buttons to the link's
 * linked flag and to bit masks over its insertValue. Nothing opens when the channel has no link.
 */
package blob.dynamics;

import blob.control.BitMaskConverter;
import blob.ir.LinkEmitter;
import blob.aft.ChannelStripView;
import blob.stage.ScreenManager;
import blob.util.Pair;
import blob.channel2.ChannelLinkView;

public final class LinkButton extends ChannelLinkView {
	@Override
	public void onClick(int index) {
		if (channel.link == null) return;

		final ChannelStripView w = new ChannelStripView(context);
		w.show();

		final LinkEmitter g = (LinkEmitter) channel.link;
		w.routing = g;

		if (g == null) {
			w.hide();
			return;
		}

		Pair pair = g.getPair();
		w.setTitle("Link " + pair.first + " / " + pair.second);

		// The flag is seeded with the current linked value before linkButton is bound to it.
		w.linkedFlag.update(g.linked.getValue(), null);

		w.linkButton.bind(w.linkedFlag);

		// Each toggle wraps the same insertValue with a different mask, so all five buttons edit
		// one shared integer. The gain mask covers bits 1, 2 and 4 together (2 + 4 + 16 = 22).
		w.sideChainButton.bind(new BitMaskConverter(
		g.insertValue, 1 << 10));

		w.panButton.bind(new BitMaskConverter(g.insertValue,
		1 << 11));

		w.faderMuteButton.bind(new BitMaskConverter(
		g.insertValue, 1 << 12));

		w.polarityButton.bind(new BitMaskConverter(
		g.insertValue, 1 << 3));

		w.gainButton.bind(new BitMaskConverter(g.insertValue,
		(1 << 4) | (1 << 1) | (1 << 2)));
	}

	public LinkButton(ScreenManager c) {
		super(c);
	}
}

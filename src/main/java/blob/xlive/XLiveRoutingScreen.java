/*
 * Shows the setup page for an XLive card, with storage, card and interface status, playback
 * source, card mode, USB channel layout and a button that formats the SD card. On show the screen
 * fetches the card from the controller's lock. With no card it shows an empty screen; otherwise it
 * binds each widget to the card's models and activates the panel. The panel keeps the card so that
 * its format confirmation can send the command. Closing disposes the panel and drops it.
 */
package blob.xlive;

import blob.button.ButtonGroup;
import blob.button.IndexedButton;
import blob.card.XLiveCard;
import blob.cardview.CardStatus;
import blob.cardview.InterfaceStatus;
import blob.cardview.StorageStatus;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.ui3.MessageDialog;
import blob.stage.ScreenManager;
import blob.frame.Frame;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout6.Group;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.effect.Effect;
import blob.screen.Screen;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;

public final class XLiveRoutingScreen extends Screen
{
	private RoutingPanel panel;

	public XLiveRoutingScreen (final LauncherScreen launcher)
	{
		super(launcher, 124);
	}

	@Override
	public final void onShow ()
	{
		screenManager.setTitle("XLive");
		screenManager.showMessage("Setup");

		if (panel == null)
			panel = new RoutingPanel(screenManager);
		// Returns null when no XLiveCard is present, and that case is handled just below.
		final XLiveCard card = controller.lock.get(XLiveCard.class);
		if (card == null)
		{
			screenManager.showEmpty();
			return;
		}

		final RoutingPanel panel = this.panel;
		// Stores the card on the panel, because onClick reads it when the format dialog is
		// confirmed.
		final XLiveCard selectedCard = this.panel.card = card;
		panel.captureRouting.bind(selectedCard);
		panel.inputSelector.bind(selectedCard);
		panel.outputSelector.bind(selectedCard);
		// Each button group or chooser gets its card model together with the labels it shows, for
		// example playbackSource with two labels and usbChannels with six.
		panel.playbackRouting.bind(selectedCard.playbackSource, new String[] { "SD-Card", "USB" });
		panel.captureRoutingPicker.bind(selectedCard.cardMode, new String[] { "Recording", "Playback", "Automatic" });
		panel.usbPicker.bind(selectedCard.usbChannels,
			new String[] { "32in / 32out", "16in / 16out", "32in / 8out", "8in / 32out", "8in / 8out", "2in / 2out" });

		screenManager.activate(this.panel);
	}

	@Override
	public final void onClose ()
	{
		if (panel != null)
		{
			panel.dispose();
			panel = null;
		}
	}

	/**
	 * The widgets the screen binds are package-visible; the rest are fixed labels, charts and the
	 * Format button, whose clicks come back to this panel.
	 */
	final static class RoutingPanel extends Effect implements Attachable
	{
		private final TextLabel playbackLabel = new TextLabel(context, "Playback");
		final ButtonGroup playbackRouting = new ButtonGroup(context);
		private final Chart channelMeter = new Chart(context);
		final StorageStatus captureRouting = new StorageStatus(context, 2);
		private final IndexedButton playbackPicker = new IndexedButton(context, "Format", 0);

		private final TextLabel routingLabel = new TextLabel(context, "Channel routing");
		final ButtonGroup captureRoutingPicker = new ButtonGroup(context);

		private final Chart usbLabel = new Chart(context);
		private final TextLabel usbLabelText = new TextLabel(context, "USB-Interface");

		final Chooser usbPicker = new Chooser(context);
		private final Chart formatLabel = new Chart(context);
		final InterfaceStatus outputSelector =
			new InterfaceStatus(context, 2);
		final CardStatus inputSelector = new CardStatus(context);
		XLiveCard card;

		public RoutingPanel (final ScreenManager manager)
		{
			super(manager);
			addChild(channelMeter);
			addChild(usbLabel);
			addChild(formatLabel);
			addChild(playbackLabel);
			addChild(playbackRouting);
			addChild(captureRouting);
			addChild(playbackPicker);
			addChild(routingLabel);
			addChild(captureRoutingPicker);
			addChild(usbLabelText);
			addChild(usbPicker);
			addChild(inputSelector);
			addChild(outputSelector);

			// The format button asks for confirmation in onClick
			playbackPicker.target = this;
		}

		@Override
		public final void onBoundsChanged ()
		{
			// Two sub-groups of weight 1.0 each. Each one holds a new Frame of weight 12 at both
			// ends and three rows of weight 25 between them, so each row gets 25 of 99 weight
			// units. Rows are spaced five times Dimens.SPACING apart.
			final Group mainGroup = new Group(2);
			Group subGroup = new Group(1);
			subGroup.spacing = Dimens.SPACING * 5.0f;
			subGroup.add(new Frame(context), 12.0f);
			final CompositeLayout compositeLayout = new CompositeLayout(playbackLabel, channelMeter, playbackRouting);
			compositeLayout.sizeMode = 1;
			subGroup.add(compositeLayout.getLayout(), 25.0f);
			subGroup.add(inputSelector, 25.0f);
			final ListLayout trackList = new ListLayout(0, Dimens.SPACING * 2.0f);
			trackList.crossAlignment = 1;
			trackList.addChild(captureRouting);
			trackList.addChild(playbackPicker);
			subGroup.add(trackList.getLayout(), 25.0f);
			subGroup.add(new Frame(context), 12.0f);
			mainGroup.add(subGroup.getLayout(), 1.0f);

			subGroup = new Group(1);
			subGroup.spacing = Dimens.SPACING * 5.0f;
			subGroup.add(new Frame(context), 12.0f);
			final CompositeLayout compositeLayout2 = new CompositeLayout(routingLabel, usbLabel, captureRoutingPicker);
			compositeLayout2.sizeMode = 1;
			subGroup.add(compositeLayout2.getLayout(), 25.0f);
			final CompositeLayout compositeLayout3 = new CompositeLayout(usbLabelText, formatLabel, usbPicker);
			compositeLayout3.sizeMode = 1;
			subGroup.add(compositeLayout3.getLayout(), 25.0f);
			subGroup.add(outputSelector, 25.0f);
			subGroup.add(new Frame(context), 12.0f);
			mainGroup.add(subGroup.getLayout(), 1.0f);

			mainGroup.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		@Override
		public final void onClick (final int position)
		{
			final MessageDialog dialog = new MessageDialog(context);
			// The title numbers slots from one, so sdSlot 0 gives "Format SD-1?".
			dialog.setTitle("Format SD-" + (card.sdSlot.get().intValue() + 1) + "?");
			dialog.setMessage("All data will be erased!");
			dialog.setCancelButton("No", null);
			// Only the Yes button sends formatCard with TRUE; the No button is given no listener.
			dialog.setPositiveButton("Yes", checked -> card.formatCard.send(Boolean.TRUE, this));

			dialog.show();
		}
	}
}

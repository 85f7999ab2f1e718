/*
 * Runs the XLive card page with session and marker lists, time labels, card status widgets, a
 * session timeline and transport buttons. On show it requires an XLiveCard of type 10 or 12, reads
 * the console page for the sample rate, builds the panel once and binds it to the card. Binding
 * ties each widget to a card model or command. It also registers listeners that keep both list
 * selections in step with the card's current session and marker. List positions start at zero,
 * while session and marker numbers exchanged with the card start at one.
 */
package blob.xlive;

import blob.menu.MenuItem;
import blob.license.LicenseContext;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.button.Button;
import blob.button.Button;
import blob.card.SessionNameText;
import blob.card.XLiveCard;
import blob.cardview.CardStatus;
import blob.cardview.InterfaceStatus;
import blob.cardview.MarkerBar;
import blob.cardview.SessionTimeline;
import blob.cardview.StorageStatus;
import blob.mixer20.ChannelSettings;
import blob.chart.Chart;
import blob.collections.ObservableList;
import blob.monitor.ConsolePage;
import blob.ui3.ChoicePopup;
import blob.stage.ScreenManager;
import blob.util.ValueFormat;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.PairLayout;
import blob.layout6.Group;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.SpacedLayout;
import blob.list.ItemFactory;
import blob.lists.ListPanel;
import blob.lists.MapAdapter;
import blob.menu.Handles;
import blob.toast.Toast;
import blob.effect.Effect;
import blob.recording.Session;
import blob.screen.Screen;
import blob.session.SessionItem;
import blob.style.FormDecoration;
import blob.control.DurationText;
import blob.control.FormatBinding;
import blob.control.IntTextConverter;
import blob.control.IntTextConverter;
import blob.playerview.TransportButton;
import blob.clrouting.Dimens;
import blob.clrouting.LongClickListener;

public final class XLiveScreen extends Screen
{
	/**
	 * Built on the first onShow that passes the card checks.
	 */
	private XLivePanel panel;

	public XLiveScreen (final LauncherScreen launcher)
	{
		super(launcher, 123);
	}

	@Override
	public final void onShow ()
	{
		screenManager.setTitle("XLive");
		screenManager.showMessage(null);

		// A missing card is reported as unsupported firmware, which is a separate message from the
		// wrong card type reported below.
		final XLiveCard card = controller.lock.get(XLiveCard.class);
		if (card == null)
		{
			screenManager.showEmpty();
			Toast.show(screenManager, "Firmware does not support this card", 0);
			return;
		}

		// Only card types 10 and 12 are XLive cards
		final int productId = card.cardType.get();
		if (productId != 10 && productId != 12)
		{
			screenManager.showEmpty();
			Toast.show(screenManager, "No XLive Card detected", 0);
			return;
		}

		// The console preferences page is cast to ConsolePage; bind reads its sample rate for the
		// tracks label.
		final ConsolePage console = (ConsolePage) controller.connection.get(ChannelSettings.preferences);

		if (panel == null)
			panel = new XLivePanel(screenManager);
		// bind runs on every successful show, including when the panel already exists from an
		// earlier show.
		panel.bind(card, console);

		screenManager.activate(panel);
	}

	@Override
	public final void onClose ()
	{
		if (panel != null)
			panel.dispose();
	}

	@Override
	public final boolean handleAction (final int value, final blob.widget.Widget item)
	{
		// Action 5 matches the Setup entry from buildMenu and shows screen 124 from the
		// LicenseContext, the same number XLiveRoutingScreen passes to Screen. The method returns
		// false even when it has handled the action.
		if (value == 5)
		{
			screenManager.showNow(((LicenseContext) context).getScreen(124));
		}

		return false;
	}

	@Override
	public final void buildMenu (final Handles handles)
	{
		handles.addItem(5, "Setup", "gear", 0);
	}

	/**
	 * Listens to the card's current session itself and uses SessionListener for the current
	 * marker; bind must run before dispose, because dispose reads the card that bind stores.
	 */
	final static class XLivePanel extends Effect implements ChangeListener
	{
		private final ListPanel<Session, SessionItem>
			sessionList = new ListPanel<>(context,
			new MapAdapter<>(context), "Sessions");
		private final ListPanel<ValueModel<Integer>, Button>
			markerList = new ListPanel<>(context,
			new MapAdapter<>(context), "Markers");

		private final Chart sessionSeparator = new Chart(context);
		private final TextLabel durationLabel = new TextLabel(context, "02h 22m 22s 22", 1);
		private final TextLabel sessionLabel = new TextLabel(context, "Session 98: 161130-17:15:56", 1);
		private final TextLabel sdSessionLabel = new TextLabel(context, "SD-2 Session: 1", 1);
		private final TextLabel sampleRateLabel = new TextLabel(context, "48kHz, 32 tracks", 1);
		private final TextLabel timeLabel = new TextLabel(context, "25h 12m 12s", 1);
		private final CardStatus meterA = new CardStatus(context);
		private final InterfaceStatus meterB = new InterfaceStatus(context, 1);
		private final StorageStatus levelKnob = new StorageStatus(context, 1);
		private final TransportButton stopButton = new TransportButton(context);
		private final TransportButton recordButton = new TransportButton(context);
		private final TransportButton playButton = new TransportButton(context);
		private final TransportButton pauseButton = new TransportButton(context);
		private final TransportButton rewindButton = new TransportButton(context);
		private final Button addMarkerButton = new Button(context, "+");
		private final Chart markerRuler = new Chart(context);
		private final MarkerBar markerRow = new MarkerBar(context);
		/**
		 * The timeline is given markerRow when it is built, and markerRow is wired to the card
		 * separately in bind.
		 */
		private final SessionTimeline sessionAxis = new SessionTimeline(context, markerRow);
		private final SessionListener markerListener = new SessionListener();

		private XLiveCard card;

		public XLivePanel (final ScreenManager manager)
		{
			super(manager);
			recordButton.setTint("red");
			durationLabel.setBackground(FormDecoration.HIGHLIGHT);

			addChild(markerRuler);
			addChild(sessionSeparator);
			addChild(durationLabel);
			addChild(sessionLabel);
			addChild(sampleRateLabel);
			addChild(timeLabel);
			addChild(sdSessionLabel);
			addChild(meterA);
			addChild(levelKnob);
			addChild(meterB);
			addChild(recordButton);
			addChild(playButton);
			addChild(stopButton);
			addChild(pauseButton);
			addChild(rewindButton);
			addChild(addMarkerButton);
			addChild(sessionAxis);
			addChild(sessionList);
			addChild(markerList);
		}

		/**
		 * Called on every show. The order is status widgets, marker bar, timeline, transport
		 * commands, text bindings, list factories and items, click listeners, change listeners, an
		 * initial selection, and last the session name label.
		 */
		protected final void bind (final XLiveCard card, final ConsolePage console)
		{
			this.card = card;
			meterA.bind(card);
			meterB.bind(card);
			levelKnob.bind(card);

			MarkerBar markerRow = this.markerRow;
			XLiveCard card2 = card;
			MarkerBar markerRow2 = markerRow;
			// The marker bar follows the card's length, marker position and session number; the
			// explicit length update and cursor refresh after that give it the current state
			// straight away.
			markerRow.card = card2;
			card2.length.addListener(markerRow2.lengthWatcher);
			card2.markerPosition.addListener(markerRow2.cursor);
			card2.sessionNumber.addListener(markerRow2.cursor);
			markerRow2.bind(new DurationText(card2.recordTime), markerRow2.timeLabel);
			markerRow2.lengthWatcher.update(card2.length.get());
			MarkerBar.Cursor cursor2 = markerRow2.cursor;
			Integer traceLength2 = card2.markerPosition.get();
			cursor2.refresh();

			// The timeline reads position and length, and maps a marker index to that marker's
			// time through markerTimes.
			sessionAxis.bind(card.position, card.length, index -> card.markerTimes.get(index).get());

			addMarkerButton.bindCommand(card.addMarker);
			stopButton.bindCommand(card.stop);
			recordButton.bindCommand(card.record);
			rewindButton.bindCommand(card.rewind);
			playButton.bindCommand(card.play);
			pauseButton.bindCommand(card.pause);
			final FormatBinding sdText = new FormatBinding("SD-%s %s",
				new IntTextConverter(card.sdSlot),
				new IntTextConverter(card.sessionNumber));
			sdSessionLabel.bindText(sdText);
			durationLabel.bindText(new DurationText(card.recordTime));
			final DurationText remainingTime = new DurationText(card.remainingTime);
			// countdown is switched on only for the remaining-time text; the record-time text
			// above keeps the default.
			remainingTime.countdown = true;
			timeLabel.bindText(remainingTime);

			final FormatBinding sessionText = new FormatBinding("%s, %s tracks",
				new IntTextConverter(console.sampleRate), new IntTextConverter(card.trackCount));
			sampleRateLabel.bindText(sessionText);

			// Session rows read "position+1 - name", so position 0 of a session named Demo gives
			// "1 - Demo"; create and update build the same text, so an updated row matches a newly
			// created one.
			sessionList.list.itemFactory = new ItemFactory()
			{
				private static String itemText (final Session session, final int index)
				{
					return index + 1 + " - " + session.getName();
				}

				@Override
				public final void update (final Button item, final Object value, final int index)
				{
					final Button label = (SessionItem) item;
					label.setText(itemText((Session) value, index));
				}

				@Override
				public final Button create (final ScreenManager manager, final Object value, final int index)
				{
					return new SessionItem(manager, new Session.Title(itemText((Session) value, index)));
				}
			};
			// The cast through the raw type hands card.sessions over as ObservableList<Session>
			// without a compile-time check.
			sessionList.list.setItems((ObservableList<Session>) (ObservableList) card.sessions);

			// Marker rows show position+1 and the marker's Integer value formatted by
			// ValueFormat.formatHms; the value must be a non-null Integer or the unboxing fails.
			markerList.list.itemFactory = new ItemFactory()
			{
				private static String itemText (final int frames, final int index)
				{
					return index + 1 + " - " + ValueFormat.formatHms((long) frames);
				}

				@Override
				public final void update (final Button item, final Object value, final int index)
				{
					final ValueModel marker = (ValueModel) value;
					item.setText(itemText(((Integer) marker.getValue()).intValue(), index));
				}

				@Override
				public final Button create (final ScreenManager manager, final Object value, final int index)
				{
					final ValueModel marker = (ValueModel) value;
					return new Button(manager, itemText(((Integer) marker.getValue()).intValue(), index));
				}
			};
			markerList.list.setItems(card.markers);

			// Clicks turn the zero-based list position into the card's one-based number, so
			// position 0 selects session or marker 1.
			sessionList.list.listener = position -> card.selectSession.send(Integer.valueOf(position + 1), this);
			markerList.list.listener = position -> card.selectMarker.send(Integer.valueOf(position + 1), this);

			markerList.list.bindListener(new MarkerMenuListener());
			sessionList.list.bindListener(new SessionMenuListener());

			// The listeners are registered before the initial selections below; dispose removes
			// both of them.
			card.currentSession.addListener(this);
			card.currentMarker.addListener(markerListener);
			// Applies the current marker and session once, so the lists show a selection before
			// the first change event.
			markerListener.selectMarker(card.currentMarker.get());

			selectSession(card.currentSession.get());

			sessionLabel.bindText(new SessionNameText(card));
		}

		@Override
		public final void dispose ()
		{
			super.dispose();
			card.currentMarker.removeListener(markerListener);
			card.currentSession.removeListener(this);
		}

		@Override
		public final void onBoundsChanged ()
		{
			// The weights 0.35 and 0.65 split the main group between the two lists, side by side
			// in topHalf, and the area that holds the labels, the status widgets, the timeline and
			// the transport row.
			final Group mainGroup = new Group(1);
			final Group topHalf = new Group(2);

			topHalf.add(sessionList, 1.0f);
			topHalf.add(markerList, 1.0f);
			mainGroup.add(topHalf.getLayout(), 0.35f);

			final ListLayout rightList = new ListLayout(0, Dimens.SPACING);
			rightList.crossAlignment = 1;

			final DockLayout rightDock = new DockLayout(Dimens.SPACING);

			final ListLayout durList = new ListLayout(0, 0.0f);
			durList.crossAlignment = 1;
			durList.addChild(sdSessionLabel);
			durList.addChild(sessionLabel);
			durList.addChild(sampleRateLabel);
			durList.addChild(timeLabel);
			final CompositeLayout durLayout = new CompositeLayout(durationLabel, sessionSeparator, durList.getLayout());
			durLayout.sizeMode = 1;
			rightDock.center = durLayout.getLayout();
			final ListLayout meterList = new ListLayout(0, Dimens.SPACING);
			meterList.crossAlignment = 2;
			meterList.addChild(meterA);
			meterList.addChild(levelKnob);
			meterList.addChild(meterB);
			rightDock.dock(meterList.getLayout());
			rightDock.dockEnd();

			rightList.addChild(rightDock.getLayout());
			rightList.addChild(sessionAxis);

			final ListLayout trackList = new ListLayout(0, Dimens.SPACING);
			trackList.addChild(rewindButton);
			trackList.addChild(stopButton);
			trackList.addChild(playButton);
			trackList.addChild(pauseButton);
			trackList.addChild(recordButton);
			// Sizes the + button to the rewind button's current size before adding it, so the
			// transport row gets buttons of equal size.
			addMarkerButton.setSize(rewindButton.getSize().x, rewindButton.getSize().y);
			trackList.addChild(addMarkerButton);

			// The transport row, wrapped in an Extractor, is paired with the marker ruler and
			// padded before it joins the right list.
			rightList.add(new PaddingBox(new PairLayout(new Extractor(trackList.getLayout()).getLayout(), markerRuler).getLayout()).getLayout());

			mainGroup.add(new Extractor(rightList.getLayout()).setInset(0.0f).getLayout(), 0.65f);
			mainGroup.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		private void selectSession (Integer index)
		{
			// Card session numbers start at 1, and anything outside 1 to sessions.size() selects
			// -1. Example with two sessions: index 2 selects row 1, while index 0 or 3 selects -1.
			final int selection = index - 1;

			if (selection < 0 || selection >= card.sessions.size())
			{
				sessionList.list.select(-1);
			}
			else
			{
				sessionList.list.select(selection);
			}
		}

		@Override
		public final void dataChanged (final Object index, final Object _notUsed)
		{
			// Change callback for card.currentSession; the new value arrives as the first argument
			// and must be an Integer.
			selectSession((Integer) index);
		}

		final class SessionListener implements ChangeListener
		{
			@Override
			public final void dataChanged (final Object index, final Object _notUsed)
			{
				selectMarker((Integer) index);
			}

			public final void selectMarker (final Integer markerIndex)
			{
				// Marker 1 selects row 0; marker 0 gives -1, the same value selectSession uses for
				// an out-of-range session.
				markerList.list.select(markerIndex.intValue() - 1);
			}
		}

		final class SessionMenuListener implements LongClickListener
		{
			@Override
			public final void onLongClick (final int position)
			{
				// The popup offers only Delete, so any choice deletes session position+1.
				final ChoicePopup dialog = new ChoicePopup(context, "Session " + (position + 1),
					new String[] { "Delete" }, which -> card.deleteSession.send(Integer.valueOf(position + 1), this));

				dialog.show();
			}
		}

		final class MarkerMenuListener implements LongClickListener
		{
			@Override
			public final void onLongClick (final int position)
			{
				final ChoicePopup dialog = new ChoicePopup(context, "Marker " + (position + 1),
					new String[] { "Update", "Delete" }, which -> {
					// Choice 0 is Update; any other index, which here means Delete, deletes marker
					// position+1.
					if (which == 0) card.updateMarker.send(Integer.valueOf(position + 1), this);
					else card.deleteMarker.send(Integer.valueOf(position + 1), this);
				});

				dialog.show();
			}
		}
	}
}

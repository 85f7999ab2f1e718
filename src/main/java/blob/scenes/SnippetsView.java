/*
 * Shows a table of the mixer's snippets beside grids of toggle buttons, each bound to one bit of
 * the selected snippet's four integer masks (channels, fxs, auxes, buses). The screen and its
 * SnippetList share one ValueModel holding the selected index. Table taps, long presses and
 * restored state write to it, and both listeners react: the screen caches the snippet, and the
 * list rebinds its buttons. Tapping a row opens a choice popup whose listener dispatches to save,
 * load, delete, rename or paste. The handlers depend on onShow having set snippetBank and
 * mixerData first.
 */
package blob.scenes;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.button.Button;
import blob.chart.Chart;
import blob.act.TextLabel;
import blob.table.SelectionListener;
import blob.table.Column;
import blob.table.Table;
import blob.rows.Row;
import blob.rows.RowArrayList;
import blob.screen.Screen;
import blob.stage.ScreenManager;
import blob.effect.Effect;
import blob.app.LauncherScreen;
import blob.widget.Widget;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.param.ParamFactory;
import blob.collections.ObservableList;
import blob.menu.Handles;
import blob.ui3.ChoicePopup;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBuilder;
import blob.copy.CopyModule;
import blob.control.BitMaskConverter;
import blob.payload.PacketPayload;
import blob.fontcache.Constants;
import blob.validation.TextValidator;
import blob.mixer.Snippet;
import blob.mixer.SnippetBank;
import blob.osc2.MessageCodec;
import blob.toast.Toast;
import blob.executors.BackgroundExecutors;

import java.util.concurrent.TimeoutException;

/** Lists the mixer's snippets and lets the user choose which strips each snippet covers. */
public final class SnippetsView extends Screen implements SelectionListener, ChangeListener
{
	/**
	 * Created in onShow when absent and disposed and cleared in onClose, so each showing gets a
	 * fresh list bound to the current bank.
	 */
	private SnippetList snippetList;
	/**
	 * Position of the selected snippet in the bank's list, starting at 0. It is restored from and
	 * saved to the "snpID" key and shared with SnippetList.
	 */
	private final ValueModel<Integer> selectedSnippet = ParamFactory.create(0);
	/**
	 * The snippet at selectedSnippet's index, refreshed by dataChanged. The save callback copies
	 * its masks and rename writes its name.
	 */
	private Snippet currentSnippet;
	/**
	 * Assigned in onShow only when controller.mixerState is a SnippetBank; until then it stays
	 * null.
	 */
	private SnippetBank snippetBank;
	/**
	 * Taken from controller.controlBinder in onShow. It decides whether an empty slot offers
	 * Paste, and it performs the copy.
	 */
	private CopyModule mixerData;

	public SnippetsView(LauncherScreen launcher)
	{
		super(launcher, 113);
	}

	@Override public final void restoreState(ApplicationContext state)
	{
		// The current index is the fallback, so a missing key keeps the existing value. The view
		// is passed as the update source.
		selectedSnippet.update(state.getInt("snpID", selectedSnippet.getValue()), this);
	}

	@Override public final void buildMenu(Handles menu)
	{
		// Menu ids 0 and 1 are the option values that handleAction tests for.
		menu.addItem(0, "All", Constants.EMPTY, 0);
		menu.addItem(1, "None", Constants.EMPTY, 0);
	}

	@Override public final boolean handleAction(int option, Widget widget)
	{
		Snippet snippet;
		// Acts on the snippet at selectedSnippet's index, read afresh from the bank rather than
		// from currentSnippet.
		snippet = snippetBank.bankModel.snippets.get(selectedSnippet.getValue());
		if (option == 0)
		{
			// Set every strip bit in each mask
			Snippet target = snippet;
			// -1 sets all 32 bits, which covers the fxs and auxes bits 0..31 bound to buttons.
			// 65535 sets bits 0..15, matching the 16 buttons bound to buses. The snippet itself is
			// passed as the update source.
			snippet.channels.update(134217727, target);
			target.fxs.update(-1, target);
			target.auxes.update(-1, target);
			target.buses.update(65535, target);
			return true;
		}
		else if (option == 1)
		{
			Snippet target = snippet;
			// The counterpart of option 0: all four masks become 0. Any other option falls through
			// and returns false.
			snippet.channels.update(0, target);
			target.fxs.update(0, target);
			target.auxes.update(0, target);
			target.buses.update(0, target);
			return true;
		}
		return false;
	}

	@Override public final void onShow()
	{
		screenManager.setTitle("Snippets");
		// When the mixer state is not a SnippetBank, the method shows a message and returns before
		// registering the listener or adding the list.
		if (!(controller.mixerState instanceof SnippetBank))
		{
			screenManager.showMessage("");
			return;
		}
		snippetBank = (SnippetBank) controller.mixerState;
		mixerData = (CopyModule) controller.controlBinder;
		// Registered before selectSnippet, so later index changes keep currentSnippet in step;
		// onClose removes it.
		selectedSnippet.addListener(this);
		// Fills currentSnippet from the present index now instead of waiting for a change.
		selectSnippet(selectedSnippet.getValue());
		if (snippetList == null)
		{
			snippetList = new SnippetList(screenManager, this);
		}
		// Runs on every show, so the table rows are rebuilt from the bank's current snippet list
		// each time.
		snippetList.bindSnippets(snippetBank, selectedSnippet);
		screenManager.add(snippetList);
	}

	@Override public final void onClose()
	{
		// Pairs with the addListener in onShow. Disposing the list also removes the list's own
		// listener on the same model.
		selectedSnippet.removeListener(this);
		if (snippetList != null)
		{
			snippetList.dispose();
			snippetList = null;
		}
	}

	@Override public final void saveState(ApplicationContext state)
	{
		state.putInt("snpID", selectedSnippet.getValue());
	}

	private void selectSnippet(Integer index)
	{
		// The index must lie within the bank's list. Values set from the table are row ids from 0
		// to size-1.
		currentSnippet = snippetBank.bankModel.snippets.get(index);
	}

	/**
	 * Mode 0 titles the popup "New Snippet". Mode 1 gives, for example, "Overwrite 3 - Drums" for
	 * slot 3 named Drums. Any other mode leaves the title unset. The text field starts with the
	 * slot's current name.
	 */
	private void showSaveDialog(int index, int mode)
	{
		Snippet snippet = snippetBank.bankModel.snippets.get(index);
		PopupBuilder popup;
		(popup = new PopupBuilder(screenManager, screenManager.game.appBridge)).setNameRules(snippetBank.bankModel.getNameRules());
		popup.addItem(new TextValidator());
		popup.message = snippet.name.getValue();
		if (mode == 0)
		{
			popup.title = "New Snippet";
		}
		else if (mode == 1)
		{
			popup.title = "Overwrite " + index + " - " + snippet.name.getValue();
		}
		// The callback receives the entered name s and returns true on every path.
		popup.open(s ->
		{
			// When isRunning() returns true, a toast is shown and nothing is written or sent.
			if (controller.isRunning())
			{
				Toast.show(screenManager, "You must be connected to a mixer", 0);
				return true;
			}
			SnippetBank bank = snippetBank;
			int slot = index;
			// Masks come from currentSnippet, the selected snippet, and are copied into the slot
			// at index. With snippet 2 selected and index 5, snippet 2's strip choice lands in
			// slot 5.
			int ch = currentSnippet.channels.getValue();
			int fx = currentSnippet.fxs.getValue();
			int aux = currentSnippet.auxes.getValue();
			int buses = currentSnippet.buses.getValue();
			Snippet target = bank.bankModel.snippets.get(slot);
			// Write the current masks into the target slot twice, pausing briefly between writes
			for (int attempt = 0; attempt < 2; attempt++)
			{
				try
				{
					// Each write names the bank as its source.
					target.channels.update(ch, bank);
					// Four 5 ms sleeps per pass over two passes add about 40 ms on the thread
					// running this callback.
					Thread.sleep(5);
					target.fxs.update(fx, bank);
					Thread.sleep(5);
					target.auxes.update(aux, bank);
					Thread.sleep(5);
					target.buses.update(buses, bank);
					Thread.sleep(5);
				}
				catch (InterruptedException interrupted)
				{
				}
			}
			PacketPayload payload;
			(payload = new PacketPayload()).data = MessageCodec.encodeStringStringIntStringString("/save", "snippet", slot, s, "");
			bank.connection.getSender().send("sndOsc", payload);
			// Once the save is sent, the bank's selection model is set to the saved slot.
			bank.bankModel.state.selectionModel.update(slot, bank);
			return true;
		});
	}

	@Override
	public final void onItemSelected(int position, Object item)
	{
		// As built in bindSnippets, each row value is an Option whose id is the row position and
		// whose value is the Snippet.
		Row row = (Row) item;
		SnippetsView view = this;
		// The shared index is written only when it differs, so tapping the already selected row
		// skips the update.
		if (selectedSnippet.getValue() != ((Option) row.value).id)
		{
			view.selectedSnippet.update(((Option) row.value).id, view);
		}
		Snippet snippet = (Snippet) ((Option) row.value).getValue();
		int index = ((Option) row.value).id;
		// A defined snippet offers Save, Load, Delete and Rename. An empty slot offers New and
		// Paste when mixerData.isKind(4) is true; otherwise it opens the new-snippet dialog
		// directly.
		if (snippet.isDefined())
		{
			new ChoicePopup(view.screenManager, "Snippet " + snippet.name.getValue(), new String[]
					{
							"Save",
							"Load",
							"Delete",
							"Rename"
					},
					new SnippetMenuListener(index)).show();
		}
		else
		{
			if (view.mixerData.isKind(4))
			{
				new ChoicePopup(view.screenManager, String.valueOf(index), new String[]
						{
								"New",
								"Paste"
						},
						new PasteMenuListener(index)).show();
			}
			else
			{
				view.showSaveDialog(index, 0);
			}
		}
	}

	@Override public final void onItemAction(int position, int column, Object item)
	{
		Row row = (Row) item;
	}

	@Override public final void onItemLongPress(int position, Object item)
	{
		Row row = (Row) item;
		// A long press only moves the selection, without a popup. Both listeners on the model see
		// the change.
		selectedSnippet.update(((Option) row.value).id, this);
	}

	@Override
	public final void dataChanged(Object value, Object source)
	{
		// Called for changes to selectedSnippet; the value is the new index.
		selectSnippet((Integer) value);
	}

	/**
	 * Handles the New/Paste popup for an empty slot. Choice 0 opens the new-snippet dialog, and
	 * any other choice copies into the slot.
	 */
	final class PasteMenuListener implements Attachable
	{
		private final int snippetIndex;

		PasteMenuListener(int snippetIndex)
		{
			this.snippetIndex = snippetIndex;
		}

		@Override
		public final void onClick(int which)
		{
			if (which == 0)
			{
				showSaveDialog(snippetIndex, 0);
			}
			else
			{
				// The copy runs as a task on the ResourceLoader executor. An ApiException is
				// rethrown unchecked inside the task, and a TimeoutException shows a toast
				// instead.
				BackgroundExecutors.ResourceLoader.getExecutor().submit(() ->
				{
					try
					{
						mixerData.copySelected(snippetIndex);
					}
					catch (ApiException apiException)
					{
						throw new RuntimeException(apiException);
					}
					catch (TimeoutException timeout)
					{
						Toast.show(screenManager, "Tiemout while copying snippet", 0);
					}
				});
			}
		}
	}

	/**
	 * Maps choices in popup order: 0 opens the overwrite dialog, 1 loads, 2 deletes, 3 renames.
	 * Other values do nothing.
	 */
	final class SnippetMenuListener implements Attachable
	{
		private final int snippetIndex;

		SnippetMenuListener(int snippetIndex)
		{
			this.snippetIndex = snippetIndex;
		}

		@Override
		public final void onClick(int which)
		{
			switch (which)
			{
				case 0:
				{
					showSaveDialog(snippetIndex, 1);
					break;
				}
				case 1:
				{
					SnippetsView.loadSnippet(SnippetsView.this, snippetIndex);
					break;
				}
				case 2:
				{
					SnippetsView.deleteSnippet(SnippetsView.this, snippetIndex);
					break;
				}
				case 3:
				{
					SnippetsView.renameSnippet(SnippetsView.this, snippetIndex);
					break;
				}
			}
		}
	}

	/**
	 * Load and delete both ask for confirmation and check controller.isRunning() when Yes is
	 * pressed, not when the dialog opens.
	 */
	private static void loadSnippet(SnippetsView view, int index)
	{
		Snippet snippet = view.snippetBank.bankModel.snippets.get(index);
		MessageDialog dialog;
		(dialog = new MessageDialog(view.screenManager, "Load " + index + " - " + snippet.name.getValue() + "?")).setTitle("Load Scene");
		dialog.setPositiveButton("Yes", which ->
		{
			if (view.controller.isRunning())
			{
				Toast.show(view.screenManager, "You must be connected to a mixer", 0);
				return;
			}
			// Loading goes through the bank model using the slot index.
			view.snippetBank.bankModel.load(index);
		});
		dialog.setCancelButton("No", null);
		dialog.show();
	}

	private static void deleteSnippet(SnippetsView view, int index)
	{
		Snippet snippet = view.snippetBank.bankModel.snippets.get(index);
		MessageDialog dialog;
		(dialog = new MessageDialog(view.screenManager, "Delete " + index + " - " + snippet.name.getValue() + "?")).setTitle("Delete Scene");
		dialog.setPositiveButton("Yes", which ->
		{
			if (view.controller.isRunning())
			{
				Toast.show(view.screenManager, "You must be connected to a mixer", 0);
				return;
			}
			view.snippetBank.bankModel.delete(index);
		});
		dialog.setCancelButton("No", null);
		dialog.show();
	}

	private static void renameSnippet(SnippetsView view, int index)
	{
		Snippet snippet = view.snippetBank.bankModel.snippets.get(index);
		PopupBuilder popup;
		(popup = new PopupBuilder(view.screenManager, view.screenManager.game.appBridge)).setNameRules(view.snippetBank.bankModel.getNameRules());
		popup.addItem(new TextValidator());
		popup.message = snippet.name.getValue();
		popup.title = "Rename";
		// The entered name is written to currentSnippet's name model, with the view as source.
		popup.open(name ->
		{
			view.currentSnippet.name.update(name, view);
			return true;
		});
	}

	/**
	 * Holds the snippet table and the strip button grids. It rebinds every button to the selected
	 * snippet's masks whenever the shared index changes.
	 */
	static final class SnippetList extends Effect implements ChangeListener
	{
		/**
		 * These array sizes set the bit layout in applySnippet. The 13 source buttons, 8 fx
		 * buttons and one button per bus name share channels. The 32 channel and 32 aux buttons
		 * use fxs and auxes. The 16 mix buttons use buses.
		 */
		private final Button[] sourceStrips = new Button[13];
		private final Button[] fxStrips = new Button[8];
		private final Button[] channelStrips = new Button[32];
		private final Button[] auxStrips = new Button[32];
		private final Button[] mixStrips = new Button[16];
		private final Button[] busStrips = new Button[Snippet.BUS_NAMES.length];
		private final TextLabel consoleStrip = new TextLabel(context, "Console");
		private final Chart headerChannel = new Chart(context), headerFx = new Chart(context), headerAux = new Chart(context), headerMix = new Chart(context);
		private final Table<Row<Option<Snippet>>> snippetTable = new Table<>(context);
		private ObservableList<Snippet> snippetModel;
		private ValueModel<Integer> selection;

		SnippetList(ScreenManager screenManager, SnippetsView owner)
		{
			super(screenManager);
			addChild(headerChannel);
			addChild(headerFx);
			addChild(headerAux);
			addChild(headerMix);
			snippetTable.owner = owner;
			snippetTable.setColumns(new Column[]
					{
							new Column("Nr", true, 0.2F),
							new Column("Name", true, 0.8F)
					});
			addChild(snippetTable);
			addChild(consoleStrip);
			for (int i = 0; i < channelStrips.length; i++)
			{
				channelStrips[i] = new Button(screenManager, "CH " + (i + 1));
				addChild(channelStrips[i]);
			}
			for (int i = 0; i < sourceStrips.length; i++)
			{
				sourceStrips[i] = new Button(screenManager, Snippet.SOURCE_NAMES[i]);
				addChild(sourceStrips[i]);
			}
			for (int i = 0; i < fxStrips.length; i++)
			{
				fxStrips[i] = new Button(screenManager, "FX " + (i + 1));
				addChild(fxStrips[i]);
			}
			// Indices 0..7 are labelled Aux 1..8, 8..15 FX Rtn 1..8, and 16..31 Bus 1..16; for
			// example, i = 20 gives "Bus 5".
			for (int i = 0; i < auxStrips.length; i++)
			{
				String s;
				if (i < 8)
				{
					s = "Aux " + (i + 1);
				}
				else if (i < 16)
				{
					s = "FX Rtn " + (i - 7);
				}
				else
				{
					s = "Bus " + (i - 15);
				}
				auxStrips[i] = new Button(screenManager, s);
				addChild(auxStrips[i]);
			}
			for (int i = 0; i < busStrips.length; i++)
			{
				busStrips[i] = new Button(screenManager, Snippet.BUS_NAMES[i]);
				addChild(busStrips[i]);
			}
			// Indices 0..5 become Mtx 1..6, 6 Main LR, 7 Main M, and 8..15 DCA 1..8. They are
			// added as children only after all sixteen exist.
			for (int i = 0; i < 6; i++)
			{
				mixStrips[i] = new Button(screenManager, "Mtx " + (i + 1));
			}
			mixStrips[6] = new Button(screenManager, "Main LR");
			mixStrips[7] = new Button(screenManager, "Main M");
			for (int i = 8; i < 16; i++)
			{
				mixStrips[i] = new Button(screenManager, "DCA " + (i - 7));
			}
			Button[] strips;
			for (int i = 0, length = (strips = mixStrips).length; i < length; i++)
			{
				addChild(strips[i]);
			}
		}

		/**
		 * Listens on selection and builds one row per snippet, with the id equal to its list
		 * position. The second cell is the snippet's own name model, so renames reach the table.
		 * Selection is bound so the row whose id equals the index counts as selected.
		 */
		public final void bindSnippets(SnippetBank bank, ValueModel<Integer> selection)
		{
			this.selection = selection;
			selection.addListener(this);
			RowArrayList<Option<Snippet>> rows = new RowArrayList<>();
			snippetModel = bank.bankModel.snippets;
			for (int i = 0; i < snippetModel.size(); i++)
			{
				Snippet snippet = snippetModel.get(i);
				Row row;
				(row = new Row<>()).value = Option.of(snippet, i);
				row.cells = new ValueModel[]
						{
								ParamFactory.constant(String.valueOf(i)),
								snippet.name
						};
				rows.add(row);
			}
			snippetTable.setRows(rows);
			snippetTable.bindSelection(selection, (row, index) ->
			{
				if (((Option) row.value).id == index)
				{
					return true;
				}
				return false;
			});
			// Binds the buttons to the currently selected snippet at once.
			refreshSnippet(selection.getValue());
		}

		@Override
		public final void dispose()
		{
			super.dispose();
			// selection stays null if bindSnippets never ran.
			if (selection != null)
			{
				selection.removeListener(this);
			}
		}

		private void refreshSnippet(Integer index)
		{
			// All six groups are disposed first, then applySnippet binds each button to a new
			// converter for this snippet.
			Snippet snippet = snippetModel.get(index);
			Button[][] groups;
			for (int i = 0, length = (groups = new Button[][]
					{
							sourceStrips, fxStrips, busStrips, channelStrips, auxStrips, mixStrips
					}).length; i < length; i++)
			{
				Button[] group;
				for (int j = 0, groupLength = (group = groups[i]).length; j < groupLength; j++)
				{
					group[j].dispose();
				}
			}
			applySnippet(snippet);
		}

		private void applySnippet(Snippet snippet)
		{
			ValueModel channels = snippet.channels;
			ValueModel fxs = snippet.fxs;
			ValueModel auxes = snippet.auxes;
			ValueModel buses = snippet.buses;
			// Source buttons take channels bits 0..12.
			for (int i = 0; i < sourceStrips.length; i++)
			{
				sourceStrips[i].bind(new BitMaskConverter(channels, 1 << i));
			}
			int length = sourceStrips.length;
			for (int i = 0; i < fxStrips.length; i++)
			{
				// Shift binds looser than +, so this is 1 << (i + 13). Fx button 2 uses bit 15,
				// and the fx buttons cover bits 13..20.
				fxStrips[i].bind(new BitMaskConverter(channels, 1 << i + length));
			}
			// 13 + 8 gives 21, so bus button 0 uses channels bit 21, button 1 bit 22, and so on.
			int busOffset = length + fxStrips.length;
			for (int i = 0; i < busStrips.length; i++)
			{
				busStrips[i].bind(new BitMaskConverter(channels, 1 << i + busOffset));
			}
			for (int i = 0; i < channelStrips.length; i++)
			{
				// Channel buttons map to bits 0..31 of fxs. At i = 31, 1 << 31 is the int sign
				// bit.
				channelStrips[i].bind(new BitMaskConverter(fxs, 1 << i));
			}
			for (int i = 0; i < auxStrips.length; i++)
			{
				auxStrips[i].bind(new BitMaskConverter(auxes, 1 << i));
			}
			for (int i = 0; i < mixStrips.length; i++)
			{
				// Mix button i uses buses bit i, covering bits 0..15.
				mixStrips[i].bind(new BitMaskConverter(buses, 1 << i));
			}
		}

		@Override
		public final void onBoundsChanged()
		{
			// The whole layout tree is rebuilt on each bounds change. The table is docked left at
			// 2.6 row heights, and the content sits in the center with sections spaced ten base
			// spacings apart.
			DockLayout dock = new DockLayout(Dimens.spacing);
			snippetTable.setHeight(Dimens.rowHeight * 2.6f);
			dock.setLeft(snippetTable);
			SpacedLayout content = new ListLayout(0, Dimens.spacing * 10.0f);
			SpacedLayout sourceRow = new ListBuilder(0, Dimens.spacing);
			for (Button strip : this.sourceStrips)
			{
				sourceRow.addChild(strip);
			}
			// The first section pairs the source button row with headerChannel.
			content.addChild(new PairLayout(new Extractor(sourceRow.getLayout()).getLayout(), headerChannel).getLayout());
			SpacedLayout fxRow = new ListBuilder(4, Dimens.spacing);
			SpacedLayout fxList = new ListBuilder(0, Dimens.spacing);
			for (Button strip : fxStrips)
			{
				fxList.addChild(strip);
			}
			// The second section pairs the fx buttons with headerAux, then groups the Console
			// label, headerMix and the bus buttons beside them.
			fxRow.addChild(new PairLayout(new Extractor(fxList.getLayout()).getLayout(), headerAux).getLayout());
			SpacedLayout busList = new ListBuilder(0, Dimens.spacing);
			for (Button strip : busStrips)
			{
				busList.addChild(strip);
			}
			fxRow.addChild(new CompositeLayout(consoleStrip, headerMix, busList.getLayout()).getLayout());
			content.addChild(fxRow.getLayout());
			SpacedLayout stripRows = new ListLayout(0, Dimens.spacing);
			SpacedLayout channelRow1 = new ListBuilder(0, Dimens.spacing);
			// Channels and auxes are each split into two rows of 16, then one row of all 16 mix
			// buttons. The five rows are paired with headerFx.
			for (int i = 0; i < 16; i++)
			{
				channelRow1.addChild(channelStrips[i]);
			}
			stripRows.addChild(channelRow1.getLayout());
			SpacedLayout channelRow2 = new ListBuilder(0, Dimens.spacing);
			for (int i = 16; i < 32; i++)
			{
				channelRow2.addChild(channelStrips[i]);
			}
			stripRows.addChild(channelRow2.getLayout());
			SpacedLayout auxRow1 = new ListBuilder(0, Dimens.spacing);
			for (int i = 0; i < 16; i++)
			{
				auxRow1.addChild(auxStrips[i]);
			}
			stripRows.addChild(auxRow1.getLayout());
			SpacedLayout auxRow2 = new ListBuilder(0, Dimens.spacing);
			for (int i = 16; i < 32; i++)
			{
				auxRow2.addChild(auxStrips[i]);
			}
			stripRows.addChild(auxRow2.getLayout());
			SpacedLayout mixRow = new ListBuilder(0, Dimens.spacing);
			for (int i = 0; i < 16; i++)
			{
				mixRow.addChild(mixStrips[i]);
			}
			stripRows.addChild(mixRow.getLayout());
			content.addChild(new PairLayout(new Extractor(stripRows.getLayout()).getLayout(), headerFx).getLayout());
			dock.center = new PaddingBox(content.getLayout()).getLayout();
			// Lays the finished tree out within this effect's current bounds.
			dock.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		@Override
		public final void dataChanged(Object value, Object source)
		{
			// Runs on each change of the shared index, rebinding the buttons to the new snippet.
			refreshSnippet((Integer) value);
		}
	}
}

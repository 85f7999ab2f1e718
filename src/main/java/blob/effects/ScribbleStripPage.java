/*
 * Shows a scrollable page of channel strips grouped by bank, where each channel can open a color
 * picker or a target editor, and the channel given to the constructor is pulsed and scrolled into
 * view. onShow builds the StripGroup once and keeps it until onClose disposes it. Each show binds
 * every StripChannel to the controller's current channels for its bank, activates the group, then
 * scrolls. StripGroup owns the scroller and one StripRow per bank, and each StripRow maps absolute
 * channel numbers to its own StripChannel slots. A return pressed in any channel's text prompt
 * comes back to the group, which clicks a channel label in whichever row holds the incremented
 * number.
 */
package blob.effects;

import java.util.List;

import blob.actionbar.ActionBar;
import blob.action.ActionBars;
import blob.bank.ChannelBank;
import blob.button.IndexedSourcePanel;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.device.BaseDevice;
import blob.device.DeviceList;
import blob.frame.Frame;
import blob.icon.IconButton;
import blob.indicator.Animation;
import blob.indicator.Animations;
import blob.chart.Chart;
import blob.indicator.PulseAnimation;
import blob.input.ReturnListener;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.meter2.ParameterMeter;
import blob.scene2.LayoutNode;
import blob.ui3.ColorPicker;
import blob.ui3.PopupBase;
import blob.textinput.TextPrompt;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.VerticalScroller;
import blob.target.TargetConnector;
import blob.target.TargetEditor;
import blob.text.TextValue;
import blob.clrouting.Attachable;
import blob.clrouting.ClickHandler;
import blob.clrouting.Dimens;
import blob.model2.ValueModel;
import blob.effect.Effect;

/**
 * Scribble strip page.
 */
public final class ScribbleStripPage extends ChannelModule {
	private StripGroup stripGroup;
	
	/**
	 * Stores an absolute channel number; StripRow.channelAt later matches it against each bank's
	 * range.
	 */
	public ScribbleStripPage (LauncherScreen screen, int channelIndex) {
		super(screen, 24);
		this.channelIndex = channelIndex;
	}
	
	
	@Override
	public final int getMenuId () {
		return -1;
	}
	

	@Override
	public final void onShow () {
		resetPage();
		screenManager.setTitle("Scribble Strip");
		screenManager.showMessage(null);
		
		// The group is built lazily on the first show and reused on later shows until onClose
		// clears it, so rows and channels are created once per open page.
		var stripGroup = this.stripGroup;
		if (stripGroup == null) {
			stripGroup = this.stripGroup = new StripGroup(screenManager, controller);
		}
		
		var channel = channelIndex;
		// Starts the pulse on the channel numbered channelIndex; rows whose bank does not contain
		// that number return null and are skipped.
		for (var strip : stripGroup.strips) {
			var selected = strip.channelAt(channel);
			if (null != selected) {
				selected.startBlinking();
			}
		}
		
		for (var strip : stripGroup.strips) {
			var mixer = stripGroup.mixer;
			// Binding is redone on every show. The list is indexed by position within the bank, so
			// it must not be longer than the row's channels array, which is sized from
			// channelCount.
			List values = mixer.channels(strip.info);
			for (int i = 0; i < values.size(); i++) {
				strip.channels[i].bindChannel((Channel) values.get(i), mixer);
			}
		}
		
		screenManager.activate(this.stripGroup);
		
		// Scrolls to the first row containing channelIndex and returns at once; if no row contains
		// it, the scroll position is left alone.
		channel = channelIndex;
		for (var strip : stripGroup.strips) {
			for (int i = 0; i < strip.channels.length; i ++) {
				var selected = strip.channelAt(channel);
				if (null != selected) {
					stripGroup.bus.scrollTo(selected);
					return;
				}
			}
		}
	}
	
	
	@Override
	public final void fillActionBar (ActionBar actionBar) {
		ActionBars.addDefaults(actionBar);
	}
	
	
	@Override
	public final void onClose () {
		super.onClose();
		// Disposing and nulling the group makes the next onShow rebuild it from the controller's
		// banks.
		if (stripGroup != null) {
			stripGroup.dispose();
			stripGroup = null;
		}
	}
	
	
	@Override
	public final int getMode () {
		return 0;
	}
	
	
	/**
	 * Root effect of the page: a vertical scroller holding each bank's label followed by its
	 * channels. It is also the return listener that every channel's prompt reports to.
	 */
	static final class StripGroup extends Effect implements ReturnListener {
		final ScrollPane bus = new VerticalScroller(context);
		final StripRow[] strips;
		final ChannelController<?> mixer;
		
	
		public StripGroup (ScreenManager screen, ChannelController<?> mixer) {
			super(screen);
			
			this.mixer = mixer;
			// Builds one row per bank in the controller's model. Labels and channels go into the
			// scroller as a flat list, while onBoundsChanged positions them through their rows.
			final List tops = mixer.model.banks();
			strips = new StripRow[tops.size()];
			for (int i = 0; i < strips.length; i++) {
				ChannelBank p = (ChannelBank) tops.get(i);
				StripRow strip = strips[i] = new StripRow(screen, p, this, mixer);
				bus.addChild(strip.label);
				for (StripChannel s : strip.channels) {
					bus.addChild(s);
				}
			}
			addChild(bus);
		}
		

		/**
		 * How the rows are shown: expanded while the page is laid out upright.
		 */
		final DisplayOptions getDisplayOptions () {
			return new DisplayOptions(layoutContext().vertical);
		}
		
		
		@Override
		public final void onBoundsChanged () {
			// Each bounds change pushes the shared expanded flag into every row and requests that
			// row's layout before stacking the rows in one column.
			boolean globals = getDisplayOptions().expanded;
			final var col = new ListBuilder(0, Dimens.gap * 2);  col.crossAlignment = 1;
			for (int i = 0; i < this.strips.length; i++) {
				StripRow strip = this.strips[i];
				strip.expanded = globals;
				strip.requestLayout();
				col.addChild(strip);
			}
			var lr = col.getLayout();
			// unbounded height, the scroller clips the content
			lr.layout(boundsX, boundsY, boundsWidth, 2.1474836E09F);
			// The scroller itself gets the real bounds, so it shows a window onto the taller
			// column.
			this.bus.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
		}

		
		@Override
		public final void returnPressed (int number) {
			// The received number is raised by one and then matched as an absolute channel number
			// in every row; rows not containing it ignore it. For example, 5 becomes 6, and a row
			// with firstChannel 4 that contains 6 clicks its channels[2].
			number ++;
			for (var ss : strips) {
				ss.press(number);
			}
		}
	}
	
	
	/**
	 * The display options the rows of a group share.
	 */
	static final class DisplayOptions {
		final boolean expanded;
		
		DisplayOptions (boolean expanded) {
			this.expanded = expanded;
		}
	}
	
	
	/**
	 * One bank's row: its name label above its channels. Slots are indexed from the bank's
	 * firstChannel.
	 */
	static final class StripRow extends Effect {
		final TextLabel label;
		final ChannelBank info;
		final StripChannel[] channels;
		boolean expanded;
		

		public StripRow (ScreenManager screen, ChannelBank info, StripGroup group, ChannelController mixer) {
			super(screen);
			this.info = info;
			this.label = new TextLabel(screen, info.name, 1);
			// Sized from channelCount, so channelAt's offset stays in range only while every
			// number the bank contains lies between firstChannel and firstChannel plus
			// channelCount minus one.
			this.channels = new StripChannel[info.channelCount];
			for (int i = 0; i < channels.length; i++) {
				channels[i] = new StripChannel(screen, group, mixer);
			}
		}

		
		@Override
		public final LayoutNode buildLayout () {
			// h is 4.4 unit widths. A single column is used only when the row is expanded and
			// narrower than 2h; otherwise channels are paired. With unitWidth 10, h is 44, so an
			// expanded row 80 wide gets one column, while a row 100 wide gets pairs.
			float h = Dimens.unitWidth * 4.4f;
			final SpacedLayout lr;
			if (expanded && boundsWidth < (h * 2)) {
				lr = new ListBuilder(0, Dimens.gap * 2);  lr.crossAlignment = 1;
				for (int i = 0; i < channels.length; i++) {
					var s = channels[i];
					lr.addChild(s);
				}
			} else {
				lr = new ListBuilder(0, Dimens.gap * 2);  lr.crossAlignment = 1;
				// two channels per row, an odd last channel is paired with a frame
				for (int i = 0; i < channels.length; i++) {
					var row = new ListLayout(2, Dimens.gap * 2);
					var s = channels[i];
					row.addChild(s);
					
					// The loop index also advances here, so each pass consumes two channels. With
					// 5 channels the passes take 0 and 1, then 2 and 3, then 4 alongside a Frame.
					i ++;
					if (i < channels.length) {
						row.addChild(channels[i]);
					} else {
						row.addChild(new Frame(context, s));
					}
					row.getLayout();
					lr.addChild(row);
				}
			}

			final var col = new ListBuilder(0, Dimens.gap);  col.crossAlignment = 1;
			col.addChild(label);  col.addChild(new Extractor(lr.getLayout()).getLayout());
			return col.getLayout();
		}
		
		
		/**
		 * Acts as a click on the text prompt of the channel at that absolute number; does nothing
		 * when this row's bank does not contain it.
		 */
		public final void press (int number) {
			var c = channelAt(number);
			if (c == null) return;
			c.label.onClick(0);
		}
		
		
		/**
		 * Converts an absolute number to a slot by subtracting firstChannel. For example,
		 * firstChannel 8 and number 10 give channels[2]. Returns null when the bank does not
		 * contain the number.
		 */
		public final StripChannel channelAt (int channelIndex) {
			return this.info.contains(channelIndex)
				? channels[channelIndex - info.firstChannel]
				: null;
		}
	}
	
	
	/**
	 * One channel cell: name, level meter, color button, target icon and editable text prompt,
	 * drawn over an indicator chart that can pulse.
	 */
	public static final class StripChannel extends Effect implements Attachable, ClickHandler {
		private final ParameterMeter meter;
		
		private final TextLabel nameLabel = new TextLabel(context, "");
		private final IndexedSourcePanel button = new IndexedSourcePanel(context, 0);
		private final TargetConnector connector = new TargetConnector(context);
		private final IconButton icon = new IconButton(context, connector, "Icon");
		private final Chart indicator = new Chart(context);
		protected final TextPrompt label = new TextPrompt(context, "");
		private Channel dataItem;
		private ValueModel<Integer> selectedIndex;
		private ValueModel<String> target;
		private BaseDevice source;

		/**
		 * NONE until startBlinking replaces it; render draws it on every frame.
		 */
		private Animation blinker = Animations.NONE;


		public StripChannel (ScreenManager screen, ReturnListener barcodeRL, ChannelController<?> mixer) {
			super(screen);
			this.meter = new ParameterMeter(screen, mixer);
			this.meter.setMeterWidth(Dimens.meterWidth * 0.5f);
			
			// The color button and the target icon both route clicks to this cell. The icon sends
			// code 1, which reaches the target menu in onClick, while code 0 opens the color
			// picker.
			this.button.clickListener = this;
			this.icon.clickCode = 1;
			this.icon.clickHandler = this;
			
			// Return presses in the prompt go to the shared listener, which on this page is the
			// StripGroup.
			this.label.listener = barcodeRL;
			this.label.setHeight(Dimens.textHeight);

			this.addChild(indicator);
			this.addChild(nameLabel);
			this.addChild(button);
			this.addChild(label);
			this.addChild(icon);
			this.addChild(meter);
		}
		
		
		/**
		 * Points the controls at the channel's config and header models. It keeps the controller
		 * model as source, whose device list the target menu uses later.
		 */
		public final void bindChannel (Channel info, ChannelController<?> mixer) {
			this.dataItem = info;
			var user = info.config;
			this.selectedIndex = user.colorIndex;
			this.target = user.target;
			this.source = mixer.model;
			
			this.label.index = info.info.index;
			final var title = info.header.labelModel.getValue();
			this.label.hint = title;
			this.nameLabel.setText(title);
			
			this.connector.bind(target);
			this.button.bind(selectedIndex);
			// Without a color model the button is hidden, and buildLayout then leaves it out.
			if (selectedIndex != null) {
				button.bind(selectedIndex);
			} else {
				this.button.setVisible(false);
			}
			this.label.bind(info.header.labelModel);
			this.meter.setSource(info.level());
		}
		
		
		/**
		 * Binds the cell to a free-standing text value instead of a channel: no target, and the
		 * meter is hidden. dataItem is not touched, so title() uses the name label only if no
		 * channel was bound before.
		 */
		public final void bindNamed (String title, TextValue data, ValueModel index, ChannelController mixer) {
			this.source = mixer.model;
			this.selectedIndex = index;
			this.target = null;
			this.label.hint = title;
			this.nameLabel.setText(title);
			this.connector.bind((ValueModel)null);
			if (index != null) {
				button.bind(index);
			} else {
				this.button.setVisible(false);
			}
			this.label.bind(data);
			this.meter.setVisible(false);
		}
		

		@Override
		public final LayoutNode buildLayout () {
			// Name, meter and any visible button or icon sit across the center and the prompt at
			// the bottom. The dock is at least 4 unit widths by one unit height and is layered
			// with the indicator chart.
			var b = new DockLayout(Dimens.gap);
			SpacedLayout c;
			{
				c = new ListLayout(0, Dimens.gap);  c.crossAlignment = 1;
				c.addChild(nameLabel);
				c.addChild(meter);
				if (button.isVisible()) c.addChild(button);
				if (this.connector.isBound()) c.add(icon);
				b.center = c.getLayout();
			}
			b.setBottom(label);
			b.getLayout();
			b.setMinimumSize(Dimens.unitWidth * 4, Dimens.unitHeight);
			
			var com = new CompositeLayout(null, indicator, b);  com.crossAlignment = 1;
			return com.getLayout();
		}


		@Override
		public final void render (SpriteRenderer r, float in) {
			super.render(r, in);
			this.blinker.draw(r, this.whiteRegion);
		}
		
		
		@Override
		public final void onClick (int buttonCode) {
			// Code 0 opens a color picker on the color index model and is ignored when there is
			// none. Any other code opens the target editor, seeded with the current target text
			// and listing the source model's devices.
			if (buttonCode == 0) {
				if (this.selectedIndex == null) return;
				ColorPicker menu = new ColorPicker(context, this.selectedIndex);
				menu.setTitle(title());
				menu.show();
				return;
			} else {
				StripMenu menu = new StripMenu(context, source.devices());
				menu.setTitle(title());
				ValueModel<String> t = this.target;
				menu.editor.target = t;
				menu.editor.setText(t.getValue(), null);
				menu.show();
			}
		}
		/**
		 * Prefers the bound channel's string form; while no channel is bound it falls back to the
		 * name label's text.
		 */
		private String title () {
			if (dataItem == null) return nameLabel.getText(); 
			return dataItem.toString();
		}
		

		public final void startBlinking () {
			// The chart is highlighted at once, and the PulseAnimation then drives setHighlighted
			// through the draw call in render.
			indicator.setHighlighted(true);
			this.blinker = new PulseAnimation(indicator::setHighlighted, 100L, 3800L);
		}


		@Override
		public final void onClick (int n, Object o) {
			// Two-argument click from the color button: o must be a Channel or null, or the cast
			// throws; the code is then handled as a single-argument click.
			Channel channel = (Channel)o;
			this.onClick(n);
		}
	}
	
	
	/**
	 * Popup holding a TargetEditor over the given device list, filling the popup's content area;
	 * any click routed to it hides the popup.
	 */
	public static final class StripMenu extends PopupBase implements Attachable {
		final TargetEditor editor;
		
		public StripMenu (ScreenManager screen, DeviceList devices) {
			super(screen);
			this.editor = new TargetEditor(screen, devices, this);
			this.addChild(this.editor);
		}
		
		@Override
		public final void layoutContent (float x, float y, float w, float h) {
			this.editor.setBounds(x, y, w, h);
		}
		
		@Override
		public final void onClick (int n) {
			this.hide();
		}
	}
}

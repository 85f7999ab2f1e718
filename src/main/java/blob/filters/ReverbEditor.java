/*
 * Builds a reverb editor screen: a row of five tab buttons above five panels, with side panels at
 * the left and right and a chart with a label as the header. The tab buttons and the panels share
 * the integer model bankSelector. Each tab writes its own index into it, and a listener enables
 * only the panel with that index. The constructor only creates and registers the controls. bind
 * later attaches every panel to the parameters of one block, and buildContent arranges the
 * controls into a layout tree. PresetBank pages the block's preset list ten names at a time and
 * loads the chosen preset when its Load button is clicked.
 */
package blob.filters;

import blob.block.BlockIndex;
import blob.button.Button;
import blob.button.IndexedButton;
import blob.mixer20.ChannelController;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.control.IntToggleProperty;
import blob.channel.ChannelInfo;
import blob.dw.ParamIds;
import blob.layout4.AbstractLayout;
import blob.effect.Effect;
import blob.frame.Frame;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.layout6.CompositeLayout;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.PairLayout;
import blob.data.ValueListener;
import blob.model2.ValueModel;
import blob.scene2.LayoutNode;
import blob.choice.ChoiceOption;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.sidebar.LeftSidePanel;
import blob.sidebar.RightSidePanel;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;

public final class ReverbEditor extends AbstractLayout {
	
	private final TextLabel vssLabel = new TextLabel(context, "VSS4");
	private final Chart chart = new Chart(context);
	
	private final LeftSidePanel leftSide;
	private final RightSidePanel rightSide;
	
	private final Button mainTab = new Button(context, "Main");
	private final Button setupTab = new Button(context, "Setup");
	private final Button colorTab = new Button(context, "Color");
	private final Button glossTab = new Button(context, "Gloss");
	private final Button presetsTab = new Button(context, "Presets");
	
	/**
	 * The panels are tied to tab indices only by the bankSelector listener: Main 0, Setup 1,
	 * Crossover 2 (the Color tab), Diffusion 3 (the Gloss tab), Presets 4.
	 */
	private final MainPanel mainPanel = new MainPanel(context);
	private final SetupPanel setupPanel = new SetupPanel(context);
	private final CrossoverPanel crossoverPanel = new CrossoverPanel(context);
	private final DiffusionModPanel diffusionPanel = new DiffusionModPanel(context);
	
	private final PresetBank presetBank = new PresetBank(context);
	
	/**
	 * Tracks which tab is active — 0=Main, 1=Setup, 2=Color, 3=Gloss, 4=Presets.
	 */
	ValueModel<Integer> bankSelector = ParamFactory.create(0);
	
	public ReverbEditor(ScreenManager context) {
		super(context);
		
		// Both side panels get this layout's layoutKind, and bind later passes them the channel
		// flags.
		leftSide = new LeftSidePanel(context, layoutKind);
		rightSide = new RightSidePanel(context, layoutKind);
		
		// Each tab toggles bankSelector to one fixed value from 0 to 4. Changing these numbers
		// without also changing the listener below would show the wrong panel for a tab.
		mainTab.bind(new IntToggleProperty(bankSelector, 0));
		setupTab.bind(new IntToggleProperty(bankSelector, 1));
		colorTab.bind(new IntToggleProperty(bankSelector, 2));
		glossTab.bind(new IntToggleProperty(bankSelector, 3));
		presetsTab.bind(new IntToggleProperty(bankSelector, 4));
		
		addChild(chart);
		addChild(vssLabel);
		add(leftSide);
		add(rightSide);
		
		addChild(mainTab);
		addChild(setupTab);
		addChild(colorTab);
		addChild(glossTab);
		addChild(presetsTab);
		
		addChild(mainPanel);
		addChild(setupPanel);
		addChild(crossoverPanel);
		addChild(diffusionPanel);
		addChild(presetBank);
		
		// Each panel is enabled only when the value equals its index. For example, 2 enables
		// crossoverPanel and disables the other four. A value outside 0 to 4 leaves every panel
		// disabled.
		bankSelector.addListener((value, source) -> {
			mainPanel.setEnabled(value.intValue() == 0);
			setupPanel.setEnabled(value.intValue() == 1);
			crossoverPanel.setEnabled(value.intValue() == 2);
			diffusionPanel.setEnabled(value.intValue() == 3);
			presetBank.setEnabled(value.intValue() == 4);
		});
		
		bankSelector.setContext(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void bind(BlockIndex<?> block, ChannelInfo flags,
			int channelIndex, ChannelController<?> chans) {
		// All five panels bind to the same block. Each one looks up its own parameters by name, so
		// the block must supply every name the panels ask for.
		leftSide.applyFlags(flags);
		rightSide.applyFlags(flags);
		
		mainPanel.bindParams(block);
		setupPanel.bindParams(block);
		crossoverPanel.bindParams(block);
		diffusionPanel.bindParams(block);
		
		presetBank.bindParams(block);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final LayoutNode buildContent() {
		// The outer column holds the tab row and then the panel stack, with 10 scaled units
		// between them.
		ListLayout all = new ListLayout(0, Dimens.scale * 10);
		{
			ListBuilder tabs = new ListBuilder(0, Dimens.scale * 3);
			tabs.addChild(mainTab);
			tabs.addChild(setupTab);
			tabs.addChild(colorTab);
			tabs.addChild(glossTab);
			tabs.addChild(presetsTab);
			all.addChild(tabs.getLayout());
		}
		{
			// The pairs nest to the left, so the stack runs main, setup, crossover, diffusion,
			// presets. This matches the index order the tab listener uses.
			PairLayout panels =
			new PairLayout(
				new PairLayout(
					new PairLayout(
						new PairLayout(mainPanel, setupPanel),
						crossoverPanel),
					diffusionPanel),
				presetBank);
			
			all.addChild(panels);
		}
		
		ListLayout primary = new ListLayout(0, Dimens.scale);
		primary.add(leftSide);
		{
			// The label, the chart and the tab-and-panel column are grouped as one header, which
			// sits between the left and right side panels in the primary row.
			CompositeLayout header = new CompositeLayout(vssLabel, chart, all.getLayout());
			primary.addChild(header.getLayout());
		}
		primary.add(rightSide);
		
		// The whole row is wrapped in an Extractor with an inset of 12 scaled units, and that
		// result is what buildContent returns.
		return new Extractor(primary.getLayout()).setInset(Dimens.scale * 12).getLayout();
	}
	
	/**
	 * Shows five bank buttons and ten preset buttons. Picking a bank relabels and rebinds the
	 * preset buttons to the matching ten slots of the block's preset list. Picking a preset button
	 * records its absolute slot index in bankIndex, and Load writes that index to the block's
	 * PRESET model.
	 */
	static final class PresetBank extends Effect implements Attachable {
		
		private final Chart chart = new Chart(context);
		private final TextLabel presetsTitle = new TextLabel(context, "Presets");
		private final Button[] bankButtons = new Button[5];
		private final Button[] presetButtons = new Button[10];
		private final IndexedButton loadButton = new IndexedButton(context, "Load", 0);
		
		/**
		 * Holds the absolute index of the chosen preset slot, not an index within the page. The
		 * preset buttons write it through their toggles, and onClick reads it.
		 */
		private final ValueModel<Integer> bankIndex = ParamFactory.create(0);
	
		/**
		 * Null until bindParams runs. onClick returns early while it is null, and pageIndex and
		 * presetSlots stay unset until then as well.
		 */
		BlockIndex<?> host;
		ValueModel<Integer> pageIndex;
		ChoiceOption[] presetSlots;

		public PresetBank(ScreenManager context) {
			super(context);
			
			addChild(chart);
			addChild(presetsTitle);
			addChild(loadButton);
			
			// Only the bank buttons and the listener below share this model. Each bank button
			// toggles it to its own index, 0 to 4.
			ValueModel<Integer> localBankMarker = ParamFactory.create(0);
			
			for (int i = 0; i < bankButtons.length; i++) {
				Button button = new Button(context, "Bank " + (i + 1));
				button.bind(new IntToggleProperty(localBankMarker, i));
				bankButtons[i] = button;
				addChild(button);
			}
			
			for (int i = 0; i < presetButtons.length; i++) {
				Button button = new Button(context, "");
				presetButtons[i] = button;
				addChild(button);
			}
			
			// Changing the bank calls loadPage. loadPage reads presetSlots, so it depends on
			// bindParams having run first.
			localBankMarker.addListener((ValueListener<Integer>) (value, source) -> loadPage(value.intValue()));
			// This makes the panel the Load button's target. The button was created with tag 0.
			loadButton.target = this;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final void onClick(int tag) {
			if (host == null)
				return;
			
			BlockIndex<?> host = this.host;
			
			// The stored slot index is written to the PRESET model first, and only then is the
			// presetGo parameter updated. Both updates pass this panel as their source.
			pageIndex.update(bankIndex.getValue(), this);
			host.getParam("presetGo").update(Boolean.FALSE, this);
		}
		
		/**
		 * The preset names come from the options of the PRESET model's spec. Binding always goes
		 * back to page 0, whichever bank was selected before.
		 */
		final void bindParams(BlockIndex block) {
			host = block;
			pageIndex = block.getModel(ParamIds.PRESET);
			presetSlots = pageIndex.getSpec().getOptions();
			loadPage(0);
		}
		
		/**
		 * Page bankI covers the slots from bankI*10 to bankI*10+9. For example, with 25 options,
		 * bank 2 starts at 20: buttons 0 to 4 show slots 20 to 24, and buttons 5 to 9 are
		 * disabled.
		 */
		final void loadPage(int bankI) {
			int min = bankI * presetButtons.length;
			
			for (int i = 0; i < presetButtons.length; i++) {
				Button button = presetButtons[i];
				
				// Every button is disposed on each pass, including the ones that will be left
				// disabled.
				button.dispose();
				int j = min + i;
				// Slots past the end of the option list leave the button disabled. It keeps no new
				// text and gets no new binding.
				if (j >= presetSlots.length) {
					button.setEnabled(false);
					continue;
				}
				
				button.setEnabled(true);
				button.setText(presetSlots[j].getName());
				// The toggle value is j, the absolute slot index. So selecting a button on any
				// page stores a position in the full preset list.
				button.bind(new IntToggleProperty(bankIndex, j));
			}
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public final LayoutNode buildLayout() {
			// The chart and the title become the composite's label and icon. Below them come the
			// bank row, two rows of preset buttons and the Load button, with 20 scaled units
			// between these groups.
			CompositeLayout composite = new CompositeLayout();
			composite.label = chart;
			composite.icon = presetsTitle;
			
			ListLayout list = new ListLayout(0, Dimens.scale * 20);
			{
				ListBuilder builder = new ListBuilder(0, Dimens.scale);
				for (Button button : bankButtons) {
					builder.addChild(button);
				}
				builder.getLayout();
				list.addChild(builder);
			}
			{
				ListLayout subList = new ListLayout(0, Dimens.scale * 10);
				{
					ListBuilder padPress = new ListBuilder(0, Dimens.scale);
					padPress.distribution = 1;
					// Buttons 0 to 4 fill the first row and buttons 5 to 9 the second. This split
					// assumes that presetButtons has exactly ten entries.
					for (int i = 0; i < 5; i++) {
						padPress.addChild(presetButtons[i]);
					}
					padPress.getLayout();
					padPress.setSpacing(150 * Dimens.scale);
					subList.addChild(padPress);
				}
				{
					ListBuilder padPress = new ListBuilder(0, Dimens.scale);
					padPress.distribution = 1;
					for (int i = 5; i < presetButtons.length; i++) {
						padPress.addChild(presetButtons[i]);
					}
					padPress.getLayout();
					padPress.setSpacing(150 * Dimens.scale);
					subList.addChild(padPress);
				}
				subList.getLayout();
				list.addChild(subList);
			}
			list.addChild(loadButton);
			list.getLayout();
			composite.addChild(list);
			
			composite.getLayout();
			return composite;
		}
	}
	
	/**
	 * Groups the reverb type choice and the diffusion knob under a Diffusion header. The
	 * modulation type choice and the rate and depth knobs go under a Modulation header.
	 */
	static final class DiffusionModPanel extends Effect {
		
		private final Chart diffusionHeader = new Chart(context);
		private final TextLabel diffusionTitle = new TextLabel(context, "Diffusion");
		final Chooser reverbType  = new Chooser(context);
		final ArcKnob diff    = new ArcKnob(context);
		
		private final Chart modulationHeader = new Chart(context);
		private final TextLabel modulationTitle = new TextLabel(context, "Modulation");
		final Chooser modType    = new Chooser(context);
		final ArcKnob modRate = new ArcKnob(context);
		final ArcKnob modDepth = new ArcKnob(context);

		public DiffusionModPanel(ScreenManager context) {
			super(context);
			addChild(diffusionHeader);
			addChild(modulationHeader);
			
			addChild(diffusionTitle);
			addChild(modulationTitle);
			
			addChild(reverbType);
			addChild(diff);
			
			addChild(modType);
			addChild(modRate);
			addChild(modDepth);
		}
		
		/**
		 * Choosers bind to the parameter object fetched by name, while knobs take the block plus
		 * the parameter name.
		 */
		final void bindParams(BlockIndex block) {
			reverbType.bind(block.getParam("reverbType"));
			diff.bind(block, "diff");
			modType.bind(block.getParam("modType"));
			modRate.bind(block, "modRate");
			modDepth.bind(block, "modDepth");
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public final LayoutNode buildLayout() {
			// The Diffusion section is added first and the Modulation section second. The column
			// is wrapped in a PaddingBox.
			ListLayout all = new ListLayout(0, Dimens.scale * 3);
			{
				CompositeLayout diffusionContainer = new CompositeLayout();
				diffusionContainer.label = diffusionHeader;
				diffusionContainer.icon = diffusionTitle;
				
				{
					ListBuilder diffPair = new ListBuilder(0, Dimens.scale);
					diffPair.addChild(reverbType);
					diffPair.addChild(diff);
					diffPair.getLayout();
					diffusionContainer.addChild(diffPair);
				}
				
				diffusionContainer.getLayout();
				all.addChild(diffusionContainer);
			}
			{
				CompositeLayout modulationContainer = new CompositeLayout();
				modulationContainer.label = modulationHeader;
				modulationContainer.icon = modulationTitle;
				
				{
					ListBuilder modPair = new ListBuilder(0, Dimens.scale);
					modPair.addChild(modType);
					// The rate and depth knobs are stacked in a column that sits next to the type
					// chooser.
					ListLayout modKnobPair = new ListLayout(0, Dimens.scale);
					modKnobPair.addChild(modRate);
					modKnobPair.addChild(modDepth);
					modKnobPair.getLayout();
					modPair.addChild(modKnobPair);
					modPair.getLayout();
					modulationContainer.addChild(modPair);
				}
				
				modulationContainer.getLayout();
				all.addChild(modulationContainer);
			}
			
			all.getLayout();
			
			return new PaddingBox(all).getLayout();
		}
	}
	
	/**
	 * Holds eleven knobs under one Crossover header: low-cut and damping controls, the three
	 * crossover points, and four decay controls.
	 */
	static final class CrossoverPanel extends Effect {
		
		private final Chart crossoverHeader = new Chart(context);
		private final TextLabel crossoverTitle = new TextLabel(context, "Crossover");
		
		final ArcKnob lc 			= new ArcKnob(context);
		final ArcKnob loDamp 		= new ArcKnob(context);
		final ArcKnob hi 			= new ArcKnob(context);
		final ArcKnob hiSoften 		= new ArcKnob(context);
		
		final ArcKnob xOverLow 		= new ArcKnob(context);
		final ArcKnob xOverMid 		= new ArcKnob(context);
		final ArcKnob xOverHigh 	= new ArcKnob(context);
		
		final ArcKnob loDecay 		= new ArcKnob(context);
		final ArcKnob midDecay 		= new ArcKnob(context);
		final ArcKnob hiMidDecay 	= new ArcKnob(context);
		final ArcKnob hiDecay 		= new ArcKnob(context);
		
		public CrossoverPanel(ScreenManager context) {
			super(context);
			addChild(crossoverHeader);
			addChild(crossoverTitle);
			addChild(lc);
			addChild(loDamp);
			addChild(hi);
			addChild(hiSoften);
			addChild(xOverLow);
			addChild(xOverMid);
			addChild(xOverHigh);
			addChild(loDecay);
			addChild(midDecay);
			addChild(hiMidDecay);
			addChild(hiDecay);
		}
		
		final void bindParams(BlockIndex block) {
			lc.bind(block, "lc");
			hi.bind(block, "hi");
			loDamp.bind(block, "loDamp");
			xOverLow.bind(block, "xOverLow");
			xOverMid.bind(block, "xOverMid");
			xOverHigh.bind(block, "xOverHigh");
			hiSoften.bind(block, "hiSoften");
			loDecay.bind(block, "loDecay");
			midDecay.bind(block, "midDecay");
			hiMidDecay.bind(block, "hiMidDecay");
			hiDecay.bind(block, "hiDecay");
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public final LayoutNode buildLayout() {
			ListLayout all = new ListLayout(0, Dimens.scale * 3);
			CompositeLayout coContainer = new CompositeLayout();
			{
				coContainer.label = crossoverHeader;
				coContainer.icon = crossoverTitle;
				
				// Three columns side by side: lc, loDamp, hi and hiSoften, then the three
				// crossover points, then the four decay knobs.
				ListBuilder dampPair = new ListBuilder(0, Dimens.scale);
				{
					ListLayout tripleLeft = new ListLayout(0, Dimens.scale);
					tripleLeft.addChild(lc);
					tripleLeft.addChild(loDamp);
					tripleLeft.addChild(hi);
					tripleLeft.addChild(hiSoften);
					tripleLeft.getLayout();
					dampPair.addChild(tripleLeft);
				}
				{
					ListLayout tripleRight = new ListLayout(0, Dimens.scale);
					tripleRight.addChild(xOverLow);
					tripleRight.addChild(xOverMid);
					tripleRight.addChild(xOverHigh);
					tripleRight.getLayout();
					dampPair.addChild(tripleRight);
				}
				{
					ListLayout tripleRight = new ListLayout(0, Dimens.scale);
					tripleRight.addChild(loDecay);
					tripleRight.addChild(midDecay);
					tripleRight.addChild(hiMidDecay);
					tripleRight.addChild(hiDecay);
					tripleRight.getLayout();
					dampPair.addChild(tripleRight);
				}
				dampPair.getLayout();
				coContainer.addChild(dampPair);
				
				coContainer.getLayout();
				all.addChild(coContainer);
			}
			
			all.getLayout();
			return coContainer;
		}
	}
	
	/**
	 * A Setup header above one column with the input and output level knobs, the loc chooser and
	 * the two source knobs.
	 */
	static final class SetupPanel extends Effect {

		private final TextLabel setupTitle = new TextLabel(context, "Setup");
		private final Chart  setupHeader = new Chart(context);
		
		final ArcKnob inLvl = new ArcKnob(context);
		final ArcKnob outLvl = new ArcKnob(context);
		final Chooser loc = new Chooser(context);
		
		final ArcKnob src1 = new ArcKnob(context);
		final ArcKnob src2 = new ArcKnob(context);
		
		public SetupPanel(ScreenManager context) {
			super(context);
			addChild(setupHeader);
			addChild(setupTitle);
			addChild(inLvl);
			addChild(outLvl);
			addChild(loc);
			addChild(src1);
			addChild(src2);
		}
		
		/**
		 * loc is a Chooser, so it binds to the parameter object. The four knobs bind by block and
		 * name.
		 */
		final void bindParams(BlockIndex block) {
			inLvl.bind(block, "inLvl");
			outLvl.bind(block, "outLvl");
			src1.bind(block, "src1");
			src2.bind(block, "src2");
			loc.bind(block.getParam("loc"));
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final LayoutNode buildLayout() {
			CompositeLayout setupContainer = new CompositeLayout();
			setupContainer.label = setupHeader;
			setupContainer.icon = setupTitle;
			
			// The single column is still wrapped in a ListBuilder before it goes into the
			// container.
			ListBuilder setupPair = new ListBuilder(0, Dimens.scale);
			{
				ListLayout quadList = new ListLayout(0, Dimens.scale);
				quadList.addChild(inLvl);
				quadList.addChild(outLvl);
				quadList.addChild(loc);
				quadList.addChild(src1);
				quadList.addChild(src2);
				quadList.getLayout();
				setupPair.addChild(quadList);
			}
			
			setupPair.getLayout();
			
			setupContainer.addChild(setupPair);
			setupContainer.getLayout();
			return setupContainer;
		}
	}
	
	/**
	 * Two sections stacked on the left, Main Reverb and Main Early, each holding two columns of
	 * three entries. Beside them is a column of level knobs, where the reverb and early levels
	 * each have a Mute button.
	 */
	static final class MainPanel extends Effect {
		
		private final Chart reverbHeader = new Chart(context);
		private final TextLabel reverbTitle = new TextLabel(context, "Main Reverb");
		
		final ArcKnob decay = new ArcKnob(context);
		final ArcKnob pDly = new ArcKnob(context);
		final ArcKnob hi 	= new ArcKnob(context);
		
		final ArcKnob rvbDly = new ArcKnob(context);
		final ArcKnob dfSize = new ArcKnob(context);
		final ArcKnob rbvWid = new ArcKnob(context);
		
		private final Chart earlyHeader = new Chart(context);
		private final TextLabel earlyTitle = new TextLabel(context, "Main Early");
		
		final ArcKnob erLoColor = new ArcKnob(context);
		final ArcKnob erHiColor = new ArcKnob(context);
		
		final ArcKnob earlyStart = new ArcKnob(context);
		final ArcKnob earlyStop = new ArcKnob(context);
		final ArcKnob earlyReduction = new ArcKnob(context);
		
		final ArcKnob reverbLevel = new ArcKnob(context);
		final ArcKnob earlyLevel = new ArcKnob(context);
		final ArcKnob dryLevel = new ArcKnob(context);
		
		final Button reverbMute = new Button(context, "Mute", "red");
		final Button earlyMute = new Button(context, "Mute", "red");
		
		public MainPanel(ScreenManager context) {
			super(context);
			addChild(reverbHeader);
			addChild(earlyHeader);
			addChild(reverbTitle);
			addChild(decay);
			addChild(pDly);
			addChild(hi);
			addChild(rvbDly);
			addChild(dfSize);
			addChild(rbvWid);
			addChild(earlyTitle);
			addChild(erLoColor);
			addChild(erHiColor);
			addChild(earlyStart);
			addChild(earlyStop);
			addChild(earlyReduction);
			addChild(reverbLevel);
			addChild(reverbMute);
			addChild(earlyLevel);
			addChild(earlyMute);
			addChild(dryLevel);
		}
		
		/**
		 * The two Mute buttons bind to parameter objects. Every knob binds by block and name.
		 */
		final void bindParams(BlockIndex block) {
			decay.bind(block, "decay");
			pDly.bind(block, "pDly");
			hi.bind(block, "hi");
			rvbDly.bind(block, "rvbDly");
			dfSize.bind(block, "dfSize");
			rbvWid.bind(block, "rbvWid");
			erLoColor.bind(block, "erLoColor");
			erHiColor.bind(block, "erHiColor");
			earlyStart.bind(block, "earlyStart");
			earlyStop.bind(block, "earlyStop");
			earlyReduction.bind(block, "earlyReduction");
			reverbLevel.bind(block, "reverbLevel");
			reverbMute.bind(block.getParam("reverbMute"));
			earlyLevel.bind(block, "earlyLevel");
			earlyMute.bind(block.getParam("earlyMute"));
			dryLevel.bind(block, "dryLevel");
		}
		
		@Override
		public final LayoutNode buildLayout() {
			// The top-level builder holds the stacked sections first and the level column second.
			ListBuilder all = new ListBuilder(0, Dimens.scale * 3);
			{
				ListLayout primary = new ListLayout(0, Dimens.scale * 3);
				{
					CompositeLayout reverbContainer = new CompositeLayout();
					reverbContainer.label = reverbHeader;
					reverbContainer.icon = reverbTitle;
					
					ListBuilder reverbPair = new ListBuilder(0, Dimens.scale);
					{
						ListLayout tripleLeft = new ListLayout(0, Dimens.scale);
						tripleLeft.addChild(decay);
						tripleLeft.addChild(pDly);
						tripleLeft.addChild(hi);
						tripleLeft.getLayout();
						reverbPair.addChild(tripleLeft);
					}
					{
						ListLayout tripleRight = new ListLayout(0, Dimens.scale);
						tripleRight.addChild(rvbDly);
						tripleRight.addChild(dfSize);
						tripleRight.addChild(rbvWid);
						tripleRight.getLayout();
						reverbPair.addChild(tripleRight);
					}
					reverbPair.getLayout();
					
					reverbContainer.addChild(reverbPair);
					
					primary.addChild(reverbContainer.getLayout());
				}
				{
					CompositeLayout earlyContainer = new CompositeLayout();
					earlyContainer.label = earlyHeader;
					earlyContainer.icon = earlyTitle;
					
					ListBuilder earlyPair = new ListBuilder(0, Dimens.scale);
					{
						ListLayout tripleLeft = new ListLayout(0, Dimens.scale);
						tripleLeft.addChild(erLoColor);
						tripleLeft.addChild(erHiColor);
						// The spacer makes the left column three entries long, like the start,
						// stop and reduction column beside it.
						Frame spacer = new Frame(context);
						spacer.setSize(90 * Dimens.scale);
						tripleLeft.addChild(spacer);
						tripleLeft.getLayout();
						earlyPair.addChild(tripleLeft);
					}
					{
						ListLayout tripleRight = new ListLayout(0, Dimens.scale);
						tripleRight.addChild(earlyStart);
						tripleRight.addChild(earlyStop);
						tripleRight.addChild(earlyReduction);
						tripleRight.getLayout();
						earlyPair.addChild(tripleRight);
					}
					earlyPair.getLayout();
					
					earlyContainer.addChild(earlyPair);
					
					earlyContainer.getLayout();
					primary.addChild(earlyContainer);
				}
				primary.getLayout();
				all.addChild(primary);
			}
			{
				// This column has zero spacing. The 25-unit frames are the only gaps between the
				// reverb level group, the early level group and the dry level knob.
				ListLayout middle = new ListLayout(0, 0);
				{
					ListLayout levelPair = new ListLayout(0, Dimens.scale * 3);
					levelPair.addChild(reverbLevel);
					levelPair.addChild(reverbMute);
					levelPair.getLayout();
					middle.addChild(levelPair);
					
					Frame sp = new Frame(context);
					sp.setSize(25 * Dimens.scale);
					middle.addChild(sp);
					
					ListLayout muteBtns = new ListLayout(0, Dimens.scale * 3);
					muteBtns.addChild(earlyLevel);
					muteBtns.addChild(earlyMute);
					muteBtns.getLayout();
					middle.addChild(muteBtns);
					
					sp = new Frame(context);
					sp.setSize(25 * Dimens.scale);
					middle.addChild(sp);
					
					middle.addChild(dryLevel);
				}
				middle.getLayout();
				
				all.addChild(middle);
			}
			all.getLayout();
			return all;
		}
		
		
		
	}
	
}

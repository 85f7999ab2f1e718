/*
 * Editor for a reverb block with two alternative sections. One is a preset overview with summary
 * knobs, a preset chooser and a Load button. The other is a detail section with Main, ER, Tail and
 * Mod tabs, each of which shows a different set of parameter controls. bind binds the mix knob and
 * passes the block to both sections. The Details and Presets buttons both target this view, whose
 * onClick enables one section and disables the other. Inside the detail section, one mode value
 * shared by the four tab buttons decides which subsection is created, bound and shown.
 */
package blob.strip;

import blob.block.BlockIndex;
import blob.button.Button;
import blob.button.IndexedButton;
import blob.channel.ChannelInfo;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.frame.Frame;
import blob.dw.ParamIds;
import blob.fx.ReverbParams;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.scene2.LayoutNode;
import blob.layout4.AbstractLayout;
import blob.control.IntToggleProperty;
import blob.stage.ScreenManager;
import blob.aqo.MainThreadTask;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.param.ParamFactory;
import blob.effect.Effect;

public final class ReverbView extends AbstractLayout implements Attachable {

	private final Section presetSection = new PresetSection(context, this);
	private final Section modeSection = new ModeSection(context, this);

	private final ArcKnob mix = new ArcKnob(context);

	public ReverbView(ScreenManager p5) {
		super(p5);

		// The detail section starts disabled, so the preset overview is active until Details is
		// clicked.
		modeSection.setEnabled(false);

		addChild(mix);
		addChild(presetSection);
		addChild(modeSection);
	}

	@Override
	public final void bind(BlockIndex<?> model, ChannelInfo info, int slot, ChannelController<?> controller) {
		mix.bindSource(model.getParam(ParamIds.MIX));

		// Both sections are bound to the block, so the inactive one is already up to date when it
		// is switched in.
		presetSection.applyParams(model);
		modeSection.applyParams(model);
	}

	@Override
	public final LayoutNode buildContent() {
		SpacedLayout list = new ListBuilder(0, Dimens.gap);

		// The mode section is given a fixed size of 2.5 units high and nine label sizes wide
		// before it is paired with the preset section. The mix knob follows in the same list.
		modeSection.setHeight(Dimens.unit * 2.5f);
		modeSection.setWidth(Dimens.labelSize * 9f);
		list.addChild(new PairLayout
		(new Extractor(modeSection).getLayout(), new PaddingBox(presetSection).getLayout())
		.getLayout());

		list.addChild(mix);

		return new PaddingBox(list.getLayout()).getLayout().getLayout();
	}

	/**
	 * The Presets button sends id 1, which enables the preset section. The Details button sends id
	 * 0, which enables the mode section. Any other id disables both.
	 */
	@Override public final void onClick(int id) {
		presetSection.setEnabled(id == 1);
		modeSection.setEnabled(id == 0);
	}

	/**
	 * Base for the panels that bind their controls to a block in applyParams. Each tab change in
	 * ModeSection creates a new instance.
	 */
	abstract static class Section extends Effect {

		public Section(ScreenManager p5) {
			super(p5);
		}

		public abstract void applyParams(BlockIndex<?> block);

	}

	static final class ModeSection extends Section implements ChangeListener {

		/**
		 * Created with id 1, so its click calls ReverbView.onClick(1).
		 */
		private final IndexedButton presetsSwitch = new IndexedButton(context, "Presets", 1);

		private final Button mainTab = new Button(context, "Main");
		private final Button erTab = new Button(context, "ER");
		private final Button tailTab = new Button(context, "Tail");
		private final Button modTab = new Button(context, "Mod");

		private final Chart header = new Chart(context);
		private final TextLabel detailsPanel = new TextLabel(context, "Details");

		{
			addChild(header);
			addChild(presetsSwitch);
			addChild(mainTab);
			addChild(erTab);
			addChild(tailTab);
			addChild(modTab);
			addChild(detailsPanel);
			addChild(new Frame(context));
		}

		/**
		 * Starts at 0, so Main is the first tab shown. Each tab binds an IntToggleProperty over
		 * this value with its own index, so choosing a tab writes that index and only the matching
		 * tab shows as set.
		 */
		private final ValueModel<Integer> modeValue = ParamFactory.create(0);

		private Section currentSection;
		private BlockIndex<?> params;

		public ModeSection(ScreenManager p5, ReverbView panel) {
			super(p5);

			presetsSwitch.target = panel;

			mainTab.bind(new IntToggleProperty(modeValue, 0));
			erTab.bind(new IntToggleProperty(modeValue, 1));
			tailTab.bind(new IntToggleProperty(modeValue, 2));
			modTab.bind(new IntToggleProperty(modeValue, 3));

			// With this listener, every tab change reaches selectMode through dataChanged.
			modeValue.addListener(this);
		}

		@Override
		public final void applyParams(BlockIndex<?> block) {
			// The block is kept so that selectMode can bind each new subsection. Calling
			// selectMode here rebuilds the current tab's subsection against the new block.
			params = block;
			selectMode(modeValue.getValue());
		}

		@Override
		public final LayoutNode buildLayout() {
			SpacedLayout list = new ListBuilder(0, Dimens.gap);
			list.addChild(mainTab);
			list.addChild(erTab);
			list.addChild(tailTab);
			list.addChild(modTab);

			DockLayout lay3 = new DockLayout(Dimens.gap);
			lay3.setLeft(list.getLayout());
			// currentSection is null until selectMode has run once.
			lay3.center = currentSection;
			lay3.setRight(new PaddingBox(presetsSwitch).getLayout());

			return new CompositeLayout(detailsPanel, header, lay3.getLayout()).getLayout();
		}

		/**
		 * Maps 0 to Main, 1 to ER, 2 to Tail and 3 to Mod; any other value returns and keeps the
		 * current subsection. For example, clicking Tail writes 2, the listener calls
		 * selectMode(2), and that disposes the old subsection, binds a new TailSection to params
		 * and swaps it into view.
		 */
		private void selectMode(Integer mode) {
			Section next;

			// switch on an Integer unboxes it, so a null mode throws NullPointerException.
			switch (mode) {
				case 0: next = new ReverbSection(context); break;
				case 1: next = new EarlyReflectionSection(context); break;
				case 2: next = new TailSection(context); break;
				case 3: next = new ModulationSection(context); break;
				default: return;
			}

			// The old subsection is disposed before it is replaced, which releases its bindings to
			// the block.
			if (currentSection != null)
				currentSection.dispose();

			next.applyParams(params);
			currentSection = next;
			// Recomputes the layout so that buildLayout places the new currentSection in the
			// centre of the dock.
			onBoundsChanged();
			// the last child slot holds the shown section
			new MainThreadTask(() -> children.set(children.size() - 1, next)).runOrPost();
		}

		@Override
		public final void dataChanged(Object value, Object source) {
			// The first argument is the new mode; the second is the source of the change.
			selectMode((Integer) value);
		}

	}

	/**
	 * Thirteen knobs, each bound to the block by a string key. The layout has two columns: the
	 * first holds four decay knobs, a Frame separator and three crossover knobs, and the second
	 * holds the remaining six knobs.
	 */
	static final class TailSection extends Section {

		private final ArcKnob loDecay = new ArcKnob(context);
		private final ArcKnob loMidDecay = new ArcKnob(context);
		private final ArcKnob hiMidDecay = new ArcKnob(context);
		private final ArcKnob hiDecay = new ArcKnob(context);

		private final ArcKnob loXover = new ArcKnob(context);
		private final ArcKnob midXover = new ArcKnob(context);
		private final ArcKnob hiXover = new ArcKnob(context);

		private final ArcKnob tailDecay = new ArcKnob(context);
		private final ArcKnob diffuse = new ArcKnob(context);

		private final ArcKnob loShelf = new ArcKnob(context);
		private final ArcKnob loDamp = new ArcKnob(context);

		private final ArcKnob hiSoft = new ArcKnob(context);
		private final ArcKnob hiCut = new ArcKnob(context);

		{
			addChild(loDecay);
			addChild(loMidDecay);
			addChild(hiMidDecay);
			addChild(hiDecay);

			addChild(loXover);
			addChild(midXover);
			addChild(hiXover);

			addChild(tailDecay);
			addChild(diffuse);

			addChild(loShelf);
			addChild(loDamp);
			addChild(hiSoft);
			addChild(hiCut);
		}

		public TailSection(ScreenManager p5) {
			super(p5);
		}

		@Override
		public final void applyParams(BlockIndex<?> block) {
			// bindKey looks the parameter up by name, so each string here must match a parameter
			// name of the block.
			loDecay.bindKey(block, "loDcy");
			loMidDecay.bindKey(block, "loMidDcy");
			hiMidDecay.bindKey(block, "hiMidDcy");
			hiDecay.bindKey(block, "hiDecay");

			loXover.bindKey(block, "loXO");
			midXover.bindKey(block, "midXO");
			hiXover.bindKey(block, "hiXO");

			tailDecay.bindKey(block, "decay");
			diffuse.bindKey(block, "diffuse");

			loShelf.bindKey(block, "loShv");
			loDamp.bindKey(block, "loDamp");

			hiSoft.bindKey(block, "hiSoft");
			hiCut.bindKey(block, "hiCut");
		}

		@Override
		public final LayoutNode buildLayout() {
			SpacedLayout list = new ListLayout(0, Dimens.gap);
			list.addChild(loDecay);
			list.addChild(loMidDecay);
			list.addChild(hiMidDecay);
			list.addChild(hiDecay);

			list.addChild(new Frame(context));

			list.addChild(loXover);
			list.addChild(midXover);
			list.addChild(hiXover);

			SpacedLayout list2 = new ListLayout(0, Dimens.gap);

			list2.addChild(tailDecay);
			list2.addChild(diffuse);
			list2.addChild(loShelf);
			list2.addChild(loDamp);
			list2.addChild(hiSoft);
			list2.addChild(hiCut);

			SpacedLayout list3 = new ListBuilder(4, Dimens.gap);
			list3.addChild(list.getLayout());
			list3.addChild(list2.getLayout());

			return list3.getLayout();
		}

	}

	/**
	 * Three choosers, each bound to a block parameter together with its ReverbParams range, and
	 * five knobs bound by key. Choosers go in the first column and knobs in the second.
	 */
	static final class EarlyReflectionSection extends Section {

		private final Chooser erType = new Chooser(context, "ER type");
		private final Chooser erSize = new Chooser(context, "ER size");
		private final Chooser erPos = new Chooser(context, "ER pos");

		private final ArcKnob erPreDelay = new ArcKnob(context);
		private final ArcKnob erLowCut = new ArcKnob(context);
		private final ArcKnob erColor = new ArcKnob(context);
		private final ArcKnob erBalance = new ArcKnob(context);
		private final ArcKnob erLevel = new ArcKnob(context);

		{
			addChild(erType);
			addChild(erSize);
			addChild(erPos);

			addChild(erPreDelay);
			addChild(erLowCut);
			addChild(erColor);
			addChild(erBalance);
			addChild(erLevel);
		}

		public EarlyReflectionSection(ScreenManager p5) {
			super(p5);
		}

		@Override
		public final void applyParams(BlockIndex<?> block) {
			erType.bindSourceRange(block.getParam("erType"), ReverbParams.ER_TYPE);
			erSize.bindSourceRange(block.getParam("erSize"), ReverbParams.ER_SIZE);
			erPos.bindSourceRange(block.getParam("erPos"), ReverbParams.ER_POS);

			erPreDelay.bindKey(block, "erPdly");
			erLowCut.bindKey(block, "erLcut");
			erColor.bindKey(block, "erCol");
			erBalance.bindKey(block, "erBal");
			erLevel.bindKey(block, "erLvl");
		}

		@Override
		public final LayoutNode buildLayout() {
			SpacedLayout list = new ListLayout(0, Dimens.gap);
			list.addChild(erType);
			list.addChild(erSize);
			list.addChild(erPos);

			SpacedLayout list2 = new ListLayout(0, Dimens.gap);
			list2.addChild(erPreDelay);
			list2.addChild(erLowCut);
			list2.addChild(erColor);
			list2.addChild(erBalance);
			list2.addChild(erLevel);

			SpacedLayout list3 = new ListBuilder(4, Dimens.gap);
			list3.addChild(list.getLayout());
			list3.addChild(list2.getLayout());

			return list3.getLayout();
		}

	}

	/**
	 * Main tab: two choosers bound with their ReverbParams ranges and three knobs bound by key,
	 * laid out as two columns.
	 */
	static final class ReverbSection extends Section {

		private final Chooser revType = new Chooser(context, "Rev type");
		private final Chooser revWidth = new Chooser(context, "Rev width");

		private final ArcKnob revPreDelay = new ArcKnob(context);
		private final ArcKnob revBalance = new ArcKnob(context);
		private final ArcKnob revLevel = new ArcKnob(context);

		{
			addChild(revType);
			addChild(revWidth);
			addChild(revPreDelay);
			addChild(revBalance);
			addChild(revLevel);
		}

		public ReverbSection(ScreenManager p5) {
			super(p5);
		}

		@Override
		public final void applyParams(BlockIndex<?> block) {
			revType.bindSourceRange(block.getParam("revType"), ReverbParams.REV_TYPE);
			revWidth.bindSourceRange(block.getParam("revWid"), ReverbParams.REV_WIDTH);

			revPreDelay.bindKey(block, "revPdly");
			revBalance.bindKey(block, "revBal");
			revLevel.bindKey(block, "revLvl");
		}

		@Override
		public final LayoutNode buildLayout() {
			SpacedLayout list = new ListLayout(0, Dimens.gap);
			list.addChild(revType);
			list.addChild(revWidth);

			SpacedLayout list2 = new ListLayout(0, Dimens.gap);
			list2.addChild(revPreDelay);
			list2.addChild(revBalance);
			list2.addChild(revLevel);

			SpacedLayout list3 = new ListBuilder(4, Dimens.gap);
			list3.addChild(list.getLayout());
			list3.addChild(list2.getLayout());

			return list3.getLayout();
		}

	}

	/**
	 * Mod tab: one chooser bound with the MOD_TYPE range and two knobs bound by key, laid out as
	 * two columns.
	 */
	static final class ModulationSection extends Section {

		private final Chooser modType = new Chooser(context, "Mod type");

		private final ArcKnob modRate = new ArcKnob(context);
		private final ArcKnob modWidth = new ArcKnob(context);

		{
			addChild(modType);
			addChild(modRate);
			addChild(modWidth);
		}

		public ModulationSection(ScreenManager p5) {
			super(p5);
		}

		@Override
		public final void applyParams(BlockIndex<?> block) {
			modType.bindSourceRange(block.getParam("modType"), ReverbParams.MOD_TYPE);

			modWidth.bindKey(block, "modWidth");
			modRate.bindKey(block, "modRate");
		}

		@Override
		public final LayoutNode buildLayout() {
			SpacedLayout list = new ListLayout(0, Dimens.gap);
			list.addChild(modType);

			SpacedLayout list2 = new ListLayout(0, Dimens.gap);
			list2.addChild(modRate);
			list2.addChild(modWidth);

			SpacedLayout list3 = new ListBuilder(4, Dimens.gap);
			list3.addChild(list.getLayout());
			list3.addChild(list2.getLayout());

			return list3.getLayout();
		}

	}

	/**
	 * Preset overview: six summary knobs, a preset chooser with a Load button, and a Details
	 * button that hands control to the mode section.
	 */
	static final class PresetSection extends Section {

		private final ArcKnob decayKnob = new ArcKnob(context);
		private final ArcKnob loDampKnob = new ArcKnob(context);
		private final ArcKnob hiDecayKnob = new ArcKnob(context);
		private final ArcKnob hiKnob = new ArcKnob(context);
		private final ArcKnob revLevelKnob = new ArcKnob(context);
		private final ArcKnob erLevelKnob = new ArcKnob(context);

		private final Chooser presetsSelect = new Chooser(context, "Presets");
		private final Button loadButton = new Button(context, "Load");

		private final IndexedButton detailsSwitch = new IndexedButton(context, "Details", 0);

		private final Chart header = new Chart(context);
		private final TextLabel overviewPanel = new TextLabel(context, "Overview");

		{
			addChild(header);
			addChild(overviewPanel);

			addChild(decayKnob);
			addChild(loDampKnob);
			addChild(hiDecayKnob);
			addChild(hiKnob);
			addChild(revLevelKnob);
			addChild(erLevelKnob);

			addChild(presetsSelect);
			addChild(loDampKnob);
			addChild(loadButton);
			addChild(detailsSwitch);
		}

		public PresetSection(ScreenManager p5, ReverbView panel) {
			super(p5);

			// detailsSwitch was created with id 0, so its click calls ReverbView.onClick(0) and
			// enables the mode section.
			detailsSwitch.target = panel;
		}

		@Override
		public final void applyParams(BlockIndex<?> block) {
			decayKnob.bindKey(block, "decay");
			loDampKnob.bindKey(block, "loDamp");
			hiDecayKnob.bindKey(block, "hiDecay");

			hiKnob.bindKey(block, "hi");

			revLevelKnob.bindKey(block, "revLvl");
			erLevelKnob.bindKey(block, "erLvl");

			presetsSelect.bindSourceRange(block.getParam("preset"), ReverbParams.PRESET);
			// Load is bound straight to the block's "load" parameter, so pressing it writes to
			// that parameter.
			loadButton.bind(block.getParam("load"));
		}

		@Override
		public final LayoutNode buildLayout() {
			// The six knobs sit in one list fixed at four units high, and the preset chooser is
			// set to two paddings wide.
			ListLayout list = new ListLayout(4, Dimens.gap);
			list.addChild(decayKnob);
			list.addChild(loDampKnob);
			list.addChild(hiDecayKnob);
			list.addChild(hiKnob);
			list.addChild(revLevelKnob);

			list.addChild(erLevelKnob);
			list.getLayout();
			list.setHeight(Dimens.unit * 4);

			presetsSelect.setWidth(Dimens.padding * 2);

			// Stacks the knob row and the control row with a triple gap. The control row holds the
			// Details button, a Frame, and then the chooser and Load button.
			SpacedLayout lay0 = new ListLayout(0, Dimens.gap * 3);

			SpacedLayout list2 = new ListBuilder(0, Dimens.gap);
			list2.addChild(presetsSelect);
			list2.addChild(loadButton);

			SpacedLayout list3 = new ListBuilder(4, Dimens.gap);
			list3.addChild(detailsSwitch);
			list3.addChild(new Frame(context));
			list3.addChild(list2.getLayout());

			lay0.addChild(list);
			lay0.addChild(list3.getLayout());

			return new CompositeLayout(overviewPanel, header, lay0.getLayout()).getLayout();
		}

	}

}

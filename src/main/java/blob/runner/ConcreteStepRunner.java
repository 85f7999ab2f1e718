/*
 * Builds each section of a device channel strip, and most sections exist only when the rule table
 * has an entry for a given id, checked through hasRuleFor. Elements of kind 8 get a sized channel
 * sized from the device configuration; other kinds go through the base root creation. Parameter
 * values are bound through the source's parameter builder at keys taken from the shared layout.
 * Each bound model is registered with the scope's onRemoved so it is released together with the
 * node.
 */
package blob.runner;

import blob.adapters.SelectorAdapter;
import blob.auxiliary.AuxSection;
import blob.control.BooleanMapping;
import blob.tree4.ControlBase;
import blob.params.ParameterDef;
import blob.device.DeviceModel;
import blob.effects5.AuxPage;
import blob.effects5.CompressorPage;
import blob.effects5.DynamicsPage;
import blob.effects5.EffectChain;
import blob.effects5.FilterPage;
import blob.effects5.GainPage;
import blob.effects5.ListPage;
import blob.effects5.ShapePage;
import blob.effects5.StereoPage;
import blob.effects5.TextParam;
import blob.effects5.ThresholdPage;
import blob.effects5.ToggleArrayPage;
import blob.labels.LabelPart;
import blob.labels.ValueLabel;
import blob.mandolin.ParamLayout;
import blob.model2.ValueModel;
import blob.panels.EffectSection;
import blob.panels.ListSection;
import blob.param.ParamBuilder;
import blob.channel.Channel;
import blob.rule.RuleTable;
import blob.sections.CompressorSection;
import blob.sections.DynamicsSection;
import blob.sections.GainSection;
import blob.sections.HeaderSection;
import blob.sections.OptionGroup;
import blob.sections.ThresholdSection;
import blob.sections.ToggleSection;
import blob.shapes.ShapeSection;
import blob.strips.ChannelStrip;
import blob.channel.ChannelFrame;

public final class ConcreteStepRunner extends BaseStepRunner {

	public ConcreteStepRunner(final RunnerFactory factory, final Channel channel, final RuleTable rules, final ParamLayout layout) {
		super(factory, channel, rules, layout);
	}

	@Override
	public final Channel createRoot() {
		// Kind 8 still updates the tracker, but it returns a new sized channel and skips the base
		// createRoot, including its clearing of the upstream and downstream links.
		if (this.element.kind == 8) {
			this.progressTracker.setType(this.element);
			this.progressTracker.setIndex(this.index);
			return new Channel.Sized(this.source.deviceConfig.getSize(), false);
		} else {
			return super.createRoot();
		}
	}

	@Override
	public final void onAttach(final Channel strip) {
		// An existing filter is kept, so attaching again does not replace it.
		if (this.hasRuleFor(6) && strip.filter == null) {
			strip.setFilter((new FilterPage(this)).build());
		}

		// Either rule 21 or rule 17 is enough to add the stereo control, and it is added only once
		// even when both rules exist.
		if (this.hasRuleFor(21) || this.hasRuleFor(17)) {
			final ControlBase control = (new StereoPage(this)).build();
			final ParameterDef definition = control.getAttributes();
			// definition and def refer to the same object, so these three assignments all
			// overwrite the attributes the stereo page produced.
			final ParameterDef def = definition;
			definition.key = "busCfg";
			def.category = 2;
			def.label = "Bus config";
			strip.controls.add(control, false);
		}

	}

	@Override
	public final ValueModel<Boolean> createEnabledFlag() {
		if (this.hasRuleFor(23)) {
			// The flag is bound at the tracker's current config path. That path depends on the
			// type and index set in createRoot, so createRoot must run before this method.
			final ValueModel<Boolean> model = this.source.params.bind(this.progressTracker.currentCfgPath(), false);
			this.scope.onRemoved(model);
			return model;
		} else {
			// Without rule 23 no enabled flag is created, and the caller receives null.
			return null;
		}
	}

	@Override
	public final ChannelFrame createState() {
		final ChannelFrame options = new ChannelFrame(this.pass, this.element);
		// Only element kinds 6 and 3 get the compact frame.
		if (this.element.kind == 6 || this.element.kind == 3) {
			options.compact = true;
		}
		return options;
	}

	@Override
	public final HeaderSection createInput() {
		// The title shows a 1-based index, so index 0 of an element named "Ch" is titled "Ch 1".
		final HeaderSection header = new TextParam(this, this.element.name + " " + (this.index + 1));
		if (this.hasRuleFor(24)) {
			final ParamBuilder params = this.source.params;
			final ParamLayout layout = this.progressTracker;
			// Two selectable sources "A" and "B" plus a switch, stored under consecutive keys.
			final ValueModel first = params.bind(String.valueOf(layout.offset + layout.section(24)), 1000 + this.index, new SelectorAdapter.Source(this.source, this.element, 0));
			this.scope.onRemoved(first);
			final ValueModel second = params.bind(String.valueOf(layout.offset + layout.section(24) + 1), 2000 + this.index, new SelectorAdapter.Source(this.source, this.element, 1));
			this.scope.onRemoved(second);
			header.setOptions(new OptionGroup[]{new OptionGroup(new LabelPart[]{new ValueLabel(first, "")}, "A"), new OptionGroup(new LabelPart[]{new ValueLabel(second, "")}, "B")});
			final ValueModel enabled = params.bind(String.valueOf(layout.offset + layout.section(24) + 2), true);
			this.scope.onRemoved(enabled);
			// The switch maps the stored boolean onto option 0 or 1, choosing between the "A" and
			// "B" groups above.
			header.setToggle(new BooleanMapping(enabled, 0, 1));
		}

		return header;
	}

	@Override
	public final DynamicsSection createOutput() {
		if (this.hasRuleFor(0)) {
			final DynamicsPage page = new DynamicsPage(this);
			// The mode selector is added only when rule 6 also exists, and it reads the frequency
			// from the store.
			if (this.hasRuleFor(6)) {
				page.extraSection = new DynamicsPage.ModeSelector(this, this.store.frequency, false);
			}

			return page.build();
		} else {
			return null;
		}
	}

	@Override
	public final ShapeSection<?> createExtra() {
		return new ShapePage(this);
	}

	@Override
	public final ThresholdSection createPrefix() {
		// This and the section factories below return null when their rule id is absent, leaving
		// that section out of the strip.
		return this.hasRuleFor(7) ? (new ThresholdPage(this)).build() : null;
	}

	@Override
	public final CompressorSection createDynamic() {
		return this.hasRuleFor(8) ? (new CompressorPage(this)).build() : null;
	}

	@Override
	public final EffectSection createStyle() {
		return this.hasRuleFor(9) ? new EffectChain(this) : null;
	}

	@Override
	public final ListSection createLayout() {
		return this.hasRuleFor(19) ? new ListPage(this) : null;
	}

	@Override
	public final GainSection createDelay() {
		return this.hasRuleFor(20) ? new GainPage(this) : null;
	}

	@Override
	public final ToggleSection createGroups() {
		final boolean hasSolos = this.hasRuleFor(13);
		final boolean hasMutes = this.hasRuleFor(11);
		// With neither rule 11 nor rule 13 there is no toggle section at all. When the page is
		// built, mutes are loaded before solos.
		if (!hasSolos && !hasMutes) {
			return null;
		} else {
			final ToggleArrayPage page = new ToggleArrayPage(this);
			if (hasMutes) {
				page.loadMutes();
			}

			if (hasSolos) {
				page.loadSolos();
			}

			return page.build();
		}
	}

	@Override
	public final AuxSection createHook() {
		return this.hasRuleFor(4) ? new AuxPage(this) : null;
	}
}

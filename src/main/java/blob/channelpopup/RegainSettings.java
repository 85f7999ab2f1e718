/*
 * Re-Gain settings popup that stacks a scope panel above a hint label, five unit heights tall. The
 * scope panel copies five fields of the mixer's GainSettings into boolean ValueModels bound to
 * toggle buttons, and writes them back only in dispose, so the settings object does not change
 * while the panel is open. sendFilter is the one integer field among them.
 */
package blob.channelpopup;

import blob.clrouting.Dimens;
import blob.scene2.LayoutNode;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.button.Button;
import blob.chart.Chart;
import blob.act.TextLabel;
import blob.ui3.PopupBase;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.autogain.GainSettings;
import blob.settings7.MixerSettings;

/**
 * Popup for choosing which parts of the mix Re-Gain adjusts.
 */
public final class RegainSettings extends PopupBase {

	private final RegainScopePanel scopePanel;
	private final TextLabel hintLabel = new TextLabel(context, "To use Re-Gain press the associated button in the gain popup", 1);

	public RegainSettings(ScreenManager sm, MixerSettings mixer) {
		super(sm);
		// This GainSettings is the object the scope panel's dispose writes to.
		GainSettings reGain = mixer.getReGainState();

		scopePanel = new RegainScopePanel(sm, reGain);

		setTitle("Re-Gain Settings");
		addChild(scopePanel);
		addChild(hintLabel);
	}


	/**
	 * Only the height is overridden in this class; the width is not.
	 */
	@Override public final float computeHeight(float w, float h) {
		return Dimens.unitHeight * 5;
	}

	@Override public final void layoutContent(float x, float y, float w, float h) {
		ListBuilder lb = new ListBuilder(0, Dimens.gap);
		lb.sizeMode = 1;
		lb.addChild(scopePanel);
		lb.addChild(hintLabel);
		lb.getLayout().layout(x, y, w, h);
	}

	/**
	 * Toggles for the Re-Gain scope; the values are written back to the settings when the panel closes.
	 */
	public static final class RegainScopePanel extends Effect {

		private final TextLabel scopeTitle = new TextLabel(context, "Re-Gain Scope", 1);

		private final Button sendsCheck = new Button(context, "Sends");
		private final Button lrCheck = new Button(context, "LR");
		private final Button otherMainsCheck = new Button(context, "Other mains");

		private final Button gateCheck = new Button(context, "Gate");
		private final Button compressorCheck = new Button(context, "Compressor");

		private final Chart scopeBox = new Chart(context);

		private final GainSettings settings;

		private final ValueModel<Boolean> sendsOn;
		private final ValueModel<Boolean> lrOn;
		private final ValueModel<Boolean> otherMainsOn;
		private final ValueModel<Boolean> gateOn;
		private final ValueModel<Boolean> compressorOn;

		public RegainScopePanel(ScreenManager sm, GainSettings settings) {
			super(sm);
			this.settings = settings;

			// 1 turns Sends on and any other value, such as 2, leaves it off; dispose then stores
			// 0 for that case, so only 0 and 1 survive a round trip.
			sendsOn = ParamFactory.create(settings.sendFilter == 1);
			lrOn = ParamFactory.create(settings.adjustMain);
			otherMainsOn = ParamFactory.create(settings.adjustAuxMain);

			gateOn = ParamFactory.create(settings.adjustGate);
			compressorOn = ParamFactory.create(settings.adjustComp);

			addChild(scopeBox);
			addChild(scopeTitle);

			addChild(sendsCheck);
			addChild(lrCheck);
			addChild(otherMainsCheck);

			addChild(gateCheck);
			addChild(compressorCheck);


			sendsCheck.bind(sendsOn);
			lrCheck.bind(lrOn);
			otherMainsCheck.bind(otherMainsOn);

			gateCheck.bind(gateOn);
			compressorCheck.bind(compressorOn);
		}

		@Override
		public final void dispose() {
			// Writes all five toggles back before the base dispose runs.
			settings.adjustComp = compressorOn.getValue();
			settings.adjustGate = gateOn.getValue();
			settings.adjustMain = lrOn.getValue();
			settings.adjustAuxMain = otherMainsOn.getValue();
			settings.sendFilter = sendsOn.getValue() ? 1 : 0;
			super.dispose();
		}

		@Override public final LayoutNode buildLayout() {

			// The toggles are listed as Sends, Gate, Compressor, LR, Other mains, not in the order
			// they were added.
			ListLayout flags = new ListLayout(4, Dimens.gap);
			flags.addChild(sendsCheck);
			flags.addChild(gateCheck);
			flags.addChild(compressorCheck);
			flags.addChild(lrCheck);
			flags.addChild(otherMainsCheck);


			SpacedLayout col = new ListBuilder(0, Dimens.gap);
			col.sizeMode = 1;

			// Title, chart and toggle list are combined into the one layout node returned.
			CompositeLayout spl = new CompositeLayout(scopeTitle, scopeBox, flags.getLayout());
			return spl.getLayout();
		}
	}

}

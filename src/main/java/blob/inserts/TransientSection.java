package blob.inserts;

import blob.act.TextLabel;
import blob.block.BlockIndex;
import blob.button.Button;
import blob.channel.ChannelInfo;
import blob.clrouting.Dimens;
import blob.effects4.TransientController;
import blob.keys.ParamKeys;
import blob.knob.ArcKnob;
import blob.layout4.AbstractLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.mixer20.ChannelController;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;

/**
 * Editor panel for a transient controller block: the gains, attack and sustain of both bands side
 * by side, and the switch that links the second band to the first.
 */
public final class TransientSection extends AbstractLayout {

	private final TextLabel title;
	private final Button linkSwitch;
	private final BandControls primary;
	private final BandControls secondary;

	public TransientSection(ScreenManager context) {
		super(context);
		title = new TextLabel(context, "");
		linkSwitch = new Button(context, "Link");
		primary = new BandControls(context);
		secondary = new BandControls(context);

		addChild(title);
		addChild(linkSwitch);
		primary.addTo(this);
		secondary.addTo(this);
	}

	@Override
	public final void bind(BlockIndex<?> block, ChannelInfo info, int index, ChannelController<?> controller) {
		TransientController effect = (TransientController) block;
		title.setText(effect.getName());
		linkSwitch.bind(effect.linkParam);
		primary.bind(effect.primaryBand);
		secondary.bind(effect.secondaryBand);
	}

	@Override
	public final LayoutNode buildContent() {
		SpacedLayout header = new ListBuilder(0, Dimens.spacing);
		header.addChild(title);
		header.addChild(linkSwitch);

		SpacedLayout bands = new ListBuilder(0, Dimens.spacing * 5.0f);
		bands.addChild(primary.buildLayout());
		bands.addChild(secondary.buildLayout());

		SpacedLayout column = new ListLayout(0, Dimens.spacing * 3.0f);
		column.addChild(header.getLayout());
		column.addChild(bands.getLayout());
		return column.getLayout();
	}

	/**
	 * The controls of one band, in the order the band is laid out on the device.
	 */
	static final class BandControls {
		final ArcKnob preGain;
		final ArcKnob attack;
		final ArcKnob sustain;
		final ArcKnob postGain;
		final Button transientSwitch;
		final Button onSwitch;

		BandControls(ScreenManager context) {
			preGain = new ArcKnob(context);
			attack = new ArcKnob(context);
			sustain = new ArcKnob(context);
			postGain = new ArcKnob(context);
			transientSwitch = new Button(context, "Transient");
			onSwitch = new Button(context, "On");
		}

		void addTo(AbstractLayout panel) {
			panel.addChild(onSwitch);
			panel.addChild(transientSwitch);
			panel.addChild(preGain);
			panel.addChild(attack);
			panel.addChild(sustain);
			panel.addChild(postGain);
		}

		void bind(TransientController.TransientBand band) {
			preGain.bindSource(band.get(ParamKeys.Dynamics.INPUT_GAIN.name));
			attack.bindSource(band.get(ParamKeys.Dynamics.ATTACK.name));
			sustain.bindSource(band.get(ParamKeys.Dynamics.SUSTAIN.name));
			postGain.bindSource(band.get(ParamKeys.OUTPUT_GAIN.name));
			transientSwitch.bind(band.get("trnsMd"));
			onSwitch.bind(band.get(ParamKeys.ENABLED.name));
		}

		LayoutNode buildLayout() {
			SpacedLayout switches = new ListBuilder(0, Dimens.spacing);
			switches.addChild(onSwitch);
			switches.addChild(transientSwitch);

			SpacedLayout knobs = new ListBuilder(0, Dimens.spacing);
			knobs.addChild(preGain);
			knobs.addChild(attack);
			knobs.addChild(sustain);
			knobs.addChild(postGain);

			SpacedLayout column = new ListLayout(0, Dimens.spacing);
			column.addChild(switches.getLayout());
			column.addChild(knobs.getLayout());
			return column.getLayout();
		}
	}
}

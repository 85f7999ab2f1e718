package blob.inserts;

import blob.act.TextLabel;
import blob.block.BlockIndex;
import blob.button.Button;
import blob.channel.ChannelInfo;
import blob.clrouting.Dimens;
import blob.el.Flags;
import blob.keys.ParamKeys;
import blob.knob.ArcKnob;
import blob.layout4.AbstractLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.mixer20.ChannelController;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.tree4.ControlBase;
import blob.tree4.ParameterNode;

import java.util.List;

/**
 * Editor panel for a pitch doubler block: time, pitch, level and pitch modulation of each voice,
 * and the width shared by both voices.
 */
public final class PitchSection extends AbstractLayout {

	private final TextLabel title;
	private final ArcKnob widthKnob;
	private final VoiceControls[] voices = new VoiceControls[2];

	public PitchSection(ScreenManager context) {
		super(context);
		title = new TextLabel(context, "");
		widthKnob = new ArcKnob(context);
		addChild(title);
		addChild(widthKnob);
		for (int i = 0; i < voices.length; i++) {
			voices[i] = new VoiceControls(context);
			voices[i].addTo(this);
		}
	}

	@Override
	public final void bind(BlockIndex<?> block, ChannelInfo info, int index, ChannelController<?> controller) {
		title.setText(block.getName());
		widthKnob.bindSource(block.getParam("w"));
		// The voices hang under the block's nested section, in the order the device numbers them.
		List<ParameterNode> voiceNodes = ((ControlBase) block.getSection(Flags.NESTED)).getChildren();
		for (int i = 0; i < voices.length && i < voiceNodes.size(); i++) {
			voices[i].bind((ControlBase) voiceNodes.get(i));
		}
	}

	@Override
	public final LayoutNode buildContent() {
		SpacedLayout header = new ListBuilder(0, Dimens.spacing);
		header.addChild(title);
		header.addChild(widthKnob);

		SpacedLayout rows = new ListLayout(0, Dimens.spacing * 3.0f);
		rows.addChild(header.getLayout());
		for (VoiceControls voice : voices) {
			rows.addChild(voice.buildLayout());
		}
		return rows.getLayout();
	}

	/**
	 * The controls of one voice.
	 */
	static final class VoiceControls {
		final TextLabel name;
		final ArcKnob time;
		final ArcKnob pitch;
		final ArcKnob level;
		final Button modSwitch;
		final ArcKnob modRate;
		final ArcKnob modDepth;

		VoiceControls(ScreenManager context) {
			name = new TextLabel(context, "");
			time = new ArcKnob(context);
			pitch = new ArcKnob(context);
			level = new ArcKnob(context);
			modSwitch = new Button(context, "Pitch Mod");
			modRate = new ArcKnob(context);
			modDepth = new ArcKnob(context);
		}

		void addTo(AbstractLayout panel) {
			panel.addChild(name);
			panel.addChild(time);
			panel.addChild(pitch);
			panel.addChild(level);
			panel.addChild(modSwitch);
			panel.addChild(modRate);
			panel.addChild(modDepth);
		}

		void bind(ControlBase voice) {
			name.setText(voice.getAttributes().label);
			time.bindSource(voice.findProperty("t"));
			pitch.bindSource(voice.findProperty("pitch"));
			level.bindSource(voice.findProperty(ParamKeys.LEVEL.name));
			modSwitch.bind(voice.findProperty("modOn"));
			modRate.bindSource(voice.findProperty("mpR"));
			modDepth.bindSource(voice.findProperty("mpD"));
		}

		LayoutNode buildLayout() {
			SpacedLayout row = new ListBuilder(0, Dimens.spacing);
			row.addChild(name);
			row.addChild(time);
			row.addChild(pitch);
			row.addChild(level);
			row.addChild(modSwitch);
			row.addChild(modRate);
			row.addChild(modDepth);
			return row.getLayout();
		}
	}
}

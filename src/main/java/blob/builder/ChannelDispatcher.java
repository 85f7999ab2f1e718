package blob.builder;

import blob.channel.Channel;
import blob.ez.AbstractStageEngine;
import blob.fader.FaderSection;
import blob.format.Formats;
import blob.model2.ValueModel;
import blob.rule.RuleTable;
import blob.settings.ControllerSettings;
import blob.tree3.BareNodeBuilder;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;

/**
 * Builds the strips of a stage console, one builder a channel type of its model. Each strip has a
 * fader section: its level and mute, bound at {@code <type label>/<index>/level} and
 * {@code .../mute} (such as {@code Ip/0/level}), addresses used only inside the program.
 */
public final class ChannelDispatcher extends SlotBuilder<AbstractStageEngine<?>> {

	public ChannelDispatcher(AbstractStageEngine<?> engine, ControllerSettings settings) {
		super(engine, settings);
	}

	@Override
	protected NodeBuilder<AbstractStageEngine<?>> createElement(Channel group) {
		return new StageStrip(this, group);
	}

	/**
	 * The strips of one channel type.
	 */
	static final class StageStrip extends BareNodeBuilder<AbstractStageEngine<?>> {
		StageStrip(SlotBuilder<AbstractStageEngine<?>> builder, Channel group) {
			super(builder, group, new RuleTable());
		}

		@Override
		public void onAttach(Channel root) {
			final String address = element.label + "/" + index + "/";
			final FaderSection fader = new FaderSection();
			final Formats formats = (Formats) source.busRouter;
			final ValueModel<Float> level = source.bindingFactory.bind(address + "level", 0.0f, formats.level);
			scope.onRemoved(level);
			fader.setFaderLevel(level);
			final ValueModel<Boolean> mute = source.bindingFactory.bind(address + "mute", false);
			scope.onRemoved(mute);
			fader.setMuteState(mute);
			fader.state = mute;
			root.attach(fader);
			root.processing.level = level;
			root.node.addChild(fader, false);
		}
	}
}

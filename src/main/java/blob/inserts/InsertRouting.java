package blob.inserts;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.processing.Processor;

import java.util.ArrayList;
import java.util.List;

/**
 * The left and right inserts of each effect rack slot, as choices of the strip that feeds them:
 * 0 for none, else the strip's index plus one. A strip's first processor holds its assignment,
 * 0 while free, else the slot's index times two plus the side (0 left, 1 right) plus one.
 */
public class InsertRouting {
	public final ChannelController<?> controller;
	/**
	 * Two choices a slot, the left one at the slot's index times two and the right one after it.
	 */
	public final List<ValueModel<Integer>> bindings = new ArrayList<>();

	public InsertRouting(ChannelController<?> controller) {
		this.controller = controller;
		int slots = controller.fxProcessor == null ? 0 : controller.fxProcessor.blocks.length;
		for (int i = 0; i < slots * 2; i++) {
			ValueModel<Integer> binding = ParamFactory.create(0);
			binding.addListener(new ChoiceListener(i));
			bindings.add(binding);
		}
	}

	/**
	 * Reads each choice from the strips' first processors.
	 */
	public void rebuild() {
		int[] chosen = new int[bindings.size()];
		for (int i = 0; i < controller.strips.length; i++) {
			ValueModel<Integer> assignment = assignment(controller.strips[i]);
			if (assignment == null || assignment.getValue() == null) {
				continue;
			}
			int target = assignment.getValue() - 1;
			if (target >= 0 && target < chosen.length) {
				chosen[target] = i + 1;
			}
		}
		for (int i = 0; i < chosen.length; i++) {
			ValueModel<Integer> binding = bindings.get(i);
			if (binding.getValue() == null || binding.getValue() != chosen[i]) {
				binding.update(chosen[i], this);
			}
		}
	}

	private static ValueModel<Integer> assignment(Channel strip) {
		Processor[] processors = strip.getProcessors();
		return processors.length > 0 ? processors[0].control.getValue() : null;
	}

	/**
	 * Reads the choices again when a strip's assignment changes.
	 */
	public final class ProcessorListener implements ChangeListener<Integer> {
		@Override
		public void dataChanged(Integer value, Object source) {
			rebuild();
		}
	}

	/**
	 * Assigns the chosen strip to the insert and frees the strip that fed it before.
	 */
	private final class ChoiceListener implements ChangeListener<Integer> {
		private final int insert;

		ChoiceListener(int insert) {
			this.insert = insert;
		}

		@Override
		public void dataChanged(Integer value, Object source) {
			if (source == InsertRouting.this) {
				return;
			}
			for (Channel strip : controller.strips) {
				ValueModel<Integer> assignment = assignment(strip);
				if (assignment != null && assignment.getValue() != null && assignment.getValue() == insert + 1) {
					assignment.update(0, InsertRouting.this);
				}
			}
			int index = value == null ? -1 : value - 1;
			if (index >= 0 && index < controller.strips.length) {
				ValueModel<Integer> assignment = assignment(controller.strips[index]);
				if (assignment != null) {
					assignment.update(insert + 1, InsertRouting.this);
				}
			}
		}
	}
}

package blob.fx;

import blob.blocks.CrossoverBlock;
import blob.bound.Parameter;
import blob.bound.MappedParameter;
import blob.channel.BandItem;
import blob.entries.BandSource;
import blob.model2.ValueModel;
import blob.style.ColorValue;

/**
 * A crossover block: the input, split frequency and quality, the compressor of its bands with
 * make-up, ratio and times, the slope, and one item for each band on the chart.
 */
public abstract class CrossoverModel<T> extends CrossoverBlock<T> {
	public ValueModel<Float> inputGain;
	public ValueModel<Float> frequency;
	public ValueModel<Float> quality;
	public ValueModel<Boolean> autoRelease;
	public ValueModel<Float> makeup;
	public ValueModel<Boolean> sbc;
	/**
	 * 1 for the steep slope, 0 for the gentle one.
	 */
	public ValueModel<Integer> slope;
	public ValueModel<Float> ratio;
	public ValueModel<Float> attack;
	public ValueModel<Float> release;
	public Item[] items = new Item[0];

	public CrossoverModel(T effect) {
		super(effect);
	}

	/**
	 * One band of the crossover: its switch, split frequency, gain and range, the meter it shows
	 * and the slope it links with its neighbour.
	 */
	public static class Item implements BandItem, BandSource {
		public final String label;
		public final int slot;
		public ValueModel<Boolean> active;
		public ValueModel<Float> frequency;
		public ValueModel<Float> gain;
		public ValueModel<Float> range;
		public ValueModel<Float> index;
		public ValueModel<Float> slope;
		public MappedParameter meter;
		public Parameter parameter;

		public Item(String label, int slot) {
			this.label = label;
			this.slot = slot;
		}

		@Override
		public String getLabel() {
			return label;
		}

		@Override
		public String getSwitchValue() {
			return active != null && Boolean.TRUE.equals(active.getValue()) ? "On" : "Off";
		}

		@Override
		public String getXValue() {
			return format(frequency);
		}

		@Override
		public String getYValue() {
			return format(gain);
		}

		private static String format(ValueModel<Float> model) {
			if (model == null || model.getValue() == null) {
				return "";
			}
			ColorValue scale = model.getStyle();
			return scale == null ? String.valueOf(model.getValue()) : scale.format(scale.normalize(model.getValue()));
		}

		@Override
		public ValueModel<Boolean> getActiveModel() {
			return active;
		}

		@Override
		public ValueModel<Float> getGainModel() {
			return gain;
		}

		@Override
		public ValueModel<Float> getLowerModel() {
			return frequency;
		}

		@Override
		public ValueModel<Float> getRangeModel() {
			return range;
		}

		@Override
		public ValueModel<Float> getIndexModel() {
			return index;
		}

		@Override
		public MappedParameter getMeterSource() {
			return meter;
		}

		@Override
		public Parameter getParameter() {
			return parameter;
		}

		@Override
		public String getUnit() {
			return frequency == null || frequency.getStyle() == null ? "" : frequency.getStyle().getUnit();
		}

		/**
		 * A value dragged on the chart sets the band's gain.
		 */
		@Override
		public void set(Object value) {
			if (gain != null && value instanceof Float) {
				gain.update((Float) value, this);
			}
		}

		@Override
		public int getSlot() {
			return slot;
		}
	}
}

/*
 * A bank of band filters, each holding frequency, gain and offset parameter models styled either
 * from Settings or from a pair of scales. computeResponse builds a FilterResponse over the
 * spectrum's frequencies. It then asks each entry's host to fill a per-band array and adds these
 * arrays into one total with one value per spectrum point. Each band is its own host and channel
 * entry, so the bank's sum is the sum of every band's fillResponse output.
 */
package blob.fit;

import blob.entries.Scales;
import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.channel.EntryBank;
import blob.style.ColorValue;
import blob.filter.FilterResponse;
import blob.param.ParamFactory;
import blob.settings.Settings;
import blob.tree4.ControlBase;
import blob.model2.ValueModel;

public final class FilterBank extends EntryBank {
	
	public static final class BandFilter extends ControlBase implements ChannelEntry, ChannelHost {
		
		public final ValueModel<Float> offset, frequency, gain;
		
		/**
		 * Frequency starts at 50 + 1000 × index (index 3 gives 3050), gain at 1 and offset at 0.
		 * Each takes its style from the matching Settings field.
		 */
		BandFilter(int index, Settings model) {
			this.index = index;
			frequency = ParamFactory.create(50.0f + index * 1000, model.frequencyStyle);
			gain = ParamFactory.create(1.0f, model.gainStyle);
			offset = ParamFactory.create(0.0f, model.offsetStyle);
		}

		/**
		 * Same starting values as the Settings constructor, but each model is styled by the given
		 * value directly.
		 */
		BandFilter(int index, ColorValue frequencyStyle, ColorValue gainStyle, ColorValue offsetStyle) {
			this.index = index;
			frequency = ParamFactory.create(50.0f + index * 1000, frequencyStyle);
			gain = ParamFactory.create(1.0f, gainStyle);
			offset = ParamFactory.create(0.0f, offsetStyle);
		}
		
		/**
		 * Fixed position of this band in the bank; it drives the starting frequency and is what
		 * getIndex reports.
		 */
		private final int index;
		
		@Override
		public final String getLabel() {
			return getName();
		}
		
		@Override
		public final int getIndex() {
			return index;
		}
		
		@Override
		public final ValueModel<Boolean> getEnabled() {
			return null;
		}
		
		@Override
		public final ValueModel<Float> getFrequency() {
			return frequency;
		}
		
		/**
		 * The offset model is what is exposed as the gain, and the gain model as the Q, so callers
		 * editing "gain" change the offset.
		 */
		@Override
		public final ValueModel<Float> getGain() {
			return offset;
		}
		
		@Override
		public final ValueModel<Float> getQ() {
			return gain;
		}
		
		@Override
		public final ValueModel<Integer> getMode() {
			return null;
		}
		
		@Override
		public final String getName() {
			return "";
		}

		@Override
		public final String getDescription() {
			return "";
		}

		@Override
		public final void onChange(Object change) {
			
		}

		@Override
		public final void onParameterChange(ChannelEntry entry, int parameter, Object value) {
			
		}
		
		/**
		 * Returning itself means computeResponse calls back into this band's own fillResponse with
		 * the band as the entry.
		 */
		@Override
		public final ChannelHost getHost() {
			return this;
		}

		/**
		 * Gets the frequency as a fraction of its scale.
		 */
		@Override
		public final float getPosition(Scales host, ChannelEntry entry, int parameter) {
			ColorValue scale = frequency.getStyle();
			return scale.normalize(frequency.getValue());
		}

		@Override
		public final int getSlot(ChannelEntry entry, int parameter) {
			return 0;
		}

		/**
		 * Gets one minus the offset as a fraction of its scale.
		 */
		@Override
		public final float getAlpha(Scales host, ChannelEntry entry, int parameter) {
			ColorValue scale = offset.getStyle();
			return 1.0f - scale.normalize(offset.getValue());
		}

		/**
		 * Passes frequency, offset and gain to compute in that order, each mapped through its own
		 * style's normalize and then denormalize. The last argument is always 1.0. The linear
		 * flag, unit and entry are not read, and the result is always true.
		 */
		@Override
		public final boolean fillResponse(FilterResponse ax, float[] response, ChannelEntry entry, int unit, boolean linear) {
			ColorValue scale = frequency.getStyle();
			ColorValue offsetScale = offset.getStyle();
			ColorValue gainScale = gain.getStyle();
			ax.compute(scale.denormalize(scale.normalize(frequency.getValue())),
					offsetScale.denormalize(offsetScale.normalize(offset.getValue())), 
							gainScale.denormalize(gainScale.normalize(gain.getValue())),
									response, 1.0);
			return true;
		}
	}
	
	public final Settings model;
	
	/**
	 * Each band writes into the shared unit array before its values are added. The total therefore
	 * depends on what fillResponse leaves in unit for every point, not on earlier bands' values.
	 */
	public final float[] computeResponse(Spectrum spectrum) {
		final float[] response = new float[spectrum.points.length],
				unit = new float[response.length];
		final FilterResponse ax = new FilterResponse(spectrum.frequencies());
		for(int i = 0; i < entries.length; i++) {
			entries[i].getHost().fillResponse(ax, unit, entries[i], i, true);
			for(int j = 0; j < unit.length; j++)
				response[j] += unit[j];
		}
		return response;
	}
	
	public FilterBank(int count, Settings model) {
		entries = new BandFilter[count];
		this.model = model;
		for(int i = 0; i < count; i++)
			entries[i] = new BandFilter(i, model);
	}

	/**
	 * A bank whose bands take their frequency from the x scale and their gain and offset from the
	 * y scale of the given scales.
	 */
	public FilterBank(int count, Scales scales) {
		entries = new BandFilter[count];
		// The bands here take their styles from the scales, so the NullModel only fills the model
		// field.
		this.model = new NullModel();
		for(int i = 0; i < count; i++)
			entries[i] = new BandFilter(i, scales.getXScale(), scales.getYScale(), scales.getYScale());
	}
}

/*
 * Saves and restores a channel's EQ as a preset: per-band filter types, band levels with the band
 * frequencies they were stored at, and optionally the preamp filter types. store writes "bands",
 * "freqs" and "preampFilters" into the preset. processChannel passes the preset to applyPreset
 * with a BandLevelFilter stage, which moves the stored levels onto the target channel's band
 * frequencies. If applyPreset reports false, processChannel applies the filter types itself, one
 * slot at a time.
 */
package blob.preset2;

import blob.util.ObservableRegistry;
import blob.util.Pair;
import blob.math.FloatUtil;
import blob.math.SearchUtil;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.choice.ChoiceOption;
import blob.options.Option;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigList;
import blob.mixer20.ChannelController;
import blob.dw.ParamIds;
import blob.channel.ChannelEntry;
import blob.channel.ChannelUnit;
import blob.channel.ChoiceFactory;
import blob.channel.Channel;
import blob.effect.Bypassable;
import blob.effect.EffectHost;
import blob.effect.ModeControl;
import blob.interp.Interpolator;
import blob.preset.PresetModule;
import blob.mixer19.ProcessingStage;
import blob.tree4.Icons;
import blob.tree4.ParameterNode;
import blob.walk.FilteredWalker;
import blob.walk.ItemCollector;
import java.util.concurrent.TimeoutException;

final class EqBandsPreset extends Module
{
	/**
	 * Gives each channel its EQ host and mode control. The host in first can be null, and process
	 * and processChannel check for that before using it.
	 */
	final ObservableRegistry.Index<Pair<EffectHost, ModeControl>, Channel> channelIndex;
	
	/**
	 * After the base stage runs, rewrites the "levels.N" entries in input so they follow this
	 * channel's band frequencies rather than the frequencies stored with the preset.
	 */
	final class BandLevelFilter extends ProcessingStage
	{
		private final Channel channel;
		
		public BandLevelFilter(Bypassable bypassable, ModeControl modeControl, Channel channel)
		{
			super(bypassable, modeControl);
			this.channel = channel;
		}
		
		@Override
		public final void process(boolean isProcessing, ChannelController<?> controller, int slot, ApplicationContext input, ApplicationContext output) 
		{
			super.process(isProcessing, controller, slot, input, output);
			
			final ConfigList freqList;
			final EffectHost host;
			
			// Runs only when there is an EQ host, matchesType is false for this controller and
			// slot, and output holds a non-empty "freqs" list. Otherwise input stays as the base
			// stage left it.
			if ((host = channelIndex.get(channel).first) != null && !matchesType(controller, slot)
					&& (freqList = output.getList("freqs")) != null && freqList.size() != 0) {
				final float[] freqs, levels, bandFreqs;
				
				freqs = new float[freqList.size()];
				for (int i = 0; i < freqs.length; i++)
					freqs[i] = freqList.getFloat(i, 0);
				
				levels = new float[freqs.length];
				for (int i = 0; i < freqs.length; i++)
					levels[i] = input.getFloat(outer().levelKey(i), 0);
				
				// getLevelValues gives the channel's band frequencies, the same values store saves
				// as "freqs". With no bands there is nothing to map onto, so the stored levels are
				// kept.
				if ((bandFreqs = host.getLevelValues()).length == 0)
					return;
				
				// map the preset's levels onto the channel's band frequencies
				final float[] newLevels = new float[bandFreqs.length];
				final Interpolator interpolator 
					= new Interpolator(bandFreqs);
				// Spread width for interpolation is the root of the summed squares of the second
				// and third stored frequencies; with fewer entries the last stored frequency is
				// used in their place.
				final float avgOctaveDelta = (float) FloatUtil.sqrt(
						FloatUtil.sumOfSquares(freqs[Math.min(1, freqs.length - 1)],
								freqs[Math.min(2, freqs.length - 1)]));
				// Worked spread: stored freqs 100, 200, 400 give sqrt(200² + 400²) ≈ 447.2, and a
				// single stored 100 gives sqrt(100² + 100²) ≈ 141.4. Each pass reads only the
				// entry of interpolated at the nearest band.
				final float[] interpolated = new float[bandFreqs.length];
				float freq, level;
				int bandIndex;
				
				for (int i = 0; i < freqs.length; i++) {
					freq = freqs[i];
					level = levels[i];
					// Each stored level goes to the band nearest its frequency. Within 10 of that
					// band (105 against a band at 100, for example) it is added as is; further
					// away, the interpolated value at that band is added. Levels that land on the
					// same band add up, and a band that gets none ends at 0.
					bandIndex = SearchUtil.nearestIndex(bandFreqs, freq);
					if (Math.abs(bandFreqs[bandIndex] - freq) < 10) {
						newLevels[bandIndex] = newLevels[bandIndex] + level;
					} else {
						interpolator.interpolate(freq, level, 
								avgOctaveDelta, interpolated, 1.0d);
						newLevels[bandIndex] = newLevels[bandIndex] 
								+ interpolated[bandIndex];
					}
				}
				
				// Only keys below bandFreqs.length are rewritten, so any higher stored level keys
				// keep their old values.
				for (int i = 0; i < newLevels.length; i++)
					input.put(outer().levelKey(i), newLevels[i]);
			}
		}
		
		private EqBandsPreset outer()
		{
			return EqBandsPreset.this;
		}
	}
	
	protected EqBandsPreset(PresetModule moduleHost, String presetName, String moduleName,
			ObservableRegistry.Index<Pair<EffectHost, ModeControl>, Channel> channelIndex)
	{
		super(moduleHost, presetName, moduleName);
		this.channelIndex = channelIndex;
	}
	
	/**
	 * If applyPreset reports success, only the preamp filters remain to be applied. Otherwise,
	 * when there is an EQ host, the generic "bands" list must be present, and filter types are
	 * applied to no more outputs than the host has.
	 */
	@Override
	protected final void processChannel(final Channel channel) 
			throws ApiException, TimeoutException
	{
		final ApplicationContext preset;
		
		if ((preset = buildPreset()) == null)
			return;
		
		final Pair<EffectHost, ModeControl> stage 
			= channelIndex.get(channel);
		
		if (applyPreset(channel, preset, presetName, 
				new BandLevelFilter(stage.first, stage.second, channel))) {
			applyPreampFilters(preset, channel);
			return;
		}
		if (stage.first == null)
			return;
		
		final ConfigList bands;
		
		if ((bands = preset.getChild("generic").getList("bands")) == null) 
			throw new ApiException("Bands object missing in preset");
		
		applyPreampFilters(preset, channel);
		
		final ChannelUnit[] outputs
			= stage.first.getOutputs();
		
		if (bands.size() > outputs.length)
			warnings.add("Different EQ band count: Preset contains " + bands.size()
					+ ", channel has " + outputs.length);
		
		applyBandFilters(bands, Math.min(bands.size(), outputs.length), outputs);
	}

	@Override
	public final void store(Channel channel)
	{
		final EffectHost effectHost 
			= channelIndex.get(channel).first;
		final ApplicationContext preset;
		final float[] levels;
		final PresetCollector collector = new PresetCollector();

		// Matches paths such as peq.bands.3.<bands id>. writeBands then adds a "filterType" entry
		// for each output separately.
		collector.addExclude("peq\\.bands\\.\\d+\\." + ParamIds.bands.value);
		preset = collector.collectTyped(channel, effectHost, presetName);
		
		if (preset != null && channel.fxProcessor != null) {
			final ApplicationContext preamp = new ApplicationContext();
			final PresetCollector preampCollector = new PresetCollector();
			
			preampCollector.addExclude("\\d+\\." + ParamIds.bands.value);
			// The preamp filters are collected into their own context and saved under
			// "preampFilters", the key that applyPreampFilters reads.
			createWalker(Icons.of("preamp", "filter"))
			.walk(channel.connection, (director, path, node) -> {
				preampCollector.addParam(preamp, director, path);
				return true;
			});
			writeBands(preamp, channel.fxProcessor.entries);
			preset.put("preampFilters", preamp);
		}

		if (preset != null) {
			writeBands(preset.getChild("generic"), effectHost.getOutputs());
			
			// The band frequencies are saved as "freqs" so BandLevelFilter can later map the
			// levels onto another channel's bands.
			levels = effectHost.getLevelValues();
			final ConfigList freqs = new ConfigList();
			
			for (float level : levels)
				freqs.add(level);
			
			preset.put("freqs", freqs);
		}
		
		if (preset != null)
			data.put(presetKeys[0], preset);
	}
	
	/**
	 * Does nothing without "preampFilters" or an fx processor. The walked preamp items go through
	 * applySorted before the slot filter types are set, and the slot count is clipped to the
	 * smaller of the two counts.
	 */
	private void applyPreampFilters(final ApplicationContext channelData, final Channel channel)
	{
		final ApplicationContext preampData;
		
		if ((preampData = channelData.getChild("preampFilters")) == null
				|| channel.fxProcessor == null)
			return;
		
		final ChannelEntry[] filterSlots
			= channel.fxProcessor.entries;
		final ConfigList filterData;
		final int filterCount;

		if ((filterCount = (filterData = preampData.getList("bands")).size())
				> filterSlots.length) {
			warnings.add("Different preamp filter: Preset contains " + filterCount
					+ ", channel has " + filterSlots.length);
		}

		final int count = Math.min(filterSlots.length, filterCount);
		final FilteredWalker<ParameterNode> walker = createWalker(Icons.of("preamp", "filter"));
		final ItemCollector collector = new ItemCollector<>();
		
		walker.walk(channel.connection, collector);
		stopped = false;
		applySorted(collector.items, preampData);
		applyBandFilters(filterData, count, 
				channel.fxProcessor.entries);
	}
	
	/**
	 * Every entry with filterType -1 is skipped, and writeBands leaves out filterType for outputs
	 * with no type parameter. A type is set only when it equals one of the slot's choice values.
	 * An unknown type adds an error, and a slot with no type parameter adds a warning; both number
	 * bands from 1.
	 */
	private void applyBandFilters(final ConfigList bands, 
			final int bandCount, final ChannelEntry[] slots)
	{
		int filterType;
		ChannelEntry slot;
		ValueModel<Integer> filterParam;
		
		for (int i = 0; i < bandCount; i++) {
			slot = slots[i];
			filterParam = slot.getType();
			
			if ((filterType = bands.getContext(i).getInt("filterType", -1)) == -1
					&& filterParam == null)
				continue;
			if (filterType == -1)
				continue;
			
			if (filterParam != null) {
				final ChoiceOption[] filterTypes
					= filterParam.getStyle().getOptions();
				boolean assigned = false;
				
				for (final ChoiceOption type : filterTypes) {
					if (type.value == filterType) {
						final ColorValue style = filterParam.getStyle();
						filterParam.update((int) style.denormalize(
								style.normalize(type.value)),
								this);
						assigned = true;
						break;
					}
				}
				
				if (!assigned) {
					final Option<?> requested 
						= Option.of(ChoiceFactory.option(filterType, 0).label, filterType);
					errors.add("Filter " + requested.getTarget() + " not available for filter " + (i + 1));
				}
				continue;
			} else {
				warnings.add("Filter " + (i + 1) + " has multiple filter types but channel has none");
				continue;
			}
		}
	}
	
	/**
	 * Replaces "bands" with one entry per output, in output order, so entry i matches slot i when
	 * the preset is applied. An entry gets filterType, the option value at the current value's
	 * index, only if the output has a type parameter.
	 */
	private static void writeBands(final ApplicationContext preset, final ChannelEntry[] outputs)
	{
		final ConfigList bands = new ConfigList();
		ValueModel<Integer> filterParam;
		ColorValue occType;
		
		preset.put("bands", bands);
		
		for (ChannelEntry output : outputs) {
			final ApplicationContext bandData;
			
			bands.add(bandData = new ApplicationContext());
			
			if ((filterParam = output.getType()) != null) {
				occType = filterParam.getStyle();
				bandData.put("filterType", occType.getOption((int) occType.indexOf(filterParam.getValue())).value);
			}
		}
	}
	
	private static String levelKey(int index)
	{
		return "levels." + index;
	}
}

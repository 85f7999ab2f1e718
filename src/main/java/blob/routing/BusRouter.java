package blob.routing;

import blob.channel.ChannelHost;
import blob.ef.Gauge;
import blob.entries.Scales;
import blob.store.Store;
import blob.style.ColorValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The value scales and formats of a console that its views draw and label values with, kept by
 * key; each console supplies its own.
 */
public abstract class BusRouter extends Store implements Scales {
	protected final Map<String, ColorValue> params = new HashMap<>();

	/**
	 * The formats and scales that views of every console use, set by each console.
	 */
	public ColorValue gainFormat, panFormat, levelFormat, sendFormat;
	public ColorValue attackFormat, kneeFormat, ratioFormat, releaseFormat;
	public ColorValue bandGainFormat, bandFrequencyFormat, bandWidthFormat;
	public ColorValue frequencyFormat, rangeFormat, frequencyScale;
	public ColorValue format, frequencyRange, unitLevelFormat;
	public ColorValue defaultColor, colorValue, modeSource, channels;
	public ColorValue geqGain, hpfFrequency, filterFrequency, fxProcessor;
	public ColorValue geqScale, preLevelRange, levelRange, labelFormat, eqMapping, levelMapping, volumeMapping;

	/**
	 * How the console's meters move: the rate of their levels and how long a peak is held, set by
	 * each console.
	 */
	public Gauge gauge;

	/**
	 * The scale of the console's level meters: the default meter scale unless a console sets its
	 * own.
	 */
	public blob.scale.Gauge levels = blob.profile.AudioProfile.defaultMeter;

	/**
	 * The owner that the console's plugin equalizer bands are built for and report to; one that
	 * keeps nothing of its own unless a console sets another.
	 */
	public ChannelHost strips = new ChannelHost() {
	};

	/**
	 * The same owner under the name that the de-esser's filters take it by.
	 */
	public final ChannelHost host = strips;

	/**
	 * The scales kept by key.
	 */
	public Map<String, ColorValue> getScales() {
		return params;
	}

	/**
	 * The scale kept under the key, or null where the console has none.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T extends ColorValue> T lookup(String key) {
		return (T) params.get(key);
	}

	/**
	 * The same as {@link #lookup(String)}.
	 */
	public ColorValue label(String key) {
		return lookup(key);
	}

	/**
	 * The colours a channel can be given: the console's colour scale.
	 */
	public ColorValue colorChoices() {
		return colorValue;
	}

	/**
	 * The icons a channel can be given, kept under the key "icon".
	 */
	public ColorValue iconChoices() {
		return lookup("icon");
	}

	@Override
	public ColorValue getXScale() {
		return bandFrequencyFormat;
	}

	@Override
	public ColorValue getYScale() {
		return bandGainFormat;
	}
}

/*
 * Chains two EqBandsPreset processors, one for the parametric EQ under "eq" and one for the
 * graphic EQ under "geq". Each reaches its device objects through a BandSpec provider. read keeps
 * the whole preset context, so process2 can first move the "eq" entry to "geq" for a channel where
 * only the graphic EQ supports mode 5. process2 therefore needs read to have run first.
 */
package blob.preset2;

import blob.channel.Channel;
import blob.config.ApplicationContext;
import blob.config.ConfigList;
import blob.effect.EffectHost;
import blob.effect.ModeControl;
import blob.preset.PresetModule;
import blob.util.ObservableRegistry;
import blob.util.Pair;

public final class EqModule extends Processor.Chain {
	private ApplicationContext preset;
	private final BandSpec[] bands;

	/**
	 * Pairs a preset key with a provider that returns a channel's EQ host and its mode control.
	 */
	static final class BandSpec {
		final String name;
		final ObservableRegistry.Provider<Pair<EffectHost, ModeControl>, Channel> factory;

		BandSpec(final String name, final
		ObservableRegistry.Provider<Pair<EffectHost, ModeControl>, Channel> factory) {
			this.name = name;
			this.factory = factory;
		}
	}

	public EqModule(final PresetModule parent) {
		final BandSpec eqFactory = new BandSpec("eq", (ch) -> new Pair<>(ch.eq, ch.eqControl));
		final BandSpec geqFactory = new BandSpec("geq", (ch) -> new Pair<>(ch.getGeq(), ch.geqControl));
		this.bands = new BandSpec[] { eqFactory, geqFactory };
		// The parametric processor comes first and the graphic one second, matching bands[0] and
		// bands[1] as used in process2.
		processors = new Processor[] {
				new EqBandsPreset(parent, eqFactory.name, "peq", eqFactory.factory::get),
				new EqBandsPreset(parent, geqFactory.name, "geq", geqFactory.factory::get)
		};
	}

	@Override
	public final void process2(final Channel channel) {
		final BandSpec eqBand = this.bands[0], geqBand = this.bands[1];

		// an "eq" preset with frequencies but no bands is moved to "geq" when
		// the parametric EQ lacks feature 5 and the graphic EQ has it
		final ApplicationContext peqPreset = this.preset.getContext(eqBand.name);
		if (peqPreset != null) {
			final ApplicationContext generic = peqPreset.getContext("generic");
			final boolean peqPresetHasBands = generic != null && generic.getContextArray("bands", new ApplicationContext[0]).length > 0;
			final ConfigList geqPresetFreqs = peqPreset.getList("freqs");
			final boolean geqPresetHasFreqs = geqPresetFreqs != null && geqPresetFreqs.size() > 0;
			// Worked case: eq has a non-empty "freqs" list and no bands under generic. Then
			// peqPresetHasBands is false and geqPresetHasFreqs is true, so the move is considered.
			// When both bands and freqs are present, nothing moves.
			if (!peqPresetHasBands || !geqPresetHasFreqs) {
				if (geqPresetHasFreqs) {
					if (!eqBand.factory.get(channel).first.isModeSupported(5)) {
						final Pair<EffectHost, ModeControl> geq = geqBand.factory.get(channel);
						if (geq.first != null && geq.first.isModeSupported(5)) {
							// Edits the context kept by read in place. The same context object is
							// then reachable only under "geq".
							this.preset.entries.remove(eqBand.name);
							this.preset.put(geqBand.name, peqPreset);
						}
					}
				}
			}
		}

		super.process2(channel);
	}

	@Override
	public final void read(final ApplicationContext data) {
		// Kept so that process2 can inspect and rearrange it before the chain runs.
		this.preset = data;
		super.read(data);
	}
}

/*
 * Builds a gate module from the track's gate paths (on, threshold, range, attack and release),
 * adds an expander toggle under the gate prefix, and attaches a sidechain whose key and title
 * paths come from GateKeyFilter.
 */
package blob.channel8;

public final class GatePage extends blob.modules.PageBuilder<blob.modules.GateModule, blob.track.ChannelTrack> {

	public GatePage(final blob.track.ChannelTrack x) {
		super(x);
	}

	public final blob.modules.GateModule build() {
		final blob.modules.GateModule mod = new blob.modules.GateModule();
		// The comment parameter exists only when rule 11 holds.
		if (track.hasRuleFor(11))
			mod.comment = new blob.bound.MappedParameter();
		{
			mod.setOn(param(
				track.paths.gateOn(), false
			));
			mod.setThreshold(param(
				track.paths.gateThreshold(), defaults.gateThreshold
			));
			mod.setRange(param(
				track.paths.gateRange(),
				defaults.gateRange
			));
			mod.setAttack(param(
				track.paths.gateAttack(), defaults.gateAttack
			));
			mod.setRelease(param(
				track.paths.gateRelease(),
				defaults.gateRelease
			));
		}
		{
			final blob.model2.ValueModel expanderVal = param(track.paths.prefix()+"/gate/expander",false);
			mod.addParam("expander", expanderVal);
		}


		{//sidechain
			final SideChainFactory scf = new SideChainFactory(track, new GateKeyFilter(track.paths));
			// Unlike the dynamics sidechain, the gate sidechain is enabled whatever the track's
			// rules.
			scf.enabled = true;
			mod.setSideChain(scf.createModel());
		}
		return mod;
	}

	/**
	 * For a track prefix P, gives key path P/gate/keyfilter and title path P/gatekeysrc.
	 */
	static final class GateKeyFilter implements SideChainFactory.SideChainLabels {
		private final blob.mixer15.MixerPaths paths;

		GateKeyFilter(final blob.mixer15.MixerPaths paths) {
			this.paths = paths;
		}

		@Override
		public String getKey() {
			return paths.prefix() + "/gate/keyfilter";
		}

		@Override
		public String getTitle() {
			return paths.prefix() + "/gatekeysrc";
		}
	}
}

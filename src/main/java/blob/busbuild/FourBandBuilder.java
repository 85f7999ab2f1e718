/*
 * Builds a ChannelBase group of four ChannelUnit bands for a node. The group gets one enable flag,
 * and each band gets a gain, frequency and width bound by its index with the bus router's band
 * formats. Only band 0 and band 3 also get a type choice, each with its own format table. The
 * units are set on the group before attach is called.
 */
package blob.busbuild;

import blob.model2.ValueModel;
import blob.block.BlockBuilder;
import blob.channel.ChannelBase;
import blob.channel.ChannelUnit;
import blob.busnode.NodeBase;

/**
 * Four-band element builder.
 */
public final class FourBandBuilder extends BlockBuilder<ChannelBase, NodeBase<?, ?>> {

	/**
	 * Instantiate.
	 */
	public FourBandBuilder(NodeBase<?, ?> owner) {
		super(owner);
	}

	/**
	 * Build component; the first and last band also get a type choice.
	 */
	public final ChannelBase buildFourBand() {
		ChannelBase group = new ChannelBase(this.owner);
		group.setEnabled(bindFlag(
			this.owner.params.bandsEnableParam(), false));
		ChannelUnit[] bands = new ChannelUnit[4];
		for (int i = 0; i < bands.length; i++) {
			ChannelUnit band = new ChannelUnit(i, group);
			band.setGain(bindFormatted(
				this.owner.params.bandGainParam(i, 0),
				this.controller.busRouter.bandGainFormat));
			band.setFrequency(bindFormatted(
				this.owner.params.bandFrequencyParam(i, 0),
				this.controller.busRouter.bandFrequencyFormat));
			band.setWidth(bindFormatted(
				this.owner.params.bandWidthParam(i, 0),
				this.controller.busRouter.bandWidthFormat));
			// Bands 1 and 2 match neither branch, so they are left without a type model.
			if (i == 0) {
				ValueModel type = this.controller.bindingFactory
					.bindChoice(this.owner.params.bandTypeParam(0, 0),
						0, this.formats.lookup("pB1Type"));
				band.setType(type);
				this.handlers.onRemoved(type);
			}
			else if (i == 3) {
				ValueModel type = this.controller.bindingFactory
					.bindChoice(this.owner.params.bandTypeParam(3, 0), 0, this.formats
					.lookup("pB4Type"));
				band.setType(type);
				this.handlers.onRemoved(type);
			}
			bands[i] = band;
		}
		group.setUnits(bands);
		// attach runs after setUnits, so the group already holds all four bands.
		group.attach((Object) null);
		return group;
	}
}

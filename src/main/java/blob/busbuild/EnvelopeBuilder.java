/*
 * Assembles an EnvelopeBlock from the owner node's envelope parameters. It binds an enable flag,
 * then five formatted values (level, ratio, knee, attack, release), each with its matching format
 * from the controller's bus router, and finally a link built by LinkBuilder. The gain preview is
 * created first because the block's constructor takes it.
 */
package blob.busbuild;

import blob.model2.ValueModel;
import blob.block.BlockBuilder;
import blob.block.EnvelopeBlock;
import blob.busnode.NodeBase;
import blob.params.ElementParams;
import blob.bound.BoundedParameter;
import blob.bound.LinkedParameter;

/**
 * Envelope block builder.
 */
public final class EnvelopeBuilder<T extends ElementParams>
	extends BlockBuilder<EnvelopeBlock, NodeBase<?, T>>
{

	/**
	 * Instantiate.
	 */
	public EnvelopeBuilder(NodeBase<?, T> owner) {
		super(owner);
	}

	/**
	 * Build component.
	 */
	public final EnvelopeBlock buildEnvelope() {
		LinkedParameter gainPreview = new LinkedParameter();
		EnvelopeBlock self = new EnvelopeBlock(gainPreview);
		self.bounds = new BoundedParameter();
		ValueModel enable = bindFlag(
			this.owner.params.envelopeEnableParam(), false);
		self.setEnable(enable);
		// Must come after bindFlag, since the preview is set up from the same enable model that
		// the block uses.
		gainPreview.setup(enable, 0.0F);
		self.setLevel(bindFormatted(
			this.owner.params.envelopeLevelParam(),
			this.controller.busRouter.levelFormat));
		self.setRatio(bindFormatted(
			this.owner.params.envelopeRatioParam(),
			this.controller.busRouter.ratioFormat));
		self.setKnee(bindFormatted(
			this.owner.params.envelopeKneeParam(),
			this.controller.busRouter.kneeFormat));
		self.setAttack(bindFormatted(
			this.owner.params.envelopeAttackParam(),
			this.controller.busRouter.attackFormat));
		self.setRelease(bindFormatted(
			this.owner.params.envelopeReleaseParam(),
			this.controller.busRouter.releaseFormat));
		self.setLink(new LinkBuilder(this.owner,
			this.owner.params.envelopeLinkParam()).build());
		return self;
	}
}

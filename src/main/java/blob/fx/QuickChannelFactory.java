/*
 * Creates a QuickChannel for a channel strip. It fills the node's attributes, links the node to
 * the strip's root channel, registers its mode model and ten range models, and then binds its
 * listeners.
 */
package blob.fx;

import blob.spec.SpecFactory;
import blob.layout5.ChannelStrip;
import blob.params.ParameterDef;
import blob.text.ChannelText;
import blob.model2.ValueModel;
import blob.range.ParamRange;

public final class QuickChannelFactory extends SpecFactory<QuickChannel, ChannelStrip>
{

	public QuickChannelFactory(ChannelStrip node)
	{
		super(node);
	}

	public final QuickChannel create()
	{
		QuickChannel node;
		ParameterDef def = (node = new QuickChannel()).getAttributes();
		def.id = "qc";
		def.name = "QuickChannel";
		def.kind = 4;
		// The attributes are sealed after id, name and kind are set, and the node is marked not
		// persistent.
		def.setPersistent(false).seal();
		node.channel = this.node.root;
		node.modeParam = binder.create(this.node.channelData.stepText(), 0);
		store.register(node.modeParam);
		// Each model covers 0 to 255 in steps of 1 and takes its text from the strip's base code
		// and its index.
		for (int i = 0; i < 10; i++)
		{
			ValueModel model = binder.rangeParam(ChannelText.textFor(13324, this.node.channelData.baseCode(), i),
					new ParamRange(0.0F, 255.0F, 1.0F));
			store.register(model);
			node.paramList.add(model);
		}
		// Must come last, because bindParams puts its listener on modeParam and the listener
		// indexes paramList.
		node.bindParams();
		return node;
	}

}

package blob.fx;

import blob.build.ControlFactory;
import blob.layout5.ChannelStrip;
import blob.params.ParameterDef;
import blob.text.ChannelText;
import blob.model2.ValueModel;
import blob.range.ParamRange;

public final class QuickChannelFactory extends ControlFactory<QuickChannel, ChannelStrip>
{

	public QuickChannelFactory(ChannelStrip host)
	{
		super(host);
	}

	public final QuickChannel create()
	{
		QuickChannel node;
		ParameterDef def = (node = new QuickChannel()).getAttributes();
		def.id = "qc";
		def.name = "QuickChannel";
		def.type = 4;
		// Not saved with the project; only its parameters are.
		def.setPersistent(false).seal();
		node.channel = ((ChannelStrip) host).channel;
		node.modeParam = paramSource.create(((ChannelStrip) host).descriptor.stepText(), 0);
		bindings.add(node.modeParam);
		// Ten sliders ranging 0 to 255 in steps of 1; QuickChannel reads indices 0 to 2 by
		// position.
		for (int i = 0; i < 10; i++)
		{
			ValueModel model = paramSource.create(ChannelText.key(13324, ((ChannelStrip) host).descriptor.baseCode(), i),
					new ParamRange(0.0F, 255.0F, 1.0F));
			bindings.add(model);
			node.paramList.add(model);
		}
		// Binding runs last because the listener needs channel, modeParam and paramList in place.
		node.bindParams();
		return node;
	}

}

/*
 * Builds a graphic EQ module addressed by a strip index rather than a track: an on switch, one
 * gain value per band frequency, and a source choice that is added but disabled.
 */
package blob.channel8;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder for the graphic EQ page.
 */
public final class GraphicEqPage extends blob.builder.NodeBuilderBase<blob.gauge.GraphicEqModule, blob.context.MixerContext> {

	/**
	 * Band frequencies of the 31-band graphic EQ.
	 */
	static final float[] bandFrequencies = {
		20,25,32,40,50,63,80,100,125,160,200,250,320,
		400,500,640,800,1000,1300,1600,2000,2500,3200,4000,5000,6400,8000,10000,
		13000,16000,20000
	};

	/**
	 * Every path of the module is built by passing this index to StripPaths.prefix.
	 */
	private final int channelIndex;

	public GraphicEqPage(final blob.context.MixerContext context, int channelIndex) {
		super(context);
		this.channelIndex = channelIndex;
	}
	public final blob.gauge.GraphicEqModule build() {
		final blob.gauge.GraphicEqModule mod = new blob.gauge.GraphicEqModule(bandFrequencies);

		{
			mod.setOn(
				param(blob.mixer15.StripPaths.prefix(channelIndex)+"/on", false)
			);
			List<blob.model2.ValueModel> fr = new ArrayList<>();
			// Gain paths are one-based and follow the array order, so the 20 Hz band reads gain1
			// and the 20000 Hz band reads gain31.
			for (int i = 0; i < bandFrequencies.length; i++) {
				fr.add(param(blob.mixer15.StripPaths.prefix(channelIndex)+"/gain" + (i + 1),
						controller.defaults.geqGain));
			}
			mod.setGains(fr);
			blob.model2.ValueModel srcValue = param(blob.mixer15.StripPaths.prefix(channelIndex)+"/source",(blob.style.ColorValue)null);
			blob.control.IndexedFloatConverter src = new blob.control.IndexedFloatConverter(srcValue,
					controller.defaults.named("geqSrc")
			);
			// The source is offered as a choice, but setEnabled(false) keeps it from being changed
			// on this page.
			mod.addParam(
				blob.dw.ParamIds.GraphicEq.source, src
			).asChoice().setEnabled(false);

		}

		return mod;
	}

}

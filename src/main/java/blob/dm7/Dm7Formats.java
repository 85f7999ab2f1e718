package blob.dm7;

import blob.bus.MixerBusRouter;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.ef.FrequencyParam;
import blob.paramtypes.DbParam;
import blob.range.ParamRange;

/**
 * The value scales of a DM7 console beyond the plain ones of {@link MixerBusRouter}. No file gives
 * them: they are the console's published ranges (head amp gain -6 to +66 dB, which the head amps
 * read as their gain; high-pass filter 20 to 600 Hz; pan L63 to R63; delay up to 1000 ms; EQ Q 0.1 to 10); a
 * send's tap is post (0) or pre (1), an outer EQ band a peak (0) or a shelf (1).
 */
public final class Dm7Formats extends MixerBusRouter
{
	public Dm7Formats(Dm7Device device)
	{
		super(device);
		headampGain = new DbParam("Gain", -6.0f, 66.0f, 1.0f, 0, 6.0f / 72.0f);
		inputGain = headampGain;
		gain = headampGain;
		highPassRange = new FrequencyParam(20.0f, 600.0f, 256.0f, " Hz", 0, "HPF");
		balance = new ParamRange(-63.0f, 63.0f, 1.0f, "", "Pan", 0.5f);
		delay = new ParamRange(0.0f, 1000.0f, 0.01f, " ms", "Delay", 0.0f);
		quality = new FrequencyParam(0.1f, 10.0f, 128.0f, "", 2, "Q", 0.5f);
		put("lq", quality);
		put("plos", new ChoiceType("Low", new ChoiceOption("PEQ", 0, 0), new ChoiceOption("Shelf", 1, 1)));
		put("phis", new ChoiceType("High", new ChoiceOption("PEQ", 0, 0), new ChoiceOption("Shelf", 1, 1)));
		put("sndTap", new ChoiceType("Tap", new ChoiceOption("Post", 0, 0), new ChoiceOption("Pre", 1, 1)));
	}
}

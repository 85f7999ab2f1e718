package blob.snapshot;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.colors.ColorChoice;
import blob.dynamics5.PiecewiseRange;
import blob.ef.FrequencyParam;
import blob.format.Formats;
import blob.paramtypes.DbParam;
import blob.project.Project;
import blob.range.ParamRange;
import blob.text.CommandText;

/**
 * The value scales of the project's console, with the destination that its bus mappings take
 * until the console reports one: the first. No file gives their ranges: they are the consoles'
 * published ones (levels up to +10 dB, dynamics times in ms), and the choices of the send tap
 * (post, pre), bus type (mono, stereo) and feedback filter mode (off, on). A strip's colour is one
 * of the model's colours: an aux's or main's (the strips rule 18 gives the "c2" colour) of its
 * second set.
 */
public final class ProjectSceneStore extends Formats {
	private static final float[] LEVEL_STEPS = {-100.0f, -60.0f, -40.0f, -30.0f, -20.0f, -10.0f, -5.0f, 0.0f, 5.0f, 10.0f};

	public final Integer defaultRoute = 0;

	public ProjectSceneStore(Project project, CommandText paramIds) {
		super(project);
		levelFormat = new PiecewiseRange(LEVEL_STEPS, " dB", 1, "Level", 0.75f);
		sendFormat = levelFormat;
		defaultColor = new ColorChoice("Color", project.model.colorStates(0));
		panFormat = new ParamRange(-1.0f, 1.0f, 0.01f, "", "Pan", 0.5f);
		bandFrequencyFormat = new FrequencyParam(20.0f, 20000.0f, 256.0f, " Hz", 0, "Freq", 0.5f);
		bandWidthFormat = new FrequencyParam(0.1f, 10.0f, 128.0f, "", 2, "Q", 0.5f);
		bandGainFormat = new DbParam("Gain", -15.0f, 15.0f, 0.1f, 1, 0.5f);
		geqGain = bandGainFormat;
		attackFormat = new ParamRange(0.5f, 300.0f, 0.5f, " ms", "Attack", 0.0f);
		releaseFormat = new ParamRange(10.0f, 3000.0f, 1.0f, " ms", "Release", 0.0f);
		ratioFormat = new ParamRange(1.0f, 20.0f, 0.1f, ":1", "Ratio", 0.0f);
		kneeFormat = new ParamRange(0.0f, 10.0f, 1.0f, "", "Knee", 0.0f);
		put("sndTap", new ChoiceType("Tap", new ChoiceOption("Post", 0, 0), new ChoiceOption("Pre", 1, 1)));
		put("btp", new ChoiceType("Type", new ChoiceOption("Mono", 0, 0), new ChoiceOption("Stereo", 1, 1)));
		put("pGain", new DbParam("Gain", -12.0f, 60.0f, 0.5f, 1, 0.0f));
		put("c2", new ColorChoice("Color", project.model.colorStates(4)));
		put("compThr", new DbParam("Threshold", -46.0f, 18.0f, 0.5f, 1, 1.0f));
		put("limitThr", new DbParam("Threshold", -30.0f, 0.0f, 0.5f, 1, 1.0f));
		put("fbaAg", new DbParam("Gain", -15.0f, 0.0f, 0.5f, 1, 1.0f));
		put("fbaAq", new FrequencyParam(0.1f, 10.0f, 128.0f, "", 2, "Q", 0.5f));
		put("fbaRecovery", new ParamRange(0.0f, 60.0f, 1.0f, " s", "Recovery", 0.0f));
		put("fbaGain", new DbParam("Gain", -15.0f, 0.0f, 0.5f, 1, 1.0f));
		put("fbaQ", new FrequencyParam(0.1f, 10.0f, 128.0f, "", 2, "Q", 0.5f));
		put("fbaM", new ChoiceType("Mode", new ChoiceOption("Off", 0, 0), new ChoiceOption("On", 1, 1)));
		put("dry", new ParamRange(0.0f, 100.0f, 1.0f, " %", "Dry", 1.0f));
		put("wet", new ParamRange(0.0f, 100.0f, 1.0f, " %", "Wet", 1.0f));
		put("mix", new ParamRange(0.0f, 100.0f, 1.0f, " %", "Mix", 1.0f));
		put("rate", new ParamRange(0.1f, 10.0f, 0.1f, " Hz", "Rate", 0.0f));
		put("ammWeight", new DbParam("Weight", -12.0f, 12.0f, 0.5f, 1, 0.5f));
	}
}

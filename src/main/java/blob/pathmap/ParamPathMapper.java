/*
 * Resolves parameter paths for control names through a single string switch. Only the filter, PEQ
 * band, send and main-send cases put the parsed index into the path; every other case gives the
 * same path whatever index follows.
 */
package blob.pathmap;

import blob.dw.ParamIds;
import blob.channel6.PreampSection;
import blob.tree4.Icons;

public final class ParamPathMapper
{
	// Maps a control name with an optional "/index" suffix to its parameter path
	public static String map(String path)
	{
		// path must not be null. split drops trailing empty parts, so "peqG/" has one part and
		// uses index 0; any parts after the second are ignored.
		String[] parts = path.split("/");
		
		int chInd = 0;
		
		if (parts.length > 1)
		{
			try
			{
				// A negative number also parses and goes into the path as it is, for example
				// "sndOn/-1".
				chInd = Integer.parseInt(parts[1]);
			}
			catch (NumberFormatException e)
			{
				// not a number: index stays 0
			}
		}
		
		// Matching is exact and case-sensitive; an empty string or an unknown name falls through
		// to default.
		switch (parts[0])
		{
		case "mLvl": return Icons.join(ParamIds.MIX, ParamIds.MixerParams.M_LEVEL);
		case "mOn": return Icons.join(ParamIds.MIX, ParamIds.MixerParams.M_ON);
		case "lrOn": return Icons.join(ParamIds.MIX, ParamIds.MixerParams.LR_ON);
		case "on": return Icons.join(ParamIds.MIX, ParamIds.MixerParams.ON);
		case "pan": return Icons.join(ParamIds.MIX, ParamIds.MixerParams.PAN);
		case "fader": return Icons.join(ParamIds.MIX, ParamIds.MixerParams.FADER);
		case "solo": return ParamIds.SOLO.name;

		case "preInsOn": return "preIns." + ParamIds.ON.name;
		case "postInsOn": return "postIns." + ParamIds.ON.name;
		// The insert path always uses slot 0, whatever index the name carries.
		case "insOn": return Icons.join(ParamIds.InsertParams.ROOT, 0, ParamIds.ON);

		case "+48v": return ParamIds.InputParams.SECTION.name + "." + ParamIds.PHANTOM.name;
		case "pad": return ParamIds.InputParams.SECTION.name + "." + ParamIds.PAD.name;
		case "gain": return ParamIds.InputParams.SECTION.name + "." + ParamIds.GAIN.name;
		case "phase": return "preamp." + ParamIds.PhaseParams.INVERT.name;
		case "altSrcOn": return "preamp." + PreampSection.ALT_SOURCE.name;

		// For example, "lcF/1" splits into "lcF" and "1", sets chInd to 1, and gives
		// "preamp.filter.1." followed by the frequency name. Plain "lcF" uses filter 0.
		case "lcF": return "preamp.filter." + chInd + "." + ParamIds.FREQ.name;
		case "lcOn": return "preamp.filter." + chInd + "." + ParamIds.ON.name;
		case "peqOn": return "peq." + ParamIds.ON;
		case "peqG": return "peq.bands." + chInd + "." + ParamIds.GAIN;
		case "peqF": return "peq.bands." + chInd + "." + ParamIds.FREQ;
		case "peqQ": return "peq.bands." + chInd + "." + ParamIds.Q;
		case "gateOn": return Icons.join("gate", ParamIds.ON);
		case "gateThr": return Icons.join("gate", ParamIds.DynamicsParams.THRESHOLD);
		case "gateRange": return Icons.join("gate", ParamIds.DynamicsParams.RANGE);
		case "gateRatio": return Icons.join("gate", ParamIds.DynamicsParams.RATIO);
		case "gateAtt": return Icons.join("gate", ParamIds.DynamicsParams.ATTACK);
		case "gateHld": return Icons.join("gate", ParamIds.DynamicsParams.HOLD);
		case "gateRel": return Icons.join("gate", ParamIds.DynamicsParams.RELEASE);
		case "dynOn": return Icons.join("dyn", ParamIds.ON);
		case "dynThr": return Icons.join("dyn", ParamIds.DynamicsParams.THRESHOLD);
		case "dynRatio": return Icons.join("dyn", ParamIds.DynamicsParams.RATIO);
		case "dynKnee": return Icons.join("dyn", ParamIds.DynamicsParams.KNEE);
		case "dynAtt": return Icons.join("dyn", ParamIds.DynamicsParams.ATTACK);
		case "dynHld": return Icons.join("dyn", ParamIds.DynamicsParams.HOLD);
		case "dynRel": return Icons.join("dyn", ParamIds.DynamicsParams.RELEASE);
		case "dynGain": return Icons.join("dyn", ParamIds.GAIN);
		case "dynMix": return Icons.join("dyn", ParamIds.MIX);
		
		case "dlyOn": return ParamIds.DELAY + "." + ParamIds.ON.name;
		case "dlyT": return ParamIds.DELAY + "." + ParamIds.TIME.name;
		
		// Send paths take the index as the send number: "sndLvl/3" joins the mix id, "sends", 3
		// and the fader id.
		case "sndOn": return Icons.join(ParamIds.MIX, "sends", chInd, ParamIds.MixerParams.ON);
		case "sndLvl": return Icons.join(ParamIds.MIX, "sends", chInd, ParamIds.MixerParams.FADER);
		case "sndPan": return Icons.join(ParamIds.MIX, "sends", chInd, ParamIds.MixerParams.PAN);
		case "mainOn": return Icons.join(ParamIds.MIX, "mainSends", chInd, ParamIds.ON);
		case "mainLvl": return Icons.join(ParamIds.MIX, "mainSends", chInd, ParamIds.LEVEL);
		
		// null tells the caller the name has no parameter path.
		default: return null;
		}
	}
}

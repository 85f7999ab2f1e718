package blob.dw;

import blob.tree4.TypedKey;

/**
 * Keys of the parameters in a channel's parameter tree, grouped by section. Each key is the
 * name of the parameter in its path; the nested names give the keys of a section.
 */
public final class ParamIds {

	private ParamIds() {
	}

	public static final TypedKey<Boolean> ACTIVE = new TypedKey<>("active", Boolean.class);
	public static final TypedKey<Integer> ASSIGN = new TypedKey<>("assign", Integer.class);
	public static final TypedKey<Integer> AUTOMIX_ASSIGN = new TypedKey<>("automixAssign", Integer.class);

	public static final class Aux {
		public static final TypedKey<Boolean> enableSignal = new TypedKey<>("enableSignal", Boolean.class);
	}

	public static final class AuxParams {
		public static final TypedKey<Integer> indexParam = new TypedKey<>("indexParam", Integer.class);
		public static final TypedKey<Integer> sideTap = new TypedKey<>("sideTap", Integer.class);
	}
	public static final TypedKey<Integer> BASE = new TypedKey<>("base", Integer.class);
	public static final TypedKey<Integer> BPL = new TypedKey<>("bpl", Integer.class);
	public static final TypedKey<Integer> BPR = new TypedKey<>("bpr", Integer.class);
	public static final TypedKey<Integer> BUS_MODE = new TypedKey<>("busMode", Integer.class);
	public static final TypedKey<Boolean> BYPASS = new TypedKey<>("bypass", Boolean.class);

	public static final class Bus {
		public static final TypedKey<Integer> CONFIG = new TypedKey<>("config", Integer.class);
		public static final TypedKey<Integer> VALUE = new TypedKey<>("value", Integer.class);
	}
	public static final TypedKey<Integer> CONTROL = new TypedKey<>("control", Integer.class);

	public static final class Channel {
		public static final TypedKey<Float> IN_TRIM = new TypedKey<>("inTrim", Float.class);
	}

	public static final class ChannelKeys {
		public static final TypedKey<Boolean> on = new TypedKey<>("on", Boolean.class);
		public static final TypedKey<Float> pan = new TypedKey<>("pan", Float.class);
	}

	public static final class Compressor {
		public static final TypedKey<Float> attackD = new TypedKey<>("attackD", Float.class);
		public static final TypedKey<Boolean> autoTime = new TypedKey<>("autoTime", Boolean.class);
		public static final TypedKey<Integer> band = new TypedKey<>("band", Integer.class);
		public static final TypedKey<Boolean> linkedParam = new TypedKey<>("linkedParam", Boolean.class);
		public static final TypedKey<Float> ratioD = new TypedKey<>("ratioD", Float.class);
		public static final TypedKey<Float> releaseD = new TypedKey<>("releaseD", Float.class);
		public static final TypedKey<Boolean> softKnee = new TypedKey<>("softKnee", Boolean.class);
		public static final TypedKey<Float> thrD = new TypedKey<>("thrD", Float.class);
		public static final TypedKey<Integer> timing = new TypedKey<>("timing", Integer.class);
	}

	public static final class CompressorIds {
		public static final TypedKey<Boolean> automake = new TypedKey<>("automake", Boolean.class);
	}

	public static final class Config {
		public static final TypedKey<Integer> inputPatch = new TypedKey<>("inputPatch", Integer.class);
	}
	public static final TypedKey<Float> DELAY = new TypedKey<>("delay", Float.class);
	public static final TypedKey<Integer> DYN_MODEL = new TypedKey<>("dynModel", Integer.class);

	public static final class Dynamics {
		public static final TypedKey<Float> ATTACK = new TypedKey<>("attack", Float.class);
		public static final TypedKey<Float> IN_GAIN = new TypedKey<>("inGain", Float.class);
		public static final TypedKey<Integer> MODE = new TypedKey<>("mode", Integer.class);
		public static final TypedKey<Integer> NAME = new TypedKey<>("name", Integer.class);

		public static final class Range {
			public static final TypedKey<Float> LOWER = new TypedKey<>("lower", Float.class);
			public static final TypedKey<Float> UPPER = new TypedKey<>("upper", Float.class);
		}
		public static final TypedKey<Boolean> SOFT_KNEE = new TypedKey<>("softKnee", Boolean.class);
		public static final TypedKey<Float> THRESHOLD = new TypedKey<>("threshold", Float.class);
		public static final TypedKey<Float> ratio = new TypedKey<>("ratio", Float.class);
		public static final TypedKey<Boolean> softKnee = new TypedKey<>("softKnee", Boolean.class);
		public static final TypedKey<Float> threshold = new TypedKey<>("threshold", Float.class);
	}

	public static final class DynamicsParams {
		public static final TypedKey<Float> ATTACK = new TypedKey<>("attack", Float.class);
		public static final TypedKey<Float> HOLD = new TypedKey<>("hold", Float.class);
		public static final TypedKey<Float> KNEE = new TypedKey<>("knee", Float.class);
		public static final TypedKey<Float> RANGE = new TypedKey<>("range", Float.class);
		public static final TypedKey<Float> RATIO = new TypedKey<>("ratio", Float.class);
		public static final TypedKey<Float> RELEASE = new TypedKey<>("release", Float.class);
		public static final TypedKey<Float> THRESHOLD = new TypedKey<>("threshold", Float.class);
	}
	public static final TypedKey<Integer> EFFECT = new TypedKey<>("effect", Integer.class);
	public static final TypedKey<Boolean> ENABLED = new TypedKey<>("enabled", Boolean.class);
	public static final TypedKey<Float> FREQ = new TypedKey<>("freq", Float.class);
	public static final TypedKey<Float> FREQUENCY = new TypedKey<>("frequency", Float.class);

	public static final class Flags {
		public static final TypedKey<Boolean> pinned = new TypedKey<>("pinned", Boolean.class);
	}

	public static final class Fx {
		public static final TypedKey<blob.attribute.Attribute> KEY = new TypedKey<>("key", blob.attribute.Attribute.class);
	}
	public static final TypedKey<Float> GAIN = new TypedKey<>("gain", Float.class);
	public static final TypedKey<Integer> GATE = new TypedKey<>("gate", Integer.class);

	public static final class GATE_TYPE {
		public static final String key = "gateType";
	}

	public static final class Gain {
		public static final TypedKey<Integer> LEVEL = new TypedKey<>("level", Integer.class);
		public static final TypedKey<Float> group = new TypedKey<>("group", Float.class);

		public static final class param {
			public static final String key = "param";
		}
	}

	public static final class GraphicEq {
		public static final TypedKey<Float> source = new TypedKey<>("source", Float.class);
	}
	public static final TypedKey<Float> HOLD_TIME = new TypedKey<>("holdTime", Float.class);
	public static final TypedKey<Integer> INPUT_TYPE = new TypedKey<>("inputType", Integer.class);

	public static final class Input {
		public static final TypedKey<Integer> NAME = new TypedKey<>("name", Integer.class);
		public static final TypedKey<Integer> polarityKey = new TypedKey<>("polarityKey", Integer.class);
	}

	public static final class InputKeys {
		public static final TypedKey<Float> BALANCE = new TypedKey<>("balance", Float.class);
	}

	public static final class InputParams {
		public static final TypedKey<Integer> SECTION = new TypedKey<>("section", Integer.class);
	}

	public static final class Inputs {

		public static final class SOURCE {
			public static final String key = "source";
		}
		public static final TypedKey<Float> inLevel = new TypedKey<>("inLevel", Float.class);
	}

	public static final class Insert {

		public static final class GROUP {
			public static final String key = "group";
		}
		public static final TypedKey<Integer> prefix = new TypedKey<>("prefix", Integer.class);
	}

	public static final class InsertParams {
		public static final TypedKey<Integer> ROOT = new TypedKey<>("root", Integer.class);
	}

	public static final class Invert {
		public static final String key = "invert";
	}

	public static final class Keys {
		public static final TypedKey<Integer> auxKey = new TypedKey<>("auxKey", Integer.class);
		public static final TypedKey<Integer> routeKey = new TypedKey<>("routeKey", Integer.class);
	}
	public static final TypedKey<Float> LEVEL = new TypedKey<>("level", Float.class);
	public static final TypedKey<Integer> LIMITER = new TypedKey<>("limiter", Integer.class);

	public static final class Levels {
		public static final TypedKey<Float> LEVEL = new TypedKey<>("level", Float.class);
		public static final TypedKey<Float> range = new TypedKey<>("range", Float.class);
		public static final TypedKey<Float> threshold = new TypedKey<>("threshold", Float.class);
	}

	public static final class Limiter {
		public static final String id = "limiter";
		public static final TypedKey<Integer> KEY = new TypedKey<>("key", Integer.class);
	}
	public static final TypedKey<Integer> METER_SOURCE = new TypedKey<>("meterSource", Integer.class);
	public static final TypedKey<Float> MIX = new TypedKey<>("mix", Float.class);
	public static final TypedKey<Integer> MODE = new TypedKey<>("mode", Integer.class);

	public static final class Main {
		public static final TypedKey<Integer> NODE = new TypedKey<>("node", Integer.class);
	}

	public static final class Mix {
		public static final TypedKey<Boolean> ON = new TypedKey<>("on", Boolean.class);
		public static final TypedKey<Float> PAN = new TypedKey<>("pan", Float.class);
	}

	public static final class MixerParams {
		public static final TypedKey<Float> FADER = new TypedKey<>("lvl", Float.class);
		public static final TypedKey<Boolean> LR_ON = new TypedKey<>("lrOn", Boolean.class);
		public static final TypedKey<Float> M_LEVEL = new TypedKey<>("mLevel", Float.class);
		public static final TypedKey<Boolean> M_ON = new TypedKey<>("mOn", Boolean.class);
		public static final TypedKey<Boolean> ON = new TypedKey<>("on", Boolean.class);
		public static final TypedKey<Float> PAN = new TypedKey<>("pan", Float.class);
	}

	public static final class Motion {
		public static final TypedKey<Float> DEPTH = new TypedKey<>("depth", Float.class);
	}
	public static final TypedKey<Boolean> ON = new TypedKey<>("on", Boolean.class);
	public static final TypedKey<Integer> OUTPUT = new TypedKey<>("output", Integer.class);
	public static final TypedKey<Float> OUT_GAIN = new TypedKey<>("outGain", Float.class);
	public static final TypedKey<Float> OUT_LEVEL = new TypedKey<>("outLevel", Float.class);

	public static final class Output {
		public static final TypedKey<Integer> CHANNEL = new TypedKey<>("channel", Integer.class);
		public static final TypedKey<Integer> KEY = new TypedKey<>("key", Integer.class);
		public static final TypedKey<Integer> SOURCE = new TypedKey<>("source", Integer.class);
		public static final TypedKey<Float> TRIM = new TypedKey<>("trim", Float.class);
		public static final TypedKey<Float> directOut = new TypedKey<>("directOut", Float.class);

		public static final class gain {
			public static final String key = "gain";
		}
	}
	public static final TypedKey<Float> PAD = new TypedKey<>("pad", Float.class);
	public static final TypedKey<Integer> PAN = new TypedKey<>("pan", Integer.class);
	public static final TypedKey<Integer> PDL = new TypedKey<>("pdl", Integer.class);
	public static final TypedKey<Integer> PDR = new TypedKey<>("pdr", Integer.class);
	public static final TypedKey<Integer> PEAK_MODE = new TypedKey<>("peakMode", Integer.class);
	public static final TypedKey<Float> PHANTOM = new TypedKey<>("phantom", Float.class);
	public static final TypedKey<Float> PHANTOM_POWER = new TypedKey<>("phantomPower", Float.class);
	public static final TypedKey<Integer> POSITION = new TypedKey<>("position", Integer.class);
	public static final TypedKey<Float> PREAMP_GAIN = new TypedKey<>("preampGain", Float.class);
	public static final TypedKey<Integer> PRESET = new TypedKey<>("preset", Integer.class);
	public static final TypedKey<Integer> PRIMARY = new TypedKey<>("primary", Integer.class);
	public static final TypedKey<Integer> PROCESSOR = new TypedKey<>("processor", Integer.class);

	public static final class Path {

		public static final class Level {
			public static final TypedKey<Float> high = new TypedKey<>("high", Float.class);
			public static final TypedKey<Float> low = new TypedKey<>("low", Float.class);
		}
	}

	public static final class Phantom {
		public static final TypedKey<Float> PATH = new TypedKey<>("path", Float.class);
	}

	public static final class PhaseParams {
		public static final TypedKey<Boolean> INVERT = new TypedKey<>("invert", Boolean.class);
	}

	public static final class PortSlots {
		public static final TypedKey<Integer> extra = new TypedKey<>("extra", Integer.class);
	}

	public static final class Preamp {

		public static final class GAIN {
			public static final String key = "gain";
		}
		public static final TypedKey<Float> LEVEL = new TypedKey<>("level", Float.class);

		public static final class gain {
			public static final String key = "gain";
		}
		public static final TypedKey<Float> trim = new TypedKey<>("trim", Float.class);
	}
	public static final TypedKey<Float> Q = new TypedKey<>("q", Float.class);
	public static final TypedKey<Integer> ROOT = new TypedKey<>("root", Integer.class);

	public static final class RouteKey {
		public static final String id = "routeKey";
	}

	public static final class Routes {
		public static final TypedKey<Integer> ROUTE = new TypedKey<>("route", Integer.class);
	}

	public static final class Routing {
		public static final TypedKey<Boolean> MUTE = new TypedKey<>("mute", Boolean.class);
		public static final TypedKey<Integer> SOURCE = new TypedKey<>("source", Integer.class);
		public static final TypedKey<Integer> TARGET = new TypedKey<>("target", Integer.class);
		public static final TypedKey<Float> source = new TypedKey<>("source", Float.class);
	}
	public static final TypedKey<Integer> SECONDARY = new TypedKey<>("secondary", Integer.class);

	public static final class SHARED {
		public static final String key = "shared";
	}
	public static final TypedKey<Boolean> SOLO = new TypedKey<>("solo", Boolean.class);

	public static final class STEP {
		public static final String id = "step";
	}
	public static final TypedKey<Float> STEP_GAIN = new TypedKey<>("stepGain", Float.class);

	public static final class Section {
		public static final TypedKey<Integer> MAIN = new TypedKey<>("main", Integer.class);
	}

	public static final class Send {
		public static final TypedKey<Integer> channelTap = new TypedKey<>("channelTap", Integer.class);
	}

	public static final class Sends {

		public static final class TARGET {
			public static final String key = "target";
		}
	}

	public static final class Signal {
		public static final TypedKey<Integer> SOURCE = new TypedKey<>("source", Integer.class);
		public static final TypedKey<Boolean> invert = new TypedKey<>("invert", Boolean.class);
		public static final TypedKey<Float> level = new TypedKey<>("level", Float.class);
	}

	public static final class Slot {
		public static final TypedKey<Float> LEVEL = new TypedKey<>("level", Float.class);
		public static final TypedKey<Integer> SELECT = new TypedKey<>("select", Integer.class);
	}

	public static final class SlotBase {
		public static final TypedKey<Boolean> LINK = new TypedKey<>("link", Boolean.class);
	}

	public static final class Slots {
		public static final TypedKey<Integer> busType = new TypedKey<>("busType", Integer.class);
		public static final TypedKey<Integer> gateSource = new TypedKey<>("gateSource", Integer.class);
		public static final TypedKey<Integer> gateTarget = new TypedKey<>("gateTarget", Integer.class);
		public static final TypedKey<Integer> levelSource = new TypedKey<>("levelSource", Integer.class);
		public static final TypedKey<Integer> levelTarget = new TypedKey<>("levelTarget", Integer.class);
	}

	public static final class Source {
		public static final TypedKey<Integer> KEY = new TypedKey<>("key", Integer.class);
		public static final TypedKey<Integer> groupKey = new TypedKey<>("groupKey", Integer.class);
		public static final TypedKey<Integer> inputKey = new TypedKey<>("inputKey", Integer.class);
	}

	public static final class SourceRef {
		public static final TypedKey<Integer> SOURCE = new TypedKey<>("source", Integer.class);
	}

	public static final class Stereo {
		public static final TypedKey<Float> pan = new TypedKey<>("pan", Float.class);
		public static final TypedKey<Float> width = new TypedKey<>("width", Float.class);
	}

	public static final class Strip {
		public static final TypedKey<Float> LEVEL = new TypedKey<>("level", Float.class);
		public static final TypedKey<Integer> MAIN = new TypedKey<>("main", Integer.class);
		public static final TypedKey<Integer> STATE = new TypedKey<>("state", Integer.class);
		public static final TypedKey<Boolean> mute = new TypedKey<>("mute", Boolean.class);
		public static final TypedKey<Float> pan = new TypedKey<>("pan", Float.class);
	}

	public static final class StripLevel {
		public static final String value = "stripLevel";
	}

	public static final class Style {
		public static final TypedKey<Integer> fallback = new TypedKey<>("fallback", Integer.class);
	}
	public static final TypedKey<Integer> TAP = new TypedKey<>("tap", Integer.class);
	public static final TypedKey<Float> THRESHOLD = new TypedKey<>("threshold", Float.class);
	public static final TypedKey<Float> TIME = new TypedKey<>("time", Float.class);

	public static final class Trim {

		public static final class gain {
			public static final String key = "gain";
		}
	}

	public static final class User {
		public static final TypedKey<Integer> tapKey = new TypedKey<>("tapKey", Integer.class);
	}

	public static final class UserSignal {
		public static final String key = "userSignal";
	}
	public static final TypedKey<Float> VOLUME = new TypedKey<>("volume", Float.class);

	public static final class Value {
		public static final String ID = "value";
	}
	public static final TypedKey<Integer> assignment = new TypedKey<>("assignment", Integer.class);
	public static final TypedKey<Integer> bandParam = new TypedKey<>("bandParam", Integer.class);

	public static final class bands {
		public static final String value = "bands";
	}
	public static final TypedKey<Integer> busConfig = new TypedKey<>("busConfig", Integer.class);
	public static final TypedKey<Boolean> bypass = new TypedKey<>("on", Boolean.class);
	public static final TypedKey<Integer> category = new TypedKey<>("category", Integer.class);
	public static final TypedKey<Float> centerFrequency = new TypedKey<>("centerFrequency", Float.class);
	public static final TypedKey<Float> centerQ = new TypedKey<>("centerQ", Float.class);
	public static final TypedKey<Integer> channel = new TypedKey<>("channel", Integer.class);
	public static final TypedKey<Integer> control = new TypedKey<>("control", Integer.class);
	public static final TypedKey<Boolean> deEsserEnabled = new TypedKey<>("deEsserEnabled", Boolean.class);
	public static final TypedKey<Float> deEsserFreq = new TypedKey<>("deEsserFreq", Float.class);
	public static final TypedKey<Integer> defaultId = new TypedKey<>("defaultId", Integer.class);

	public static final class delay {
		public static final String key = "delay";
	}
	public static final TypedKey<Integer> dim = new TypedKey<>("dim", Integer.class);
	public static final TypedKey<Boolean> enabled = new TypedKey<>("enabled", Boolean.class);
	public static final TypedKey<Float> fader = new TypedKey<>("fader", Float.class);
	public static final TypedKey<Float> frequency = new TypedKey<>("frequency", Float.class);
	public static final TypedKey<Float> gain = new TypedKey<>("gain", Float.class);
	public static final TypedKey<Float> level = new TypedKey<>("level", Float.class);
	public static final TypedKey<Boolean> link = new TypedKey<>("link", Boolean.class);
	public static final TypedKey<Float> mix = new TypedKey<>("mix", Float.class);
	public static final TypedKey<Float> mode = new TypedKey<>("mode", Float.class);
	public static final TypedKey<Integer> modeKey = new TypedKey<>("modeKey", Integer.class);
	public static final TypedKey<Integer> model = new TypedKey<>("model", Integer.class);
	public static final TypedKey<Boolean> mono = new TypedKey<>("mono", Boolean.class);
	public static final TypedKey<Boolean> mute = new TypedKey<>("mute", Boolean.class);
	public static final TypedKey<Integer> quality = new TypedKey<>("quality", Integer.class);

	public static final class routingGroup {
		public static final String id = "routingGroup";
	}
	public static final TypedKey<Integer> sends = new TypedKey<>("sends", Integer.class);
	public static final TypedKey<Float> WIDTH = new TypedKey<>("width", Float.class);
}

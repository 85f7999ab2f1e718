package blob.device;

import blob.bank.ChannelBank;
import blob.channel.Channel;
import blob.color.ColorState;
import blob.group.ChannelGroup;
import blob.groups.GroupRange;
import blob.layout.ChannelRange;
import blob.routing5.ChannelList;
import blob.routing5.Route;
import blob.routing5.Section;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A console model: its groups of channels, which a model sizes and routes before {@link #setup()}
 * lays them out one after another. A group's channel id is its place among the groups.
 */
public abstract class BaseDevice
{
	private final List<ChannelGroup> declared = new ArrayList<>();

	public final ChannelGroup inputs = group("inputs");
	public final ChannelGroup stereoInputs = group("stereoInputs");
	public final ChannelGroup auxes = group("auxes");
	public final ChannelGroup main = group("main");
	public final ChannelGroup master = group("master");
	public final ChannelGroup buses = group("buses");
	public final ChannelGroup send = group("send");
	public final ChannelGroup outputs = group("outputs");
	public final ChannelGroup left = group("left");
	public final ChannelGroup right = group("right");
	public final ChannelGroup bus = group("bus");
	public final ChannelGroup groups = group("groups");
	public final ChannelGroup primaryChannel = group("primaryChannel");
	public final ChannelGroup secondaryChannel = group("secondaryChannel");
	public final ChannelGroup tertiaryChannel = group("tertiaryChannel");
	public final ChannelGroup fxReturns = group("fxReturns");
	public final ChannelGroup usb = group("usb");
	public final ChannelGroup dcas = group("dcas");

	/**
	 * The strips of the model's DCA groups, where setup() laid them out.
	 */
	public GroupRange groupRange = new GroupRange(0, 0);

	private final DeviceList devices = new DeviceList();
	public final ChannelGroup aux = group("aux");
	public final ChannelGroup fx = group("fx");
	public final ChannelGroup p16Outs = group("p16Outs");
	public final ChannelGroup returns = group("returns");
	public final ChannelGroup group = group("group");
	public final ChannelGroup monitor = group("monitor");
	public final ChannelGroup channels = group("channels");
	public final ChannelGroup auxIns = group("auxIns");
	public final ChannelGroup matrices = group("matrices");
	public final ChannelGroup cardOuts = group("cardOuts");
	public final ChannelGroup mains = group("mains");
	public final ChannelGroup primary = group("primary");
	public final ChannelGroup secondary = group("secondary");
	public final ChannelGroup middle = group("middle");
	public final ChannelGroup tertiary = group("tertiary");
	public final ChannelGroup quaternary = group("quaternary");
	public final ChannelGroup extra = group("extra");
	public final ChannelGroup trailing = group("trailing");
	public final ChannelGroup auxiliary = group("auxiliary");
	public final ChannelGroup last = group("last");
	public final ChannelGroup mainIn = group("mainIn");
	public final ChannelGroup aux2 = group("aux2");
	public final ChannelGroup auxChannels = group("auxChannels");
	public final ChannelGroup auxInputs = group("auxInputs");
	public final ChannelGroup inputChannels = group("inputChannels");
	public final ChannelGroup mixes = group("mixes");
	public final ChannelGroup aes50Outs = group("aes50Outs");
	public final ChannelGroup analogOuts = group("analogOuts");
	public final ChannelGroup auxBuses = group("auxBuses");
	public final ChannelGroup auxInputChannels = group("auxInputChannels");
	public final ChannelGroup auxOutputs = typed(group("auxOutputs"), 4);
	public final ChannelGroup auxOuts = group("auxOuts");
	public final ChannelGroup auxSends = group("auxSends");
	public final ChannelGroup busses = group("busses");
	public final ChannelGroup controlGroups = typed(group("controlGroups"), 8);
	public final ChannelGroup dcaGroups = group("dcaGroups");
	public final ChannelGroup extraGroup = group("extraGroup");
	public final ChannelGroup extras = group("extras");
	public final ChannelGroup fifthGroup = group("fifthGroup");
	public final ChannelGroup firstGroup = group("firstGroup");
	public final ChannelGroup fourthGroup = group("fourthGroup");
	public final ChannelGroup fxBuses = group("fxBuses");
	public final ChannelGroup groupOutputs = typed(group("groupOutputs"), 5);
	public final ChannelGroup mainBus = group("mainBus");
	public final ChannelGroup mainChannels = group("mainChannels");
	public final ChannelGroup mainGroup = group("mainGroup");
	public final ChannelGroup mainOut = group("mainOut");
	public final ChannelGroup masterChannels = group("masterChannels");
	public final ChannelGroup matrixChannels = group("matrixChannels");
	public final ChannelGroup primaryGroup = group("primaryGroup");
	public final ChannelGroup secondGroup = group("secondGroup");
	public final ChannelGroup secondaryGroup = group("secondaryGroup");
	public final ChannelGroup stereoChannels = group("stereoChannels");
	public final ChannelGroup thirdGroup = group("thirdGroup");
	public final ChannelGroup xlrOuts = group("xlrOuts");
	public final ChannelGroup stereoInputChannels = group("stereoInputChannels");
	public final ChannelGroup groupChannels = group("groupChannels");
	public final ChannelGroup stereoGroupChannels = group("stereoGroupChannels");
	public final ChannelGroup fxChannels = group("fxChannels");
	public final ChannelGroup stereoFxChannels = group("stereoFxChannels");
	public final ChannelGroup subs = group("subs");
	public final ChannelGroup root = group("root");
	public final ChannelGroup leftPanel = group("leftPanel");
	public final ChannelGroup rightPanel = group("rightPanel");
	public final ChannelGroup footer = group("footer");
	public final ChannelGroup body = group("body");
	public final ChannelGroup bodyLeft = group("bodyLeft");
	public final ChannelGroup bodyRight = group("bodyRight");
	public final ChannelGroup stereoMixes = group("stereoMixes");
	public final ChannelGroup slots = group("slots");
	public final ChannelGroup eqs = group("eqs");
	public final ChannelGroup fxs = group("fxs");
	public final ChannelGroup extraSlots = group("extraSlots");
	public final ChannelGroup tracks = group("tracks");
	public final ChannelGroup lineInput = group("lineInput");
	public final ChannelGroup fxSends = group("fxSends");
	public final ChannelGroup groupP = group("groupP");
	public final ChannelGroup groupQ = group("groupQ");
	public final ChannelGroup groupR = group("groupR");
	public final ChannelGroup groupS = group("groupS");
	public final ChannelGroup groupV = group("groupV");
	public final ChannelGroup groupW = group("groupW");
	public final ChannelGroup inputStrips = group("inputStrips");
	public final ChannelGroup sendStrips = group("sendStrips");
	public final ChannelGroup outputStrips = group("outputStrips");
	public final ChannelGroup matrixStrips = group("matrixStrips");
	public ChannelGroup micInputs = group("micInputs");
	public ChannelGroup subMixes = group("subMixes");
	public ChannelGroup mainOuts = group("mainOuts");
	public ChannelGroup masters = group("masters");
	public final ChannelGroup armRange = group("armRange");
	public final ChannelGroup mainRange = group("mainRange");
	public final ChannelGroup pipeline = group("pipeline");
	public final ChannelGroup followSettings = group("followSettings");
	public final ChannelGroup sessionManager = group("sessionManager");
	public final ChannelGroup lock = group("lock");
	public final DeviceConfig config = register(new DeviceConfig("config", "config", declared.size()));
	public final ChannelGroup section = group("section");
	public final ChannelGroup vcaGroup = group("vcaGroup");
	/**
	 * The VCA groups again, under the name the address codec reads them by.
	 */
	public ChannelGroup vcaGroups = vcaGroup;
	public final ChannelGroup stripGroup = group("stripGroup");
	public final ChannelGroup spareGroup = group("spareGroup");
	public final ChannelGroup monoBuses = group("monoBuses");
	public final ChannelGroup fixedGroup = group("fixedGroup");
	public final ChannelGroup dynamicGroup = group("dynamicGroup");
	public final ChannelGroup mixSends = group("mixSends");
	public final ChannelGroup matrixSends = group("matrixSends");
	/**
	 * The section whose routes lead to the send groups in send order: the FX sends, the mix sends,
	 * then the matrix sends.
	 */
	public final ChannelGroup parent = sendSection();
	public final ChannelGroup effects = group("effects");
	public final ChannelGroup groupT = group("groupT");
	public final ChannelGroup busSlots = group("busSlots");
	public final ChannelGroup thirdChannel = group("thirdChannel");
	public final ChannelGroup fourthChannel = group("fourthChannel");
	public final ChannelGroup fifthChannel = group("fifthChannel");
	public final ChannelGroup channel = group("channel");
	public final ChannelGroup types = group("types");
	public final ChannelGroup leftStrips = group("leftStrips");
	public final ChannelGroup rightStrips = group("rightStrips");
	public final ChannelGroup mainStrip = group("mainStrip");
	public final ChannelGroup bodyChannel = group("bodyChannel");
	public final ChannelGroup sources = group("sources");
	public final ChannelGroup inputSlots = group("inputSlots");
	public final ChannelGroup outputSlots = group("outputSlots");
	public final ChannelGroup sendSlots = group("sendSlots");
	public final ChannelGroup primarySlots = group("primarySlots");
	public final ChannelGroup masterLeft = group("masterLeft");
	public final ChannelGroup masterRight = group("masterRight");
	public final ChannelGroup sendLeft = group("sendLeft");
	public final ChannelGroup sendRight = group("sendRight");
	public final ChannelGroup returnLeft = group("returnLeft");
	public final ChannelGroup returnRight = group("returnRight");
	public final ChannelGroup spriteRange = group("spriteRange");
	public final ChannelGroup spriteRangeB = group("spriteRangeB");
	public final ChannelGroup spriteRangeC = group("spriteRangeC");
	public final ChannelGroup primaryRange = group("primaryRange");
	public final ChannelGroup secondaryRange = group("secondaryRange");
	public final ChannelGroup fxRange = group("fxRange");
	public final ChannelGroup primaryBus = group("primaryBus");
	public final ChannelGroup secondaryBus = group("secondaryBus");
	public final ChannelGroup stereo = group("stereo");
	public ChannelGroup monoChannels = group("monoChannels");
	public ChannelGroup stereoBuses = group("stereoBuses");
	public final ChannelGroup otherInputs = group("otherInputs");
	public final ChannelGroup firstChannel = group("firstChannel");
	public final ChannelGroup secondChannel = group("secondChannel");
	public final ChannelGroup mainInputs = group("mainInputs");
	public final ChannelGroup mainOutputs = group("mainOutputs");
	public final ChannelGroup fxOutputs = group("fxOutputs");
	public final ChannelGroup returnInputs = group("returnInputs");
	public final ChannelGroup channelGroups = group("channelGroups");
	public final ChannelGroup mainSource = group("mainSource");
	public final ChannelGroup busSource = group("busSource");
	public final ChannelGroup voiceSource = group("voiceSource");
	public final ChannelGroup preSource = group("preSource");
	public final ChannelGroup inputSource = group("inputSource");
	public final ChannelGroup isAcrChannel = group("isAcrChannel");
	public final ChannelGroup isAcrEnabled = group("isAcrEnabled");
	public final ChannelGroup isRadioMode = group("isRadioMode");
	public final ChannelGroup isPlay = group("isPlay");
	public final ChannelGroup isRepeatMode = group("isRepeatMode");
	public final ChannelGroup channelConfig = group("channelConfig");

	/**
	 * Every group above, found by its channel id.
	 */
	public final ChannelList<ChannelGroup> channelList = new ChannelList<>(declared);

	public boolean labelled;

	/**
	 * Whether the model's stereo sends have no width control.
	 */
	public boolean hideWidth;

	/**
	 * The routes the model's channels can be sent on, in send order.
	 */
	public final List<Route> routes = new ArrayList<>();

	/**
	 * The channel names that the model offers, where it has its own.
	 */
	public LabelSet labels;

	/**
	 * Whether the model offers every feature of its family.
	 */
	public boolean fullFeatures;

	/**
	 * The labels of the model's EQ scales, shown beside its EQ graph.
	 */
	public final List<String> scales = new ArrayList<>();

	/**
	 * The labels of the model's spectrum graph, shown beside the graph of a channel's EQ bands.
	 */
	public final List<String> signal = new ArrayList<>();

	/**
	 * The labels of the model's EQ bands, one a band, as its curve views list them.
	 */
	public final List<String> bandCount = new ArrayList<>();

	/**
	 * The centre frequencies of the model's graphic EQ bands, ascending.
	 */
	public final List<Float> frequencies = new ArrayList<>();

	/**
	 * The strips a model shows beyond its groups' channels; none unless a model adds them to this
	 * new list.
	 */
	public List<ChannelRange> getExtraStrips()
	{
		return new ArrayList<>();
	}

	private ChannelGroup sendSection()
	{
		final ChannelGroup sends = new ChannelGroup("parent", "parent", -1);
		sends.addRoute(fxSends);
		sends.addRoute(mixSends);
		sends.addRoute(matrixSends);
		return sends;
	}

	/**
	 * Gives the group the channel id and type under which the console knows it, in place of its
	 * place among the groups; a group that had that id takes the freed place, so the channel list
	 * finds each group by its id.
	 */
	protected void number(ChannelGroup group, int id)
	{
		for (ChannelGroup other : declared)
		{
			if (other.channelId == id)
			{
				other.channelId = group.channelId;
			}
		}
		group.channelId = id;
		group.type = id;
	}

	/**
	 * Gives the group the channel type the console knows its strips by (see
	 * {@link blob.routing5.Channel#typeName(int)}), keeping its place among the groups.
	 */
	private static ChannelGroup typed(ChannelGroup group, int type)
	{
		group.type = type;
		return group;
	}

	private ChannelGroup group(String name)
	{
		return register(new ChannelGroup(name, name, declared.size()));
	}

	private <G extends ChannelGroup> G register(G group)
	{
		declared.add(group);
		return group;
	}

	/**
	 * The groups the model gave a length, in the order they are declared here.
	 */
	public List<ChannelGroup> groups()
	{
		List<ChannelGroup> used = new ArrayList<>();
		for (ChannelGroup group : declared)
		{
			if (group.length > 0)
			{
				used.add(group);
			}
		}
		return used;
	}

	/**
	 * The model's strips in layout order as banks: each group that has channels, under its label,
	 * from its first strip for its length.
	 */
	public List<ChannelBank> banks()
	{
		List<ChannelBank> banks = new ArrayList<>();
		for (Channel strip : getStrips())
		{
			banks.add(new ChannelBank(strip.label, strip.start, strip.length));
		}
		return banks;
	}

	/**
	 * The banks of the model as the source groups a batch routing picks its channels from.
	 */
	public blob.source.SourceGroup[] getSourceGroups()
	{
		List<ChannelBank> banks = banks();
		blob.source.SourceGroup[] groups = new blob.source.SourceGroup[banks.size()];
		for (int i = 0; i < groups.length; i++)
		{
			ChannelBank bank = banks.get(i);
			groups[i] = new blob.source.SourceGroup(bank.name, bank.firstChannel, bank.channelCount);
		}
		return groups;
	}

	/**
	 * Puts every channel group back to no channels, mono, before a model sizes the ones it has.
	 */
	protected void setupDefaults()
	{
		for (ChannelGroup group : declared) {
			group.length = 0;
			group.stereo = false;
		}
	}

	public abstract DeviceSpec createSpec();

	/**
	 * The highest fader level of the model, in dB.
	 */
	public float maxLevel()
	{
		return 10.0f;
	}

	/**
	 * The colours that a channel of the group with the index can take, as the model's spec lists
	 * them.
	 */
	public ColorState[] colorStates(int index)
	{
		return createSpec().colorStates(index).toArray(new ColorState[0]);
	}

	public abstract String getModelName();

	public String getId()
	{
		return getModelName();
	}

	/**
	 * The groups in layout order: by default every group the model gave a length, in the order
	 * they are declared here.
	 */
	public List<? extends Channel> getStrips()
	{
		List<Channel> strips = new ArrayList<>();
		for (ChannelGroup group : declared)
		{
			if (group.length > 0)
			{
				strips.add(group);
			}
		}
		return strips;
	}

	/**
	 * Adds the group to the list when the model gave it a length.
	 */
	protected void addIfUsed(ChannelGroup group, List<Channel> list)
	{
		if (group.length > 0)
		{
			list.add(group);
		}
	}

	public List<Channel> getChannels()
	{
		return new ArrayList<>(getStrips());
	}

	/**
	 * The groups that are the model's main outputs, where the model gave them a length.
	 */
	public List<Channel> getMainChannels()
	{
		List<Channel> list = new ArrayList<>();
		addIfUsed(mains, list);
		return list;
	}

	/**
	 * The groups in layout order that are sections of channels, as the channel map reads them.
	 */
	public List<Section> getSections()
	{
		List<Section> sections = new ArrayList<>();
		for (Channel strip : getStrips())
		{
			if (strip instanceof Section)
			{
				sections.add((Section) strip);
			}
		}
		return sections;
	}

	/**
	 * The given channel strips by section: the strips are taken in the order they were built, each
	 * group taking as many as its length, and every section maps to the strips of its group.
	 */
	public Map<Section, List<Channel>> groupChannels(List<? extends Channel> channels)
	{
		Map<Section, List<Channel>> sections = new LinkedHashMap<>();
		int next = 0;
		for (Channel strip : getStrips())
		{
			int end = Math.min(next + strip.length, channels.size());
			List<Channel> members = new ArrayList<>(channels.subList(Math.min(next, end), end));
			next = end;
			if (strip instanceof Section)
			{
				sections.put((Section) strip, members);
			}
		}
		return sections;
	}

	/**
	 * Places the groups one after another: each starts where the one before it ends, a slot a
	 * channel strip (a stereo channel is one strip). A group chained to another is followed by it.
	 */
	public void setup()
	{
		int offset = 0;
		List<Channel> placed = new ArrayList<>();
		for (Channel strip : getStrips())
		{
			Channel channel = strip;
			while (channel != null && !placed.contains(channel))
			{
				channel.start = offset;
				channel.offset = offset;
				channel.firstIndex = offset;
				offset += channel.length;
				placed.add(channel);
				channel = channel instanceof ChannelGroup ? ((ChannelGroup) channel).next : null;
			}
		}
		groupRange = new GroupRange(dcas.start, dcas.length);
		ChannelGroup firstMain = inputs.length > 0 ? inputs : channels;
		config.stripOffset = firstMain.start;
		config.mainCount = inputs.length + channels.length;
		config.auxCount = auxInputs.length + auxIns.length + auxInputChannels.length;
	}

	/**
	 * The devices the console knows of, which a strip's connection target can name.
	 */
	public DeviceList devices()
	{
		return devices;
	}

	/**
	 * The width of the groups declared here that the model gave a length; a model that lists groups
	 * of its own adds theirs.
	 */
	public int getChannelCount()
	{
		int count = 0;
		for (ChannelGroup group : declared)
		{
			if (group.length > 0)
			{
				count += group.getWidth();
			}
		}
		return count;
	}

	/**
	 * The section with the channel id, or null when the model has none.
	 */
	public Section findSection(int channelId)
	{
		for (Section section : getSections())
		{
			if (section.channelId == channelId)
			{
				return section;
			}
		}
		return null;
	}

	/**
	 * The group that takes the slot, or null when no group does.
	 */
	public Channel channelAt(int index)
	{
		for (Channel strip : getStrips())
		{
			if (index >= strip.start && index < strip.start + strip.length)
			{
				return strip;
			}
		}
		return null;
	}

	/**
	 * The group whose slots take the index, or null when no group does.
	 */
	public ChannelGroup groupOf(int index)
	{
		for (ChannelGroup group : groups())
		{
			if (index >= group.start && index < group.start + group.length)
			{
				return group;
			}
		}
		return null;
	}

	/**
	 * The highest slot any group takes, or -1 when the model has no channels.
	 */
	public int getLastIndex()
	{
		int last = -1;
		for (Channel strip : getStrips())
		{
			if (strip.length > 0)
			{
				last = Math.max(last, strip.start + strip.length - 1);
			}
		}
		return last;
	}
}

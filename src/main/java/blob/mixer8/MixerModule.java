/*
 * Builds the routing view of a mixer. The constructor creates the routing controls on the
 * controller's handler engine and registers each as a named parameter. It also lays out fixed
 * local port groups and two output groups, dSnake and USB, whose nodes are added as children too.
 * The source groups are not stored: buildChannelGroups rebuilds them from the session's
 * MixerConfig on each nodeSource call, and nodesAt builds a fresh port list per call for any kind
 * but 0. getChannelCount sets the USB output count and is read during construction, so subclasses
 * change that count by overriding it.
 */
package blob.mixer8;

import blob.util.ValueFormat;
import blob.model2.ValueModel;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.options.Option;
import blob.mixer20.ChannelController;
import blob.io.ControlPoint;
import blob.io.ToggleControl;
import blob.session.RoutingSession;
import blob.ja.MixerConfig;
import blob.node2.Batch;
import blob.node2.ModuleSupport;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.AutomationView;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Snapshot;
import blob.node2.Range;
import blob.editor.Editor;
import blob.scene.Capture;
import blob.handler2.HandlerRegistry;
import blob.zi.AbstractController;
import blob.edit.EditContext;

import java.util.ArrayList;
import java.util.List;

public class MixerModule extends AutomationView.AutomationBase< RoutingSession >
{
	/**
	 * Equals the number of dSnake output points created in the constructor loop: 0x14 is 20.
	 */
	public static final int DSNAKE_PORT_COUNT = 0x14;
	public static final int DEFAULT_OUTPUT_TYPE = 1;
	public static final int ALTERNATE_OUTPUT_TYPE = 2;

	@Capture
	public final ValueModel< Integer > globalUsbSource, usbAudioTap, directOutTap;

	@Capture
	public final ValueModel< Boolean > followFader, followMute;

	@Capture
	public final ValueModel< Integer > altOut, aesOut;

	/**
	 * Kinds tagged onto NodeGroups, which nodeSource filters on. buildChannelGroups assigns them
	 * by position rather than by name: for example, "Channels" gets LOCAL_GROUP_TYPE (0) and
	 * "PAFL" gets MAIN_LR_GROUP_TYPE (7).
	 */
	private static final int LOCAL_GROUP_TYPE = 0;
	private static final int DSNAKE_GROUP_TYPE = 1;
	private static final int USB_GROUP_TYPE = 2;
	private static final int CHANNELS_GROUP_TYPE = 3;
	private static final int ST_GROUP_TYPE = 4;
	private static final int FX_RETURN_GROUP_TYPE = 5;
	private static final int MIXES_GROUP_TYPE = 6;
	private static final int MAIN_LR_GROUP_TYPE = 7;

	/**
	 * Three fixed single-node groups, built once in the constructor and returned by nodesAt(0).
	 */
	private final GroupList< SignalNode > localPortGroups;
	/**
	 * Holds the dSnake outputs at position 0 and the USB outputs at position 1, in the order the
	 * constructor adds them.
	 */
	public final GroupList< BoundNode > outputGroups;

	/**
	 * The routing values under the names the console's state frame reads them by, in the order of
	 * their addresses: 6/23, 21/39, 4/17, 4/18, 4/19, 21/34 and 21/33.
	 */
	public final ValueModel< Integer > primarySource, secondarySource, auxSource, auxLevel, outputMode;
	public final ValueModel< Boolean > auxToMain, auxToMix;

	/**
	 * The output groups, found by kind.
	 */
	public final GroupList< BoundNode > nodes;

	public MixerModule(final AbstractController< ?, ? > controller, final RoutingSession source)
	{
		super(source);
		getAttributes().initialize();

		// Each control below is created on this engine and passed to engine.onRemoved straight
		// away, before it is added as a parameter.
		final HandlerRegistry engine = controller.getEngine();

		this.aesOut = new ControlPoint(engine, "21/33", 0, 0);
		engine.onRemoved(this.aesOut);
		this.addParam("aesOut", this.aesOut);

		this.globalUsbSource = new ControlPoint(engine, "6/23", 0, 0);
		engine.onRemoved(this.globalUsbSource);
		this.addParam("globalUsbSource", this.globalUsbSource);

		this.altOut = new ControlPoint(engine, "21/34", 0, 0);
		engine.onRemoved(this.altOut);
		this.addParam("altOut", this.altOut);

		// A ChoiceType attaches labelled options to the value. This one lists two sources;
		// directOutTap below lists five tap points.
		this.usbAudioTap =
			new ControlPoint(
				engine,
				"21/39",
				0,
				0,
				new ChoiceType(
					"Source",
					new ChoiceOption[]
						{
							new ChoiceOption("Insert sends", 0, 0),
							new ChoiceOption("Direct outs", 1, 1)
						}));
		engine.onRemoved(this.usbAudioTap);
		this.addParam("usbAudioTap", this.usbAudioTap);

		this.directOutTap =
			new ControlPoint(
				engine,
				"4/17",
				0,
				0,
				new ChoiceType(
					"Tap",
					new ChoiceOption[]
						{
							new ChoiceOption("Post preamp", 0, 0),
							new ChoiceOption("Post insert", 1, 1),
							new ChoiceOption("Post peq", 2, 2),
							new ChoiceOption("Post comp", 3, 3),
							new ChoiceOption("Post delay", 4, 4)
						}));
		engine.onRemoved(this.directOutTap);
		this.addParam("directOutTap", this.directOutTap);

		this.followFader = new ToggleControl(engine, "4/19", 0);
		engine.onRemoved(this.followFader);
		this.addParam("followFader", this.followFader);

		this.followMute = new ToggleControl(engine, "4/18", 0);
		engine.onRemoved(this.followMute);
		this.addParam("followMute", this.followMute);

		// Each local port node is terminal and numbered 0, 1 and 2 in insertion order. The USB
		// group here uses LOCAL_GROUP_TYPE as its kind.
		this.localPortGroups = new GroupList< >();

		NodeGroup< SignalNode > portGroup = new NodeGroup< >("Local", LOCAL_GROUP_TYPE);
		SignalNode portNode = new SignalNode(0, "Local");
		portNode.terminal = true;
		portGroup.nodes.add(portNode);
		this.localPortGroups.addGroup(portGroup);

		portGroup = new NodeGroup< >("dSnake", DSNAKE_GROUP_TYPE);
		portNode = new SignalNode(1, "dSnake");
		portNode.terminal = true;
		portGroup.nodes.add(portNode);
		this.localPortGroups.addGroup(portGroup);

		portGroup = new NodeGroup< >("USB", LOCAL_GROUP_TYPE);
		portNode = new SignalNode(2, "USB");
		portNode.terminal = true;
		portGroup.nodes.add(portNode);
		this.localPortGroups.addGroup(portGroup);

		this.outputGroups = new GroupList< >();

		// Creates one point per dSnake output, addressed "21/37/0" to "21/37/19" and labelled "1"
		// to "20". The one-based index + 1 is also passed to each ControlPoint.
		final NodeGroup< BoundNode > dsnakeOutputs = new NodeGroup< >("dSnake", DSNAKE_GROUP_TYPE);

		for (int index = 0; index < 20; index++)
		{
			final ControlPoint point =
				new ControlPoint(engine, "21/37/".concat(String.valueOf(index)), index + 1, 1);
			engine.onRemoved(point);
			dsnakeOutputs.nodes.add(new BoundNode(point, null, String.valueOf(index + 1)));
		}

		// toNodes stamps the prefix onto the same BoundNode objects the group holds. The
		// registered children and the group entries are therefore shared objects, not copies.
		final SignalNode[] outNodes = toNodes(dsnakeOutputs.nodes, "dSnakeOut");
		this.registerGroup(outNodes, false);
		this.outputGroups.addGroup(dsnakeOutputs);

		final NodeGroup< BoundNode > usbOutputs = new NodeGroup< >("USB Out", USB_GROUP_TYPE);

		// getChannelCount is called from the constructor, so an override runs before its
		// subclass's own fields are set and must not read them. With Mixer32 this loop creates
		// addresses "21/35/0" to "21/35/31".
		for (int index = 0; index < this.getChannelCount(); index++)
		{
			final ControlPoint point =
				new ControlPoint(engine, "21/35/".concat(String.valueOf(index)), index + 1, 1);
			engine.onRemoved(point);
			usbOutputs.nodes.add(new BoundNode(point, null, String.valueOf(index + 1)));
		}

		final SignalNode[] usbNodes = toNodes(usbOutputs.nodes, "usb");
		this.registerGroup(usbNodes, false);
		this.outputGroups.addGroup(usbOutputs);

		// These aliases point at the same objects as the named fields, so a change through either
		// name is seen through both. They must follow the assignments above, because Java does not
		// allow a final field to be read before it is assigned.
		this.primarySource = this.globalUsbSource;
		this.secondarySource = this.usbAudioTap;
		this.auxSource = this.directOutTap;
		this.auxToMain = this.followMute;
		this.auxToMix = this.followFader;
		this.auxLevel = this.altOut;
		this.outputMode = this.aesOut;
		this.nodes = this.outputGroups;
	}

	/**
	 * Sets the number of USB output points the constructor builds, e.g. 24 here and 32 in Mixer32.
	 * Because it runs during construction, an override must not depend on instance state.
	 */
	protected int getChannelCount()
	{
		return 24;
	}

	private List< Option > buildMixLabels()
	{
		final List< Option > mixes = new ArrayList< >();
		int index = 0;

		for (; index < ((MixerConfig)this.source.config).matrices.length; index++)
		{
			mixes.add(Option.of("MTX " + ValueFormat.formatRange(index + 1, 0, 2), index + 12));
		}

		mixes.add(Option.of("LR pre", 0));
		mixes.add(Option.of("LR", 1));
		mixes.add(Option.of("L+R pre", 2));
		mixes.add(Option.of("L+R", 3));

		index = ((MixerConfig)this.source.config).mixes.length / 2;
		index += ((MixerConfig)this.source.config).mixAux.length;

		for (int index2 = 0; index2 < index; index2++)
		{
			Option.of("Mix " + ValueFormat.formatRange(index2 + 1, 0, 2), index2 + 4);
		}

		for (int index2 = 0; index2 < ((MixerConfig)this.source.config).groups.length; index2++)
		{
			Option.of("Grp " + ValueFormat.formatRange(index2 + 1, 0, 2), index2 + 10);
		}

		mixes.add(Option.of("PAFL", 9));

		return mixes;
	}

	@Override
	public final void applyNode(
		final NodeGroup< BoundNode > group,
		final BoundNode node,
		final Batch batch)
	{
		batch.bindNode(group, node, 0, 0);
	}

	@Override
	public final void applyRange(final Range range, final Object value)
	{
		range.start().update(Integer.valueOf(0), value);
	}

	@Override
	public final GroupList< SignalNode > nodesAt(final int kind)
	{
		// Kind 0 returns the stored local ports. Any other kind gets a newly built list on each
		// call, so two calls never return the same object.
		if (kind == 0)
		{
			return this.localPortGroups;
		}

		final int portCount = this.source.channels.size();
		final GroupList< SignalNode > ports = new GroupList< >();
		final NodeGroup< SignalNode > group = new NodeGroup< >("dSnake Port", 0);
		ports.addGroup(group);

		// Adds one node per session channel, numbered from 0 and labelled from 1. For example,
		// three channels give nodes 0, 1 and 2 labelled "1", "2" and "3"; with no channels the
		// single group stays empty.
		for (int port = 0; port < portCount; port++)
		{
			final SignalNode node = new SignalNode(port, String.valueOf(port + 1));
			group.nodes.add(node);
		}

		return ports;
	}

	@Override
	public final boolean isEnabled()
	{
		return false;
	}

	@Override
	public final GroupList< BoundNode > groups()
	{
		return this.outputGroups;
	}

	@Override
	public final Snapshot.Marker[] markers()
	{
		return new Snapshot.Marker[]
			{
				new Snapshot.Marker(0, "Input"), new Snapshot.Marker(DSNAKE_GROUP_TYPE, "dSnake In")
			};
	}

	@Override
	public final Snapshot.Segment[] segments()
	{
		return new Snapshot.Segment[]
			{
				new Snapshot.Segment("dSnake Out", 0, 1), new Snapshot.Segment("USB Out", 1, 2)
			};
	}

	@Override
	public final GroupList< SignalNode > nodeSource(final int type)
	{
		// Type 2 gets every group buildChannelGroups makes, including channels, ST and FX returns.
		if (type == 2)
		{
			return this.buildChannelGroups();
		}

		// Other types only see the groups, mixes, main LR, matrices and PAFL groups
		final GroupList< SignalNode > result = new GroupList< >();
		final GroupList< SignalNode > groups = this.buildChannelGroups();

		for (final NodeGroup< SignalNode > group : groups)
		{
			if ((group.kind == CHANNELS_GROUP_TYPE) ||
				(group.kind == ST_GROUP_TYPE) ||
				(group.kind == FX_RETURN_GROUP_TYPE) ||
				(group.kind == MIXES_GROUP_TYPE) ||
				(group.kind == MAIN_LR_GROUP_TYPE))
			{
				result.addGroup(group);
			}
		}

		return result;
	}

	@Override
	public final Editor createEditor(final ChannelController< ? > controller, final EditContext context)
	{
		return null;
	}

	/**
	 * Builds the source groups in a fixed order and numbers each node from its strip. The lambdas
	 * turn a strip's pair and side into an id: a stereo strip with pair 1 and side 1 gets (1 << 1)
	 * + 1 + 33 = 36. Channel and regular mix strips add pair and side without the shift.
	 */
	private GroupList< SignalNode > buildChannelGroups()
	{
		final GroupList< SignalNode > groups = new GroupList< >();
		final NodeGroup< SignalNode > channels = new NodeGroup< >("Channels", LOCAL_GROUP_TYPE);
		groups.addGroup(channels);
		ModuleSupport.fillGroup(channels, this.source, ((MixerConfig)this.source.config).channels,
			(strip) -> strip.pair + strip.side + 1);
		final NodeGroup< SignalNode > stereo = new NodeGroup< >("ST", DSNAKE_GROUP_TYPE);
		groups.addGroup(stereo);
		ModuleSupport.fillGroup(stereo, this.source, ((MixerConfig)this.source.config).stereo,
			(strip) -> (strip.pair << 1) + strip.side + 33);
		final NodeGroup< SignalNode > fxReturns = new NodeGroup< >("FX return", USB_GROUP_TYPE);
		groups.addGroup(fxReturns);
		ModuleSupport.fillGroup(fxReturns, this.source, ((MixerConfig)this.source.config).fxReturns,
			(strip) -> (strip.pair << 1) + strip.side + 39);

		// Groups and Matrices are added only when the config has strips of that kind. The other
		// sections are always added.
		if (((MixerConfig)this.source.config).groups.length > 0)
		{
			final NodeGroup< SignalNode > groupStrips = new NodeGroup< >("Groups", CHANNELS_GROUP_TYPE);
			groups.addGroup(groupStrips);
			ModuleSupport.fillGroup(groupStrips, this.source, ((MixerConfig)this.source.config).groups,
				(strip) -> (strip.pair << 1) + strip.side + 63);
		}

		final NodeGroup< SignalNode > mixes = new NodeGroup< >("Mixes", ST_GROUP_TYPE);
		groups.addGroup(mixes);
		ModuleSupport.fillGroup(mixes, this.source, ((MixerConfig)this.source.config).mixes,
			(strip) -> strip.pair + strip.side + 47);

		// Aux mixes go into the same Mixes group and are numbered after the regular mixes, offset
		// by mixes.length. For example, with 8 mixes an aux strip with pair 0 and side 1 gets 0 +
		// 1 + 47 + 8 = 56.
		ModuleSupport.fillGroup(mixes, this.source, ((MixerConfig)this.source.config).mixAux,
			(strip) -> (strip.pair << 1) + strip.side + 47 + ((MixerConfig)this.source.config).mixes.length);

		// Main LR and PAFL use fixed ids that do not come from the config: 0x39 to 0x3E (57 to 62)
		// here, and 0x53 to 0x54 (83 to 84) for PAFL.
		final NodeGroup< SignalNode > mainLr;
		(mainLr = new NodeGroup< >("Main LR", FX_RETURN_GROUP_TYPE)).nodes.add(new SignalNode(0x39, "Pre L"));
		mainLr.nodes.add(new SignalNode(0x3A, "Pre R"));
		mainLr.nodes.add(new SignalNode(0x3B, "L"));
		mainLr.nodes.add(new SignalNode(0x3C, "R"));
		mainLr.nodes.add(new SignalNode(0x3D, "L+R Pre"));
		mainLr.nodes.add(new SignalNode(0x3E, "L+R"));
		groups.addGroup(mainLr);

		if (((MixerConfig)this.source.config).matrices.length > 0)
		{
			final NodeGroup< SignalNode > matrices = new NodeGroup< >("Matrices", MIXES_GROUP_TYPE);
			groups.addGroup(matrices);
			ModuleSupport.fillGroup(matrices, this.source, ((MixerConfig)this.source.config).matrices,
				(strip) -> (strip.pair << 1) + strip.side + 71);
		}

		final NodeGroup< SignalNode > pafl;
		(pafl = new NodeGroup< >("PAFL", MAIN_LR_GROUP_TYPE)).nodes.add(new SignalNode(0x53, "L"));
		pafl.nodes.add(new SignalNode(0x54, "R"));
		groups.addGroup(pafl);
		return groups;
	}

	private GroupList< SignalNode > getRoutablePorts()
	{
		final GroupList< SignalNode > result = new GroupList< >();
		final GroupList< SignalNode > groups = this.buildChannelGroups();

		for (final NodeGroup< SignalNode > group : groups)
		{
			if ((group.kind == CHANNELS_GROUP_TYPE) ||
				(group.kind == ST_GROUP_TYPE) ||
				(group.kind == FX_RETURN_GROUP_TYPE) ||
				(group.kind == MIXES_GROUP_TYPE) ||
				(group.kind == MAIN_LR_GROUP_TYPE))
			{
				result.addGroup(group);
			}
		}

		return result;
	}

	/**
	 * The nodes of a group, each marked with the group's prefix.
	 */
	private static SignalNode[] toNodes(final List< BoundNode > nodes, final String prefix)
	{
		// Changes the prefix on each node in place and returns those same objects in list order.
		// An empty list gives an empty array.
		final SignalNode[] result = new SignalNode[nodes.size()];

		for (int index = 0; index < result.length; index++)
		{
			final BoundNode node = nodes.get(index);
			node.prefix = prefix;
			result[index] = node;
		}

		return result;
	}

	/**
	 * Adds each node as a child of this view.
	 */
	private void registerGroup(final SignalNode[] nodes, final boolean validate)
	{
		// Children are added in array order. The constructor passes validate as false for both
		// output groups.
		for (final SignalNode node : nodes)
		{
			this.addChild(node, validate);
		}
	}
}

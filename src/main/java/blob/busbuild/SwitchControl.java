/*
 * Processor that holds a level pair and a gate pair, each a target and a source shown as compact
 * fields, and sends them with the selector values as a SwitchNote when gainSettings changes with a
 * non-null source. A listener raises the changed signal once whenever the level pair and the
 * sin/gainSettings pair move from default to non-default. apply zeroes every pair. ranges exposes
 * the gate pair only for paired channels, and applyRouting maps incoming codes onto selector
 * pairs.
 */
package blob.busbuild;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.dw.ParamIds;
import blob.processing.Processor;
import blob.util.Pair;
import blob.control.NegationConverter;
import blob.effect.Effect;
import blob.events.EventCodec;
import blob.params.ParameterDef;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.IntProperty;
import blob.node2.SignalNode;
import blob.node2.Range;
import blob.node2.RangeSelector;
import blob.menus.RoutingTable;
import blob.busnode.NodeBase;
import blob.notes.SwitchNote;
import blob.state.NodeState;
import blob.param.ParamFactory;

/**
 * Processor holding level and gate value pairs; reports user changes.
 */
public class SwitchControl extends Processor implements
	ChangeListener<Integer>
{

	/**
	 * Level range.
	 */
	private final ValueModel<Integer> levelSource;

	/**
	 * Level value.
	 */
	private final ValueModel<Integer> levelTarget;

	/**
	 * Gate range.
	 */
	private final ValueModel<Integer> gateSource;

	/**
	 * Gate value.
	 */
	private final ValueModel<Integer> gateTarget;

	/**
	 * Source state.
	 */
	protected final NodeState sourceState;

	/**
	 * Whether all pairs were at their defaults on the last check.
	 */
	private boolean lastResult = true;

	/**
	 * Instantiate.
	 */
	@SuppressWarnings("unchecked")
	public SwitchControl(NodeBase<?, ?> owner) {
		super(owner.source);
		this.sourceState = owner.state;
		ValueModel<Boolean> cast = owner.source.bindingFactory
			.bindSwitch(owner.params.switchEnableParam(), false);
		owner.scope.onRemoved(cast);
		// The processor is enabled while the switch parameter is false.
		bindEnabled(new NegationConverter(cast));
		this.levelTarget = ParamFactory.create(Integer.valueOf(0));
		// The four fields differ only in slot and model; all share kind 17, width 30 and a
		// centered compact layout.
		ParameterDef levelEntry = addField(
			ParamIds.Slots.levelTarget, this.levelTarget);
		levelEntry.kind = 17;
		levelEntry.width = 30;
		levelEntry.layout().centered().compact();
		this.levelSource = ParamFactory.create(Integer.valueOf(0));
		ParameterDef levelSettings = addField(
			ParamIds.Slots.levelSource, this.levelSource);
		levelSettings.kind = 17;
		levelSettings.width = 30;
		levelSettings.layout().centered().compact();
		this.gateTarget = ParamFactory.create(Integer.valueOf(0));
		ParameterDef gateEntry = addField(
			ParamIds.Slots.gateTarget, this.gateTarget);
		gateEntry.kind = 17;
		gateEntry.width = 30;
		gateEntry.layout().centered().compact();
		this.gateSource = ParamFactory.create(Integer.valueOf(0));
		ParameterDef gateSettings = addField(
			ParamIds.Slots.gateSource, this.gateSource);
		gateSettings.kind = 17;
		gateSettings.width = 30;
		gateSettings.layout().centered().compact();
		ChangeListener<Integer> cos;
		ParamFactory<Integer> sin = ParamFactory
			.create(Integer.valueOf(0));
		ValueModel<Integer> gainSettings = ParamFactory
			.create(Integer.valueOf(0));
		// Only changes to gainSettings reach dataChanged; both sin and gainSettings feed the
		// default check below.
		addNode(new BoundNode(gainSettings, sin, ""));
		gainSettings.addListener(this);
		// Signals a change once any pair leaves its default
		cos = (value, source) -> {
			// The check reads levelTarget and sin as first values. For example, with lastResult
			// true, levelTarget going from 0 to 5 fires once; a later change from 5 to 7 fires
			// nothing until both first values are back at 0.
			boolean result = isDefault(
				new Pair<Integer, Integer>(this.levelTarget.getValue(), this.levelSource.getValue()))
				&& isDefault(
				new Pair<Integer, Integer>(sin.getValue(), gainSettings.getValue()));
			if (this.lastResult && !result) {
				this.changed.update(Boolean.TRUE, null);
			}
			this.lastResult = result;
		};
		this.levelSource.addListener(cos);
		this.levelTarget.addListener(cos);
		gainSettings.addListener(cos);
		sin.addListener(cos);
	}

	/**
	 * Reset all value pairs.
	 */
	@Override
	public final void apply(Effect effect) {
		reset(this.levelTarget, this.levelSource);
		reset(this.gateTarget, this.gateSource);
		// Every update here carries this processor as its source.
		reset(this.selector.mode(),
			this.selector.value());
	}

	/**
	 * A pair is at its default when its first value is zero.
	 */
	@Override
	public final boolean isDefault(Pair<Integer, Integer> data) {
		if (data.first.intValue() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Selector menu.
	 */
	@Override
	public GroupList<SignalNode> getNodeList() {
		// host.routing() must return a RoutingTable, or the cast throws ClassCastException.
		return ((RoutingTable) this.host.routing())
			.buildMenu(this.sourceState);
	}

	/**
	 * Property ranges; the gate pair only for paired channels.
	 */
	@Override
	public final Range[] ranges() {
		if (this.sourceState.info.paired) {
			return new IntProperty[]{new IntProperty(
				this.levelSource, this.levelTarget, ""), new IntProperty(
				this.gateSource, this.gateTarget, "")};
		}
		return new IntProperty[]{new IntProperty(
			this.levelSource, this.levelTarget, "")};
	}

	/**
	 * Event binding scheme.
	 */
	@Override
	public void applyRouting(
		RangeSelector[] nodes,
		RangeSelector joined, Range block)
	{
		EventCodec eventCodec = new EventCodec();
		eventCodec.addStep(new EventCodec.ResetStep(), 0);
		eventCodec.addStep(new EventCodec.CodeStep(43), 24);
		// On code 43, each entry's selector gets mode 24 if it is the joined selector, otherwise
		// 43, and the event's code value. For example, code value 12 gives the joined entry mode
		// 24 and value 12, and every other entry mode 43 and value 12.
		eventCodec.onCode((event, source) ->
		{
			for (EventCodec.Entry set : event.entries) {
				int right = 43;
				if (set.selector == joined) {
					right = 24;
				}
				set.selector.mode().update(
					Integer.valueOf(right), source);
				set.selector.value().update(Integer.valueOf(event.code.value),
					source);
			}
		}, 43);
		eventCodec.onFinish(
			(event, source) ->
			{
				// Only entries with code type 43 or 24 go back to zero; all others keep their
				// values.
				for (EventCodec.Entry set : event.entries) {
					if (set.code.type == 43 || set.code.type == 24) {
						reset(set.selector.mode(),
							set.selector
							.value());
					}
				}
			});
		eventCodec.run(nodes, joined, block, this);
	}

	/**
	 * Reset a value pair to zero.
	 */
	protected final void reset(
		ValueModel<Integer> leftPeer,
		ValueModel<Integer> rightPeer)
	{
		// Zeroing the first peer also makes the default check treat that pair as default.
		leftPeer.update(Integer.valueOf(0), this);
		rightPeer.update(Integer.valueOf(0), this);
	}

	/**
	 * Sends the current values when a change has a source.
	 */
	@Override
	public void dataChanged(
		Integer value,
		Object source)
	{
		// A null source sends nothing. Gate fields are filled only for paired channels; otherwise
		// they keep SwitchNote's initial values.
		if (source != null) {
			SwitchNote note;
			note = new SwitchNote();
			note.channelId = SwitchControl.this.sourceState.info.id;
			note.levelTarget = SwitchControl.this.levelTarget.getValue().intValue();
			note.levelSource = SwitchControl.this.levelSource.getValue().intValue();
			if (SwitchControl.this.sourceState.info.paired) {
				note.gateTarget = SwitchControl.this.gateTarget.getValue().intValue();
				note.gateSource = SwitchControl.this.gateSource.getValue().intValue();
			}
			// The selector values are read as Integer, so a selector holding another type fails
			// here.
			note.mode = SwitchControl.this.selector.mode().get();
			note.value = SwitchControl.this.selector.value().get();
			SwitchControl.this.host.messenger().send("ins", note);
		}
	}
}

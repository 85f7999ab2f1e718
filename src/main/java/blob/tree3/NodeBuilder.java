/*
 * Builds one channel per call to build for a single model element, numbering it by a local index
 * and a global pass, and is driven by SlotBuilder in a build round and a relationship round. build
 * creates the root channel, registers its parameter info and frame, and attaches output, input and
 * any extra handler. Only when gating is on does it add the gate, dynamics, EQ, group and delay
 * sections under fixed keys and kinds. Subclasses supply each section through the create methods,
 * and sections returned as null are skipped. Each build ends with advance, so index, pass and
 * label move on to the next channel, and reset rewinds them before the relationship round.
 */
package blob.tree3;

import blob.model2.ValueModel;
import blob.bound.BoundedParameter;
import blob.control.NullGuard;
import blob.mixer20.ChannelController;
import blob.dw.ChannelParams;
import blob.params.ChannelSetup;
import blob.params.ChannelSpec;
import blob.params.ChannelTemplate;
import blob.params.DelayParams;
import blob.params.MeterParams;
import blob.dw.ParamIds;
import blob.params.PrefixParams;
import blob.processing.Processor;
import blob.channel.ChannelBase;
import blob.layout.ChannelLayout;
import blob.state.ChannelState;
import blob.extra.ExtraHandler;
import blob.effect.ModeControl;
import blob.effect.ParamControl;
import blob.store.Store;
import blob.channel.Channel;
import blob.channel.ChannelFrame;
import blob.rule.ElementContext;
import blob.rule.Rule;
import blob.rule.RuleList;
import blob.rule.RuleTable;
import blob.device.BaseDevice;
import blob.params.ParameterDef;
import blob.attr.ParameterInfo;
import blob.handler2.HandlerRegistry;
import blob.settings.ControllerSettings;

/**
 * Builds the channels for a single slot element and tracks their index and label.
 */
public abstract class NodeBuilder<T extends ChannelController<?>> {
	protected final SlotBuilder<T> builder;
	protected final RuleTable ruleSet;
	public final ControllerSettings flags;
	public final T source;
	public final Store store;
	public final HandlerRegistry scope;
	public final blob.channel.Channel element;
	/**
	 * The slot element, under the name the section builders use.
	 */
	public final blob.channel.Channel descriptor;
	public final boolean enabled;
	/**
	 * The same as enabled, under the name the strip builders use.
	 */
	public final boolean disabled;
	public final ParameterDef node;
	public BaseDevice config;
	public Channel root;
	/**
	 * The channel made by the previous call to build, or null before the first one; build stores
	 * it just before replacing root.
	 */
	public Channel previous;
	protected String label;
	/**
	 * Whether the processing sections are built; prepareFlags sets it again on every build.
	 */
	protected boolean gated;
	/**
	 * Passed to the extra handler's configure; prepareFlags sets it together with gated.
	 */
	private boolean active;
	/**
	 * Zero-based position of the channel being built within this element; advance adds one and
	 * reset returns it to 0.
	 */
	public int index;
	/**
	 * Global position of the channel among all built channels; SlotBuilder sets it to the count
	 * built so far before building, and reset sets it again for the relationship round.
	 */
	public int pass;
	
	public NodeBuilder(SlotBuilder<T> slotTable, blob.channel.Channel deviceSlot, RuleTable slots) {
		builder = slotTable;
		element = deviceSlot;
		descriptor = deviceSlot;
		ruleSet = slots;
		source = slotTable.source;
		config = slotTable.source.model;
		enabled = slotTable.enabled;
		disabled = enabled;
		flags = slotTable.flags;
		store = source.busRouter;
		scope = source.getRenderContext();
		// Index is still 0 here, so the label starts as "1".
		label = formatIndex();
		node = source.getChannelRoot();
	}

	public Channel build() {
		previous = root;

		// Must run before the gated branch below, since it decides gated and active for the
		// current index.
		prepareFlags();

		root = createRoot();
		root.type = element.type;
		root.parent = element;
		// Offsets the start by the local position, e.g. element start 16 and index 2 give 18.
		root.start = element.start + index;

		ParameterInfo param = new ParameterInfo();
		// The id is the global pass as text, e.g. "5" for the sixth channel built.
		param.id = String.valueOf(pass);
		param.path = node.getPath();
		root.registry.register(param);
		root.frame = createState();
		// The two bounded parameters exist only on frames marked bounded.
		if (root.frame.bounded) {
			root.primaryBound = new BoundedParameter();
			root.secondaryBound = new BoundedParameter();
		}

		root.attach(createOutput());

		root.attach(createInput());

		ExtraHandler<?> extra = createExtra();
		if (extra != null)
			root.attach(extra.configure(active).build());

		// Each control created in this branch is given a raw key, its nested definition a kind and
		// type, and is registered with false.
		if (gated) {
			root.attach(createPrefix());

			root.gateControl = createGate();
			if (root.gateControl != null) {
				ParameterDef def = root.gateControl.getAttributes();
				def.key = "rawGate";
				ParameterDef sub = def.nested().resolve();
				sub.kind = 3;
				sub.type = "gate";
				root.registry.register(root.gateControl, false);
			}

			root.append(createDynamic());

			root.dynControl = createDynGate();
			if (root.dynControl != null) {
				ParameterDef def = root.dynControl.getAttributes();
				def.key = "rawDyn";
				ParameterDef sub = def.nested().resolve();
				sub.kind = 5;
				sub.type = "dyn";
				root.registry.register(root.dynControl, false);
			}

			root.attach(createStyle());

			root.eqControl = createEqGate();
			if (root.eqControl != null) {
				ParameterDef def = root.eqControl.getAttributes();
				def.key = "rawEq";
				ParameterDef sub = def.nested().resolve();
				sub.kind = 4;
				sub.type = "peq";
				root.registry.register(root.eqControl, false);
			}

			root.append(createLayout());

			root.geqControl = createGeqGate();
			if (root.geqControl != null) {
				ParameterDef def = root.geqControl.getAttributes();
				def.key = "rawGeq";
				ParameterDef sub = def.nested().resolve();
				sub.kind = 4;
				sub.type = "geq";
				root.registry.register(root.geqControl, false);
			}

			root.groups = createGroups();
			if (root.groups != null) {
				ParameterDef def = root.groups.getAttributes();
				def.key = "grp";
				def.title = "Groups";
				def.kind = 9;
				root.registry.register(root.groups, false);
				// Mute info reads the secondary values and group assignment the primary ones, both
				// taken before the null-guarding further down.
				root.muteInfo = Channel.MuteInfo.of(root.groups.secondaryValues);
				root.groupAssignment = Channel.GroupAssignment.of(root.groups.primaryValues);
			}

			root.delay = createDelay();
			if (root.delay != null) {
				ParameterDef def = root.delay.getAttributes();
				def.title = "Delay";
				def.kind = 16;
				root.registry.register(root.delay, ParamIds.DELAY);
			}
			
			if (!flags.enabled) {
				root.attach(createEnabledFlag());
				root.attach(createExtras());
			}

			// The first and second controls take the root's linked parameters only when they have
			// none of their own.
			ParamControl meter = root.firstControl();
			if (meter != null) {
				if (meter.linkedParameters == null)
					meter.linkedParameters = root.linkedParameters;
			}
			meter = root.secondControl();
			if (meter != null) {
				if (meter.linkedParameters == null)
					meter.linkedParameters = root.linkedParameters;
			}
		}

		// createContext reads root, so it must run after root holds the new channel.
		root.context = createContext();

		root.attach(createHook());

		onAttach(root);

		root.registry.register(new ChannelSetup(root, source), false);

		root.registry.register(source, source.deviceConfig.getMode());

		// One advance per build, so building count times numbers the channels 0 to count-1
		// locally.
		advance();
		// The next if is nested under this one: group values are wrapped only when the builder is
		// enabled, gating is on and groups were created.
		if (enabled && gated)
		if (root.groups != null) {
			ChannelParams grp = root.groups;
				if (grp.primaryValues.length > 0) {
					// Each value is replaced by NullGuard.guard of it in a new array of the same
					// length; empty arrays are left as they are.
					ValueModel<?>[] array = new ValueModel[grp.primaryValues.length];
					for (int inc = 0; inc < grp.primaryValues.length; inc++)
						array[inc] = NullGuard.guard(grp.primaryValues[inc]);
					grp.setPrimaryValues(array);
				}
				if (grp.secondaryValues.length > 0) {
					ValueModel<?>[] array = new ValueModel[grp.secondaryValues.length];
					for (int inc = 0; inc < grp.secondaryValues.length; inc++)
						array[inc] = NullGuard.guard(grp.secondaryValues[inc]);
					grp.setSecondaryValues(array);
				}
		}

		return root;
	}
	
	/**
	 * Overridable; the default context wraps the freshly built root.
	 */
	protected ElementContext createContext() {
		return new ElementContext(root);
	}

	/**
	 * Prepare flags from node index and parameters
	 */

	protected final void prepareFlags() {
		// When the builder is not enabled, both flags are true whatever the index.
		gated = !enabled;
		active = !enabled;

		if (enabled) {
			// Otherwise the settings decide per element and index, and gating also needs the
			// gating feature; e.g. state true with gating off gives active true but gated false.
			boolean state = checkEnabled();
			gated = state && builder.flags.features.gating;
			active = state;
		}
	}

	/**
	 * Called for each built channel; collects its context by default.
	 */

	public void applyRule(int index, Channel current, Channel[] slots) {
		current.context.collect();
	}

	/**
	 * Return whether processor is enabled
	 */

	public final boolean isActive() {
		return active;
	}

	/**
	 * Called with the built channel before it is set up. Does nothing by
	 * default.
	 */
	public void onAttach(Channel root) {
	}

	/**
	 * The strip's colour as the console keeps it under the key, one of the model's colours (the
	 * first to begin with), taken by the channel as its scribble strip's colour.
	 */
	protected final void bindColor(Channel root, String key) {
		final blob.color.ColorState[] colors = source.model.colorStates(0);
		final ValueModel<Integer> color = source.bindingFactory.bindColor(key, colors[0].value, () -> new blob.colors.ColorChoice("Color", colors));
		scope.register(color);
		root.bindColor(color);
	}

	protected abstract ValueModel<Boolean> createEnabledFlag();

	/**
	 * Frame keyed by the global pass and the element.
	 */
	public ChannelFrame createState() {
		return new ChannelFrame(pass, element);
	}

	protected abstract Object createInput();

	protected abstract Object createOutput();

	protected abstract ExtraHandler<?> createExtra();

	protected ModeControl createGate() {
		return null;
	}

	protected abstract Object createPrefix();

	protected ModeControl createDynGate() {
		return null;
	}

	protected abstract Object createDynamic();

	protected ModeControl createEqGate() {
		return null;
	}

	protected abstract ChannelBase createStyle();

	protected ModeControl createGeqGate() {
		return null;
	}

	protected abstract Object createLayout();

	protected abstract DelayParams createDelay();

	/**
	 * Create the node for this builder
	 */

	public Channel createRoot() {
		// Elements of type 8 get a sized channel and every other type a plain one, both with the
		// device config size.
		if (element.type == 8)
			return new Channel.Sized(source.deviceConfig.getSize(), false);
		return new Channel.Plain(source.deviceConfig.getSize());
	}

	protected abstract ChannelParams createGroups();

	protected ChannelState createHook() {
		return null;
	}

	protected Processor[] createExtras() {
		return new Processor[0];
	}

	// ---------------------------------
	// Utility

	public String describe() {
		return element.name + " " + label;
	}

	public String formatIndex() {
		// One-based, so index 0 gives "1".
		return String.valueOf(index + 1);
	}

	public void advance() {
		// Index and pass always move together, keeping the label in step.
		index++;
		pass++;
		label = formatIndex();
	}

	public void reset(int p) {
		// Rewinds local numbering to 0 and sets pass to p, the global position of this element's
		// first channel.
		index = 0;
		this.pass = p;
		label = formatIndex();
	}

	public boolean hasRuleFor(int type) {
		// Scans the rules the table mapped to this element for the key; findRule does the same
		// lookup but returns the rule.
		RuleList list = ruleSet.findEntries(element);
		for (Rule rule : list)
			if (rule.key == type)
				return true;
		return false;
	}

	public final Rule findRule(int type) {
		return ruleSet.findRule(element, type);
	}

	// ---------------------------------
	// Guards

	private boolean checkEnabled() {
		// Asks the settings whether this element at the current index is enabled for the model.
		return builder.flags.isEnabled(element, index, source.model);
	}
}

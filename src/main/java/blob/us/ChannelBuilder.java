/*
 * Each create method returns a builder's result or null, depending on the rule table and the
 * enabled flag. onAttach also binds the channel colour and, when rule 16 applies, a route binding
 * that AutomixerChannels later looks up by ParamIds.RouteKey.id. The path builder chosen by the
 * factory, mono or stereo, supplies the colour key and the delay paths.
 */
package blob.us;

import blob.model2.ValueModel;
import blob.routes.Binding;
import blob.tree3.SlotBuilder;
import blob.rule.Rule;
import blob.rule.RuleTable;
import blob.dw.ChannelParams;
import blob.params.DelayParams;
import blob.params.MeterParams;
import blob.params.ChannelTemplate;
import blob.params.ChannelSpec;
import blob.dw.ParamIds;
import blob.params.PrefixParams;
import blob.state.ChannelState;
import blob.extra.ExtraHandler;
import blob.channel.Channel;
import blob.channel.ChannelFrame;
import blob.channel.ChannelBase;
import blob.layout.ChannelLayout;
import blob.effect.ModeControl;
import blob.uu.MixerChannel;
import blob.oscpath.MixerPaths;
import blob.handler2.PathBuilderFactory;
import blob.tfstrip.SelectionFactory;
import blob.ut.DelayBuilder;
import blob.ut.DynGateBuilder;
import blob.ut.ExtraBuilder;
import blob.ut.GateBuilder;
import blob.ut.GroupsBuilder;
import blob.ut.HookBuilder;
import blob.ut.InputBuilder;
import blob.ut.LayoutBuilder;
import blob.ut.OutputBuilder;
import blob.ut.RouteBuilder;
import blob.ut.StyleBuilder;

/**
 * Builds one mixer channel strip, creating each feature only when the rule table has a rule for
 * its id. Many features are also skipped when enabled is set. Every strip takes its colour under
 * its paths' colour key.
 */
public class ChannelBuilder extends BaseChannelStrip<MixerPaths, MixerChannel<?>> {

	public ChannelBuilder(SlotBuilder<MixerChannel<?>> factory, Channel channel,
			RuleTable flow, PathBuilderFactory<MixerPaths> buffers) {
		super(factory, channel, flow, buffers);
	}

	@Override
	public final ChannelFrame createState() {
		ChannelFrame state = super.createState();
		// Copies the channel element's own stereo flag onto the new state.
		state.stereo = element.stereo;
		return state;
	}
	
	@Override
	public final void onAttach(Channel channel) {
		super.onAttach(channel);
		bindColor(channel, pathBuilder.colorKey());
		
		Rule rule = findRule(16);
		
		// The route binding is made only for strips whose index is below the rule's width and only
		// while enabled is false; RoutingMatrix adds rule 16 only when its amm setting is true.
		if (rule != null && index < rule.width && !enabled) {
			Binding.Route routes = new RouteBuilder(this).build();
			routes.getAttributes().priority = 23;
			channel.node.bind(routes, ParamIds.RouteKey.id);
		}
	}
	
	@Override
	public ChannelState createHook() {
		// Rule 13 takes precedence over rule 8, and with neither rule the strip gets no hook.
		if (hasRuleFor(13)) {
			return new HookBuilder(this, StyleBuilder.defaultHook()).build();
		} else if (hasRuleFor(8)) {
			return new SelectionFactory(this).create();
		} else return null;
	}

	@Override
	public final ValueModel<Boolean> createEnabledFlag() {
		if (hasRuleFor(9)) {
			// The flag is stored under the style's enabled key with default false, and it is
			// registered with ModeControl.track before being returned.
			ValueModel<Boolean> flag = source.bindingFactory.bindBoolean(
					StyleBuilder.enabledKey(), false);
			ModeControl.track(flag);
			return flag;
		} else return null;
	}

	@Override
	public final ChannelTemplate createInput() {
		String name = describe();
		
		// For element channel id 1 the name gets L or R from the index parity, prefixed with the
		// pair number when the element has more than one member: for an element named X of length
		// 4, index 3 gives "X2 R", while index 0 with length 1 gives "X L".
		if (element.channelId == 1) {
			String part = index % 2 == 0 ? " L" : " R";
			if (element.length > 1) part = (index / 2 + 1) + part;
			name = element.name + part;
		}
		
		return new InputBuilder(this, name).build();
	}

	@Override
	public final ChannelSpec createOutput() {
		if (!enabled && hasRuleFor(4)) {
			return new OutputBuilder(this).build();
		} else return null;
	}
	
	@Override
	public final ExtraHandler<?> createExtra() {
		// Built unconditionally, unlike the rule-gated features.
		return new ExtraBuilder(this);
	}

	@Override
	public PrefixParams createPrefix() { return null; }
	
	@Override
	public ModeControl createGate() {
		if (hasRuleFor(0)) {
			return new GateBuilder(this).build();
		} else return null;
	}

	@Override
	public final MeterParams createDynamic() {
		// Always null, so strips from this builder carry no dynamics params.
		return null;
	}
	
	@Override
	public final ModeControl createDynGate() {
		if (!enabled && hasRuleFor(1)) {
			return new DynGateBuilder(this).build();
		} else return null;
	}
	
	@Override
	public final ChannelBase createLayout() {
		if (!enabled && hasRuleFor(6)) {
			return new LayoutBuilder(this).build();
		} else return null;
	}

	@Override
	public final DelayParams createDelay() {
		if (!enabled && hasRuleFor(3)) {
			return new DelayBuilder(this, pathBuilder).build();
		} else return null;
	}

	@Override
	public final ChannelParams createGroups() {
		if (hasRuleFor(2)) {
			return new GroupsBuilder(this).build();
		} else return null;
	}

	@Override
	public ChannelBase createStyle() {
		if (hasRuleFor(5)) {
			return new StyleBuilder(this, 4).build();
		} else return null;
	}
}

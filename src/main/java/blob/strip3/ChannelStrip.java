/*
 * Builds the sections of one channel strip. Each create method asks the shared rule table through
 * hasRuleFor and returns a section, or null when the strip's channel kind lacks that rule.
 * Bindings made here are registered with scope.onRemoved. The sections built here read back the
 * strip's address, host, store and rules.
 */
package blob.strip3;

import blob.automix.AutomixBinding;
import blob.channel.ChannelBase;
import blob.channel.ChannelEntry;
import blob.channel.ChannelSet;
import blob.channel6.EqBuilder;
import blob.channel6.FaderStrip;
import blob.channel6.InsertSelector;
import blob.channel6.PreampSection;
import blob.channel6.RoutingBuilder;
import blob.channel.Channel;
import blob.channel.ChannelFrame;
import blob.channel.ChannelInfo;
import blob.host.HostContext;
import blob.hostaddress.HostAddressResolver;
import blob.keys.ParamKeyBuilder;
import blob.link.BusLinkControl;
import blob.channel6.MeterBuilder;
import blob.meter.MeterSection;
import blob.model2.ValueModel;
import blob.effect.ModeControl;
import blob.util.ObservableRegistry;
import blob.dw.ChannelParams;
import blob.params.ParamBase;
import blob.params.ParamGroup;
import blob.params.ParamLayout;
import blob.params.ParamLeaf;
import blob.params.ParamMap;
import blob.params.ParamSet;
import blob.processing.Processor;
import blob.rule.RuleTable;
import blob.state.ChannelState;
import blob.channel.Channel;
import blob.strip.StripBuilderBase;
import blob.tap.TapBase;

public final class ChannelStrip extends StripBuilderBase<HostContext, HostAddressResolver> {

	ChannelStrip(StripFactory factory, Channel channel, RuleTable layout, ObservableRegistry.Scope scope) {
		super(factory, channel, layout, scope);
	}

	@Override
	public Channel createRoot() {
		// Type 8 descriptors get a Sized root created with true. Every other type gets a Plain
		// root, and both run on the host scheduler's executor.
		if(descriptor.type == 8) {
			return new Channel.Sized(host.scheduler.getExecutor(), true);
		}
		return new Channel.Plain(host.scheduler.getExecutor());
	}

	@Override
	public void onAttach(Channel attached) {
		super.onAttach(attached);
		// Only strips with rule 0 get the automix binding, numbered 23 and added at the default
		// position.
		if(hasRuleFor(0)) {
			var binding = new AutomixBinding(channel, scope, host);
			var attributes = binding.getAttributes();
			attributes.name = "Automix";
			attributes.index = 22 + 1;
			attached.connection.add(binding, ParamLayout.Position.DEFAULT);
		}
	}

	@Override
	public ValueModel<Boolean> createEnabledFlag() {
		if(hasRuleFor(17)) {
			var mute = host.bindings.bind(address.getMuteAddress(), false);
			scope.onRemoved(mute);
			return mute;
		}
		return null;
	}

	@Override
	public ChannelFrame createState() {
		ChannelFrame config = super.createState();
		config.path = address.getPath();
		config.stereo = descriptor.stereo;
		return config;
	}

	@Override
	public ChannelState createHook() {
		if(hasRuleFor(1)) {
			// Strips pair by index. Even indices get a new BusLinkControl for link index/2+1, so
			// strip 4 binds link 3. Odd indices all return the one shared
			// InsertSelector.sharedState.
			if(index % 2 == 0) {
				return new BusLinkControl(this);
			}
			return InsertSelector.sharedState;
		}
		return null;
	}
	
	@Override
	public ParamBase createInput() {
		// The input section is built for every strip, with no rule check.
		return new RoutingBuilder(this, getRouteTable()).build();
	}
	
	@Override
	public ParamMap createOutput() {
		// Rule 4 gates the whole section. Without it, rules 3, 5 and 6 add nothing and null is
		// returned.
		if(hasRuleFor(4)) {
			var section = new PreampSection();
			if(hasRuleFor(6)) {
				var phase = host.bindings.bind(address.getBypassPath(), false);
				scope.onRemoved(phase);
				section.add(phase);
			}
			if(hasRuleFor(5)) {
				section.entry = new PreampSection.Entry(this);
				section.setEntries(new ChannelEntry[] {section.entry});
			}
			if(hasRuleFor(3)) {
				section.gain = host.bindings.bind(address.getGainPath(), 0F, store.gainRange);
				section.setEntry(PreampSection.GAIN_KEY, section.gain);
				scope.onRemoved(section.gain);
				// The gain model also becomes the id of the root's default slot.
				root.defaultSlot = new ChannelParams(section);
				root.defaultSlot.id = section.gain;
				section.returnSwitch = host.bindings.bind(address.getPath() + "/preamp/rtnsw", false);
				section.setEntry(PreampSection.RETURN_KEY, section.returnSwitch).index = 14;
				scope.onRemoved(section.returnSwitch);
			}
			return section;
		}
		return null;
	}
	
	@Override
	public TapBase<?> createExtra() {
		String path = "/mix";
		// Type 8 strips put fader controls directly under the path, for example path/fader. Others
		// put them under /mix, for example path/mix/fader.
		if(descriptor.type == 8) {
			path = "";
		}
		var strip = new FaderStrip(this, path);
		if(hasRuleFor(8)) {
			strip.enableMute();
		}
		if(hasRuleFor(7)) {
			strip.enableSolo();
		}
		return strip;
	}
	
	@Override
	public ParamGroup createPrefix() {
		if(hasRuleFor(9)) {
			return new MeterSection(this);
		}
		return null;
	}
	
	@Override
	public ParamLeaf createDynamic() {
		if(hasRuleFor(10)) {
			var g = new MeterBuilder(this);
			if(hasRuleFor(11)) {
				g.enabled = true;
			}
			return g.build();
		}
		return null;
	}

	@Override
	public ChannelBase createStyle() {
		// Style, layout and delay sections are never built for these strips.
		return null;
	}
	
	@Override
	public ModeControl createEqGate() {
		if(hasRuleFor(12)) {
			// The rule's value is the band count, so a value of 6 builds six parametric band
			// groups.
			int eqRules = findRule(12).value;
			var eq = new EqBuilder(this, eqRules);
			if(hasRuleFor(13)) {
				eq.modeEnabled = true;
			}
			return eq.build();
		}
		return null;
	}

	@Override
	public ChannelSet createLayout() {
		return null;
	}

	@Override
	public ParamSet createDelay() {
		return null;
	}

	@Override
	public ChannelParams createGroups() {
		if(hasRuleFor(15)) {
			return new ParamKeyBuilder(this).build();
		}
		return null;
	}

	@Override
	public Processor[] createExtras() {
		if(hasRuleFor(16)) {
			return new Processor[] {
				new InsertSelector(this)
			};
		}
		// Returns an empty array rather than null when rule 16 is absent.
		return new Processor[0];
	}
}

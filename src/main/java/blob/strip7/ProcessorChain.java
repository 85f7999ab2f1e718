/*
 * Builds one mixer channel's processing chain, checking the rule table given by its factory
 * through hasRuleFor. Each create method hands its stage to a dedicated builder or factory when
 * the matching rule id is present, and returns null otherwise. onAttach runs after the base
 * attach: under rule 8 it adds the de-esser control to the strip's node, and under rule 9 it
 * publishes a string listing the present stages. Every builder reaches back into this chain's
 * naming to name the values it binds.
 */
package blob.strip7;

import blob.model2.ValueModel;
import blob.validate.Validator;
import blob.bound.BoundedParameter;
import blob.channel.Channel;
import blob.tree3.NodeBuilder;
import blob.rule.ElementContext;
import blob.rule.RuleTable;
import blob.dw.ChannelParams;
import blob.params.DelayParams;
import blob.dw.Dynamics;
import blob.dw.DynamicsSettings;
import blob.dw.FlowSettings;
import blob.dw.GateSettings;
import blob.channel.ChannelBase;
import blob.layout.ChannelLayout;
import blob.state.ChannelState;
import blob.extra.ExtraHandler;
import blob.group.ChannelGroup;
import blob.mixer23.MixerChannel;
import blob.dmix.Naming;
import blob.layout.BusLayout;
import blob.tree4.ControlBase;
import blob.params.ParameterDef;

public final class ProcessorChain extends NodeBuilder<MixerChannel> {
	/**
	 * Naming is given this chain and supplies the parameter names that the stage builders use.
	 */
	final Naming naming = new Naming(this);
	/**
	 * The parameter names of the chain, under the name its model factories use.
	 */
	final Naming paths = naming;
	/**
	 * The buses the chain's channel sends to.
	 */
	final BusLayout busLayout = new BusLayout(this.element);

   /**
    * The RuleTable passed in is the one table that the ProcessorFactory shares with every chain it
    * creates.
    */
   public ProcessorChain(ProcessorFactory creator, ChannelGroup group, RuleTable processors) {
      super(creator, group, processors);
   }

	@Override
	public final ElementContext createContext() {
		return new TypeSelector(this.root);
	}

	@Override
	public final void onAttach(Channel strip) {
		super.onAttach(strip);
		// Replaces the strip's parameter with a BoundedParameter after the base attach has run.
		strip.param = new BoundedParameter();
		ControlBase control;
		if(this.hasRuleFor(8)) {
			DeEsserBuilder deess = new DeEsserBuilder(this);
			control = deess.build();
			// Name, kind and label are set on the control's attributes before attach, so the node
			// receives them already filled. Rule 8 also adds the "d" letter below.
			ParameterDef attributes = control.getAttributes();
			attributes.name = "deesser";
			attributes.kind = 4;
			attributes.label = "De-Esser";
			strip.node.attach(control, false);
		}

		if(this.hasRuleFor(9)) {
			// one letter per processing stage present on this channel
			String act = "";
			// Letters follow the fixed order g, i, q, e, d, c, m, whatever order the rules have.
			// With rules 4, 5 and 7 present the string is "gqc"; with none of the seven it stays
			// empty.
			if(this.hasRuleFor(4)) {
				act = act + "g";
			}

			if(this.hasRuleFor(10)) {
				act = act + "i";
			}

			if(this.hasRuleFor(7)) {
				act = act + "q";
			}

			if(this.hasRuleFor(12)) {
				act = act + "e";
			}

			if(this.hasRuleFor(8)) {
				act = act + "d";
			}

			if(this.hasRuleFor(5)) {
				act = act + "c";
			}

			if(this.hasRuleFor(11)) {
				act = act + "m";
			}

			// The string becomes the default of a value named prefix plus ".flow" and registered
			// in scope. That value is then set as the strip's "proc" attribute with kind 2 and its
			// layout enabled.
			ValueModel<String> flow = this.source.bindingFactory.createValue(this.naming.prefix() + ".flow", act, new Validator[0]);
			this.scope.register(flow);
			ParameterDef stripParam = strip.node.setAttribute("proc", flow);
			stripParam.kind = 2;
			stripParam.getStyle().getLayout().setEnabled(true);
		}
	}

	@Override
	public final ValueModel<Boolean> createEnabledFlag() {
		// Named by the chain's base name, false by default, and registered in scope before it is
		// returned.
		ValueModel flag = this.source.bindingFactory.createBoolean(this.naming.getBaseName(), false);
		this.scope.register(flag);
		return flag;
	}

	@Override
	public final FlowSettings createInput() {
		// describe() supplies the text paired with the display name value.
		String description = this.describe();
		FlowSettingsBuilder builder = new FlowSettingsBuilder(this, description);
		return builder.build();
	}

	@Override
	public final Dynamics createOutput() {
		// Rule 3 also decides whether FlowSettingsBuilder adds its routing link.
		if(this.hasRuleFor(3)) {
			EqSectionFactory equ = new EqSectionFactory(this);
			return equ.createEqSection();
		} else {
			return null;
		}
	}

	@Override
	public final ExtraHandler<?> createExtra() {
		return new BandProcessorFactory(this);
	}

	@Override
	public final GateSettings createPrefix() {
		if(this.hasRuleFor(4)) {
			LimiterBuilder limiter = new LimiterBuilder(this);
			return limiter.build();
		} else {
			return null;
		}
	}

	@Override
	public final DynamicsSettings createDynamic() {
		if(this.hasRuleFor(5)) {
			CompressorBuilder compressor = new CompressorBuilder(this);
			return compressor.build();
		} else {
			return null;
		}
	}

	@Override
	public final ChannelBase createStyle() {
		if(this.hasRuleFor(7)) {
			EqBandFactory eqBands = new EqBandFactory(this);
			return eqBands.createEqBands();
		} else {
			return null;
		}
	}

	@Override
	public final ChannelLayout createLayout() {
		// Always null: no layout stage is built, whatever the rules.
		return null;
	}

	@Override
	public final DelayParams createDelay() {
		if(this.hasRuleFor(1)) {
			ExpanderBuilder expSetup = new ExpanderBuilder(this);
			return expSetup.build();
		} else {
			return null;
		}
	}

	@Override
	public final ChannelParams createGroups() {
		// Masks are built when either rule 13 or rule 14 is present.
		return !this.hasRuleFor(13) && !this.hasRuleFor(14) ? null : new MaskFactory(this).createMasks();
	}

	@Override
	public final ChannelState createHook() {
		if(this.hasRuleFor(15)) {
			LinkedGroupFactory linkedGroup = new LinkedGroupFactory(this);
			return linkedGroup.createLinkedGroup();
		} else {
			return null;
		}
	}
}

/*
 * Builds the parameter pages of one channel group, including each page only when hasRuleFor
 * reports its rule number; the numbers match the first argument of the Rule entries in
 * RoutingTable. The create methods return a page or null when the rule is absent. onAttach adds
 * limiter, bus mode, RTA and stereo link pieces once the channel is attached. applyRule ties the
 * pan and linked-pan models to every width property. New parameters come from source.paramBuilder
 * and are registered in scope.
 */
package blob.track;

import blob.model2.ValueModel;
import blob.channel8.GatePage;
import blob.channel8.InputSourcePage;
import blob.channel8.ChannelRoutingPage;
import blob.channel8.DynamicsPage;
import blob.channel8.EqualizerFactory;
import blob.channel8.LimiterPage;
import blob.channel8.ModeSwitcher;
import blob.channel8.PreampFactory;
import blob.channel8.SendsPage;
import blob.channel8.SourceRoutePage;
import blob.channel8.StereoLinkPage;
import blob.control.Combined;
import blob.control.IndexedFloatConverter;
import blob.link.ParamRef;
import blob.dw.ChannelParams;
import blob.spec.ChannelSpec;
import blob.spec.DelaySpec;
import blob.modules.GateModule;
import blob.factory.ParamGroup;
import blob.dw.ParamIds;
import blob.modules.InputModule;
import blob.channel.ChannelBase;
import blob.layout.LayoutSpec;
import blob.taps.TapSlot;
import blob.extra.ExtraHandler;
import blob.effect.ModeControl;
import blob.group.ChannelGroup;
import blob.channel.Channel;
import blob.channel.ChannelFrame;
import blob.mixer15.MixerPaths;
import blob.style.ColorValue;
import blob.context.MixerContext;
import blob.qu.RtaModule;
import blob.tree3.NodeBuilder;
import blob.tree4.ControlBase;
import blob.params.ParameterDef;

import java.util.Arrays;

public final  class ChannelTrack extends NodeBuilder<MixerContext> {

    /**
     * Path helper built from this builder; its prefix roots the bus mode and RTA parameter paths
     * created below.
     */
    public final MixerPaths paths = new MixerPaths( this );

    public ChannelTrack( ChannelTrackFactory registry, ChannelGroup element, RoutingTable routing) {
        super(registry, element, routing);
    }

    @Override
    public final ChannelFrame createState() {
        final ChannelFrame createState = super.createState();
        // The frame carries the group's value as its extra payload.
        createState.extra = element.value;
        return createState;
    }

    @Override
    public final ValueModel<Boolean> createEnabledFlag() {
        // Without rule 3 there is no enabled flag at all; callers get null, not a false flag.
        if( ! hasRuleFor( 3 )){
            return null;
        }
        ValueModel<Boolean> flag = source.paramBuilder.create( paths.enabledPath(), false );
        scope.register(flag);
        return flag;
    }

    @Override
    public final void onAttach( Channel channel ) {
        super.onAttach(channel);
        
        if( hasRuleFor( 6 )){
            // Rule 6 also drives createDynGate; here the limiter spec is attached to the root
            // node, not to the channel.
            ChannelSpec clg = new LimiterPage(this).build();
            root.node.attach(clg, false );
        }

        // Rule 5 is listed only for the send group in RoutingTable. Two float parameters under the
        // path prefix, busmode and auxpremode, drive a ModeSwitcher through index converters keyed
        // by the mixMode and gSTap styles. The switcher is renamed busCfg with kind 2 before its
        // bindings.
        if( hasRuleFor( 5 )){
            Channel sends = channel;
            ChannelTrack sends1 = this;
            ValueModel<Float> pm = sends1.source.paramBuilder.create(sends1.paths.prefix() + "/busmode", 0.0f, (ColorValue) null);
            sends1.scope.register(pm);
            IndexedFloatConverter bcf = new IndexedFloatConverter(pm, sends1.store.<ColorValue>lookup("mixMode"));
            ControlBase msw = new ModeSwitcher(sends, sends1.source, bcf);
            ParameterDef attributes = msw.getAttributes();
            String id = "busCfg";
            String label = "Bus config";
            attributes.name=id;
            attributes.kind=2;
            attributes.label=label;
            msw.bindTo(ParamIds.busConfig, bcf);
            ValueModel<Float> pm2 = sends1.source.paramBuilder.create(sends1.paths.prefix() + "/auxpremode", 0.0f, (ColorValue) null);
            sends1.scope.register(pm2);
            msw.bindTo(ParamIds.AuxParams.sideTap, new IndexedFloatConverter(pm2, sends1.store.<ColorValue>lookup("gSTap")));
            sends.node.attach(msw, false);
        }
        
        if( hasRuleFor(22)){
            ValueModel<Boolean> bm = source.paramBuilder.create( paths.prefix() + "/rta_active", false );
            scope.register(bm);
            // Both RTA flags start false, are bound with default and persistent settings, and
            // start disabled.
            channel.node.bind(RtaModule.rtaActiveParam, bm).withDefault().asPersistent().setEnabled(false);
            
            ValueModel<Boolean> bm2 =  source.paramBuilder.create( paths.prefix() + "/rta_pre", false );
            scope.register(bm2);
            channel.node.bind(RtaModule.rtaPreParam, bm2).withDefault().asPersistent().setEnabled(false);
        }

        if( hasRuleFor( 20 )){
            channel.attach(new StereoLinkPage(this).build());
        }
    }

    @Override
    public final void applyRule( int ruleTarget, Channel self, Channel[] others ) {
        // Does extra work only when the control has a mixer and a width property. One AllBinding
        // over the pan and linkPan models is reused, so the main width and each tap slot's width
        // follow the same combined source. Slots without width are skipped.
        super.applyRule(ruleTarget, self, others );

        if( self.control.mixer != null ){
            ValueModel<Float> master = self.control.findProperty( "width" );
            if( master != null ){
                ValueModel mode = self.params.pan;
                ValueModel widthSrc = self.params.find( "linkPan" );

                final Combined.AllBinding link = new Combined.AllBinding(Arrays.asList(mode, widthSrc));
                ParamRef comp = new ParamRef<>( self.control.mixer );
                comp.linkTo(link, master);
                self.control.attach( comp );
                
                for(TapSlot txp:self.control.slots ){
                    ValueModel<Float> tap = txp.findProperty( "width" );
                    if( tap != null ){
                        ParamRef tap1 = new ParamRef<>( txp.mixer );
                        tap1.linkTo(link, tap);
                        txp.attachRef(tap1);
                    }
                }
            }
        }
    }

    @Override
    public final InputModule createInput() {
        return new InputSourcePage(this, describe()).build();
    }

    @Override
    public final ParamGroup createOutput() {
        return hasRuleFor( 7 )? new PreampFactory(this).createModel() : null;
    }

    @Override
    public final ExtraHandler<?> createExtra() {
        return new ChannelRoutingPage(this);
    }

    @Override
    public final GateModule createPrefix() {
        return hasRuleFor( 4 )? new GatePage(this).build() : null;
    }

    @Override
    public final ChannelSpec createDynamic() {
        return null;
    }

    @Override
    public final ModeControl createDynGate() {
        return hasRuleFor( 6 )? new DynamicsPage( this ).build() : null;
    }

    @Override
    public final ChannelBase createStyle() {
        return null;
    }

    @Override
    public final ModeControl createEqGate() {
        // Rule 2 enables the equaliser; rule 13 additionally sets six bands, otherwise the
        // factory's own band count is kept.
        if( hasRuleFor( 2 )){
            EqualizerFactory msd = new EqualizerFactory( this );
            if( hasRuleFor( 13 )){
                msd.bandCount=6;
            }
            return msd.createModel();
        } else {
            return null;
        }
    }

    @Override
    public final LayoutSpec createLayout() {
        return null;
    }

    @Override
    public final DelaySpec createDelay() {
        // Rule 8 wins over rule 9: source A when both apply, source B only without rule 8, and
        // null when neither is present.
        return hasRuleFor( 8 )? new SourceRoutePage(this, store.sourceA ).build() : (hasRuleFor( 9 )? new SourceRoutePage( this, store.sourceB ).build() : null );
    }

    @Override
    public final ChannelParams createGroups() {
        final boolean sends = hasRuleFor( 19 );
        final boolean gSTap = hasRuleFor( 16 );
        // Null only when both rule 19 and rule 16 are absent; otherwise the sends page is told
        // which of the two apply.
        return ! sends && ! gSTap ? null : new SendsPage(this, sends, gSTap).build();
    }
}

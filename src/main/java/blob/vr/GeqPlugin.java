/*
 * Builds an effect module holding two GEQ units, each bound to remote parameter paths made from
 * the channel and unit index. Each unit has an on switch, 31 band gains and a PEQ channel made of
 * built rows, four notches, a high-pass and a low-pass unit. The PEQ channel shares the unit's on
 * switch. The plugin type is chosen through an option property over pluginNames that this module
 * listens to. createBlock turns a type index into a section view, and those sections read the
 * bands array, which the constructor fills for both units.
 */
package blob.vr;

import blob.util.ArrayUtil;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.validate.Validator;
import blob.param.ParamBuilder;
import blob.channel.ChannelUnit;
import blob.block.BlockIndex;
import blob.em.NodeEntry;
import blob.property2.IndexedOptionProperty;
import blob.effects.DefaultNode;
import blob.effects.EffectModule;
import blob.mixerparts2.ChannelRowBuilder;
import blob.vn.EffectHost;
import blob.vq.ModuleContext;
import blob.oscpath.GeqPeqPaths;
import blob.oscpath.OscPathBuilder;
import blob.handler2.HandlerRegistry;

import java.util.ArrayList;
import java.util.List;

public final class GeqPlugin
    extends EffectModule
{
    /**
     * Plugin type names, indexed like createBlock.
     */
    private static final String[] pluginNames = 
    {
        "", "31BandGEQ", "Flex15GEQ", "8BandPEQ"
    };

    /**
     * The two GEQ units, each with its own PEQ section.
     */
    public final GeqBand[] bands = new GeqBand[2];

    /**
     * Per-unit state filled by the constructor: levels ends up with 31 gain models in band order,
     * and section is the PEQ channel whose on switch is the same model as enabled.
     */
    public static final class GeqBand
    {
        public ValueModel<Boolean> enabled;
        public final List<ValueModel<Float>> levels = new ArrayList<>();

        public PeqSection.PeqBand section;
    }


    /**
     * Binds every remote parameter up front, builds both units in index order, and only then wires
     * the type option, so the sections created later always find both bands filled.
     */
    public GeqPlugin(final ModuleContext context, int position, int ch, 
        final EffectHost host, final OscPathBuilder nav)
    {
        super( context, position, ch, host ); 
        setChannelCount( 2 ); 

        HandlerRegistry binder = host.getRegistry();
        ParamBuilder pmb = host.bindingFactory;
        // The initial value is pluginNames[0], the empty name at index 0, which createBlock maps
        // to DefaultNode.
        ValueModel typeProperty = pmb.bind("Mixing/GEQRack2,"
            + ch + "/Type", pluginNames[ 0 ], new Validator[0] );
        binder.onRemoved(typeProperty);
        // Unlike the other bindings, which are passed to onRemoved, slotSize is passed to
        // register.
        slotSize = pmb.bind("Mixing/GEQRack2,"+ch+"/SlotSize", 1 );
        binder.register(slotSize);

        for(int i=0; i<bands.length; i++)
        {
            GeqBand band = new GeqBand();
            band.enabled = pmb.bind(
                OscPathBuilder.geqPath(ch, i)+"/On", true );
            binder.onRemoved(band.enabled);

            // Band,0 through Band,30, so levels.get(n) is the gain at path Band,n.
            for(int n=0; n<31; n++) {
                ValueModel level = pmb.rangeParam(
                    OscPathBuilder.geqPath(ch, i)+"/GEQ/Band,"+n+"/Gain", host.busRouter.geqGain );
                binder.onRemoved(level);
                band.levels.add( level );
            }

            PeqSection.PeqBand peq = new PeqSection.PeqBand(host.busRouter.strips);
            // PEQ and GEQ share one on model, so switching either one switches both.
            peq.setOnModel( band.enabled ); 
            ChannelRowBuilder bld = new ChannelRowBuilder( host, peq,
                new GeqPeqPaths(nav, ch), false );
            // Eight rows, which is why the notches below start their row index at 8.
            ChannelUnit[] units = bld.buildRows(i, 8 );
            ChannelUnit hFilter = new ChannelUnit.RowBase();
            // High-pass unit: frequency, slope choice and on switch bound in that order, each
            // under the unit's HPF path.
            ValueModel hpfFrequency = pmb.rangeParam(
                OscPathBuilder.geqPath(ch, i)+"/HPF/Frequency", host.busRouter.hpfFrequency );
            binder.onRemoved(hpfFrequency);
            hFilter.setFrequency( hpfFrequency );
            ValueModel hpfSlope = pmb.bind(
                OscPathBuilder.geqPath(ch, i)+"/HPF/Slope", 12, host.busRouter.<blob.choice.ChoiceType>lookup("lcT") );
            binder.onRemoved(hpfSlope);
            hFilter.setType( hpfSlope );
            ValueModel hpfOn = pmb.bind(
                OscPathBuilder.geqPath(ch, i)+"/HPF/On", false );
            binder.onRemoved(hpfOn);
            hFilter.setEnabled( hpfOn );
            ChannelUnit lFilter = new ChannelUnit.Plain();
            // Low-pass unit, built the same way as the high-pass but as a Plain unit using the
            // shared filter frequency range.
            ValueModel lpfFrequency = pmb.rangeParam(
                OscPathBuilder.geqPath(ch, i)+"/LPF/Frequency", host.busRouter.filterFrequency );
            binder.onRemoved(lpfFrequency);
            lFilter.setFrequency( lpfFrequency );
            ValueModel lpfSlope = pmb.bind(
                OscPathBuilder.geqPath(ch, i)+"/LPF/Slope", 12, host.busRouter.<blob.choice.ChoiceType>lookup("hcT") );
            binder.onRemoved(lpfSlope);
            lFilter.setType( lpfSlope );
            ValueModel lpfOn = pmb.bind(
                OscPathBuilder.geqPath(ch, i)+"/LPF/On", false );
            binder.onRemoved(lpfOn);
            lFilter.setEnabled( lpfOn );
            // Notch n takes row index 8+n, so indices 8..11 follow the eight built rows.
            for(int n=0; n<4; n++) {
                ChannelUnit notch = new ChannelUnit(8+n, peq) ;
                ValueModel notchQ = pmb.rangeParam(
                    OscPathBuilder.geqPath(ch, i)+"/NotchFilter,"+n+"/Q",
                    host.busRouter.fxProcessor );
                binder.onRemoved(notchQ);
                notch.setQ( notchQ );
                ValueModel notchFrequency = pmb.rangeParam(
                    OscPathBuilder.geqPath(ch, i)+"/NotchFilter,"+n+"/Frequency",
                    host.busRouter.filterFrequency );
                binder.onRemoved(notchFrequency);
                notch.setFrequency( notchFrequency );
                ValueModel notchOn = pmb.bind(
                    OscPathBuilder.geqPath(ch, i)+"/NotchFilter,"+n+"/On", false );
                binder.onRemoved(notchOn);
                notch.setEnabled( notchOn );
                // The array grows by one per pass, so with eight built rows it holds twelve units
                // after the loop.
                units = ArrayUtil.concat(units, new ChannelUnit[]{ notch });
            }
            // filters go after the notches: high-pass, then low-pass
            units = ArrayUtil.append( units, hFilter, ChannelUnit.class );
            units = ArrayUtil.concat( units, new ChannelUnit[]{ lFilter } );
            // With eight rows from buildRows, the final order is rows 0..7, notches 8..11,
            // high-pass 12 and low-pass 13. PeqBand's special range 8..12 therefore covers the
            // four notches and the high-pass, but not the low-pass.
            peq.setUnits( units );
            peq.attach( (Object) null );
            band.section = peq;
            
            bands[i] = band;
        }

        // The option reads and writes typeProperty, using pluginNames both as its labels and as
        // its index order.
        IndexedOptionProperty option = new IndexedOptionProperty( typeProperty, pluginNames, (ColorValue) null );
        // -1 matches no entry in pluginNames; the index is set before the listener is added.
        option.selectedIndex = -1;
        typeOption = option;
        typeOption.addListener( (ChangeListener) this );
        addControl( typeOption.createNode() );
    }

    @Override
    public final NodeEntry[] getEntries(){
        // One entry per name, so four entries, each built through createBlock with its own index;
        // index 0 yields a DefaultNode.
        List<NodeEntry> result = new ArrayList<>();
        for(int i=0; i<pluginNames.length; i++) {
            BlockIndex section = createBlock(i);
            result.add( new NodeEntry(section, i ) );
        }
        return result.toArray( new NodeEntry[0] );
    }

    @Override
    public final BlockIndex<?> createBlock(int pluginId)
    {
        // Case 1 builds a one-slot GEQ, case 2 a two-slot GEQ and case 3 the PEQ view. Index 0 and
        // any value outside 1..3 fall to DefaultNode.
        switch( pluginId ){
            case 1: return new GeqSection(this, 1);
            case 2: return new Flex15GeqSection(this);
            case 3: return new PeqSection(this);
            default:
                return new DefaultNode(this);
        }
    }


}

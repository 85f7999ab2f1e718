/*
 * Keeps each channel's processor slots in step with a chain of fx bands: a channel's insert label
 * names a band, that band's name names the next, and the chain is written into the processors as
 * (type, index) pairs. Each channel with processors gets a SlotTarget that listens to its own
 * label and recomputes only itself, while the router listens to every band's name and recomputes
 * all targets on any change. Channels without processors are skipped and never updated.
 */
package blob.routing10;

import blob.effects6.BandBase;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.block.BlockIndex;
import blob.devices.DeviceBlock;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.eqlabel.ParamString;
import blob.mixer12.InsertReturnBuilder;
import blob.node2.BoundNode;
import blob.plugin.MultibandPlugin;
import blob.processing.Processor;
import blob.util.Pair;
import blob.util.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for name changes on fx bands and on each
 * channel's insert label, and writes the resolved
 * processor chain to the channel's processors.
 */
public final class SlotRouter
    implements ChangeListener<String>
{
    private final List<SlotTarget> targets
        = new ArrayList<>() ;

    public SlotRouter(
            final MultibandPlugin model )
    {
        this.model = model ;

        // Every fx block is taken to be a BandBase, and its name changes reach dataChanged below.
        for( final DeviceBlock block : model.fxProcessor.blocks )
        {
            ( (BandBase) block ).nameParam
                .addListener( this ) ;
        }

        for( final Channel targetKey
                    : model.strips )
        {
            final Channel target ;
            final Processor[ ] fx ;

            if( ( fx = (target = targetKey).processors() ).length == 0 )
            {
                continue ;
            }

            // rsKey holds the channel's insert label in ParamString form, parsed in applyValues.
            final ValueModel<String> labels
                = target.params.get( InsertReturnBuilder.rsKey ) ;

            final SlotTarget slot ;
            (slot = new SlotTarget( model, fx ))
                .labelSource = labels ;
            labels.addListener( slot ) ;
            targets.add( slot ) ;
        }
    }

    @Override
    public final void dataChanged(
        final String value,
        final Object origin )
    {
        // A band can sit anywhere in any chain, so every target is recomputed, whichever band
        // changed.
        for( final SlotTarget target : targets ) {
            target.applyValues( origin ) ;
        }
    }

    static final class SlotTarget
        implements ChangeListener<String>
    {
        ValueModel<String> labelSource ;

        private final ChannelController<?> model ;
        private final Processor[ ] slots ;

        private SlotTarget(
                final MultibandPlugin model,
                final Processor[ ] slots )
        {
            this.model = model ;
            this.slots = slots ;
        }

        /**
         * Resolves the label string through the bands and writes
         * (processorType, index) pairs to the bound processors.
         */
        public final void applyValues(
            final Object origin )
        {
            ParamString info =
                new ParamString(
                    labelSource.getValue() ) ;

            /*
             * Follow the chain through the bands, collecting one
             * (type, index) pair per level.
             */
            final List<Pair<Integer,Integer>>
                entries = new ArrayList<>() ;

            // At most one entry per slot is collected, so the padding below never has to trim.
            for( int i = 0 ;
                i < slots.length ; i++ )
            {
                // Multiband comp links become type 10 with the point type's trailing number and
                // continue through chain 1; internal FX links become type 9 and continue through
                // chain 0.
                if( info.pointType.startsWith(
                        "enVirtualUltimaMultiBandComp" ) )
                {
                    final int band =
                        Strings.trailingNumber( info.pointType ) ;
                    entries.add(
                        new Pair<>(
                            10 ,
                            band ) ) ;
                    /* Walk into source chain. */
                    info = findBandSource( 1, band ) ;
                }
                else if( info.pointType.startsWith(
                        "enVirtualInternalFX" ) )
                {
                    final int band =
                        Strings.trailingNumber( info.pointType ) ;
                    entries.add(
                        new Pair<>(
                            9 ,
                            band ) ) ;
                    info = findBandSource( 0, band ) ;
                }
                else if( !info.pointType.startsWith(
                        "enVirtualUltimaDynamicEQ" ) )
                {
                    // Dynamic EQ point types add no entry and leave info unchanged, so they use up
                    // the remaining iterations; any other point type ends the walk.
                    break ;
                }
            }

            /*
             * Pad remaining entries with (0, 0) to fill
             * all slots, shifting existing entries right.
             */
            while( entries.size() < slots.length ) {
                // Padding goes at the front, e.g. 3 slots and entries [(10,2),(9,1)] become
                // [(0,0),(10,2),(9,1)].
                entries.add( 0, new Pair<>( 0, 0 ) ) ;
            }

            /*
             * Fill slots from last to first, writing only
             * where the values differ.
             */
            for( int i = slots.length - 1 , j = 0 ; i >= 0 ; i-- , j++ )
            {
                final BoundNode binding  ;
                // Slot i takes entry j = length - 1 - i, so in the example slot 2 gets (0,0), slot
                // 1 gets (10,2) and slot 0 gets (9,1): the deepest source lands in slot 0 and
                // unused slots sit at the end.
                int index = entries.get( j ).first ;
                int value = entries.get( j ).second ;

                // end holds the type and start the index; equal pairs are skipped so nothing is
                // written when nothing changed.
                if( ((binding = slots[ i ].returnNode).end()
                            .getValue()) != index
                    || binding.start()
                            .getValue() != value )
                {

                    binding.end().update(
                        entries.get(
                            j ).first ,
                        origin ) ;

                    binding.start().update(
                        entries.get(
                            j ).second ,
                        origin ) ;
                }
            }
        }

        /**
         * Reads the name parameter of the band at the given
         * chain type and index as a {@link ParamString}.
         */
        private ParamString findBandSource(
            final int chainType ,
            final int bandIndex )
        {
            // chainType selects the block list (0 for internal FX, 1 for multiband comp, as
            // applyValues passes them), and bandIndex is the trailing number used directly as the
            // list position.
            final BlockIndex block
                = model.fxProcessor.<BlockIndex>blocksOf( chainType )
                    .get( bandIndex ) ;

            // The BlockIndex gives the position in the full blocks array, whose entry is read as a
            // BandBase.
            final BandBase band
                = (BandBase)model.fxProcessor
                    .blocks[ block.getIndex() ] ;

            return new ParamString( band.nameParam.getValue() ) ;
        }

        @Override
        public final void dataChanged(
            final String value,
            final Object origin )
        {
            // A change to this channel's own label recomputes only this target.
            applyValues( origin ) ;
        }
    }

    // -- fields --
    private final ChannelController<?> model ;
}

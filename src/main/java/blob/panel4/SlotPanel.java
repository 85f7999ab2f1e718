/*
 * Lets mic input channels be placed on an X or Y axis by keeping 16 slots in step with each
 * channel's route assignment value, where 0 means no axis, 1 means X and 2 means Y. A listener per
 * mic input reacts to that value by freeing any slot holding the channel and, for an axis, filling
 * the first free slot with the channel's values and pointing the slot and the channel's mapper at
 * that axis. Writing a slot's index from elsewhere works the other way and sets the channel's
 * assignment. Both axis controls expose the same list of slots as their bindings.
 */
package blob.panel4;

import blob.model2.ValueModel;
import blob.tree4.ParameterNode;
import blob.bound.Parameter;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.descriptors.ParamDescriptor;
import blob.handler2.HandlerRegistry;
import blob.nj.TalkbackRouting;
import blob.wingremote.NameProvider;
import blob.tree.NodeBase;
import blob.zp.NodeRef;
import blob.options.Option;
import blob.params.ParameterDef;
import blob.dw.ParamIds;
import blob.routes.Binding;
import blob.routes.Mapper;
import blob.routes.RouteTable;
import blob.tree4.ControlBase;
import blob.tree4.ParamGroup;
import blob.tree4.PropertyObservable;
import blob.param.ParamFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Routing panel that assigns mic input channels to
 * one of two axes (X, Y) through a pool of 16 slots.
 */
public final class SlotPanel
    extends ControlBase
    implements RouteTable
{
    private final ChannelController<?> model ;

    /**
     * Shared by both axes through bindings(); slots are searched in this order, so the lowest free
     * slot is filled first.
     */
    private final List<SlotControl> slotRows
        = new ArrayList<>() ;

    private final Mapper[ ] axisControls;

    static final class AxisControl
        extends ControlBase
        implements Mapper
    {
        private final ChannelController<?> model ;
        final SlotPanel owner ;
        private final String label ;
        final ValueModel<Boolean> enabled ;

        public AxisControl(
                final TalkbackRouting model,
                final SlotPanel owner,
                final String label,
                final ValueModel<Boolean> enabled )
        {
            this.model  = model ;
            this.owner  = owner ;
            this.enabled = enabled ;
            this.label  = label ;

            put( ParamIds.enabled, enabled ) ;
        }

        @Override
        public final String label()
        {
            return this.label ;
        }

        @Override
        public final ValueModel<Boolean> enabled()
        {
            return this.enabled ;
        }

        @Override
        @SuppressWarnings( "unchecked" )
        public final List<Binding> bindings()
        {
            // Returns the panel's own list viewed as bindings, not a copy, so both axes see every
            // slot, assigned or not.
            return (List<Binding>) (List<?>) this.owner.slotRows ;
        }

        @Override
        public final List<Option<Channel>> options()
        {
            final List<Option<Channel>> result
                = new ArrayList<>() ;

            final Channel none
                = Channel.named( "None" ) ;

            // The None entry carries -1, the value a slot index holds while empty.
            result.add( Option.of( none , -1 ) ) ;

            for( final Channel channel
                : (this.model.getStripsForSection(
                    this.model.model.micInputs ))
            ) {
                // Each option's value is the channel's absolute index, which is also what a filled
                // slot's slotIndex holds.
                result.add(
                    Option.of(
                        channel ,
                        channel.address.index ) ) ;
            }

            return result ;
        }
    }

    /**
     * Slot holding one assigned channel.
     */
    static final class SlotControl
        extends ControlBase
        implements Binding
    {
        ParamDescriptor target ;
        Channel source ;

        /**
         * Absolute index of the assigned channel, or -1 while empty.
         */
        final ValueModel<Integer> slotIndex ;
        /**
         * The axis this slot currently serves, null while empty.
         */
        final ValueModel<Mapper> owner
            = ParamFactory.create( null ) ;

        public SlotControl(
                final TalkbackRouting model )
        {
            this.slotIndex = ParamFactory.create( -1 ) ;

            setMainValue(
                this.slotIndex ) ;

            this.slotIndex.addListener(
                ( value, origin ) -> {
            // Updates the slot makes itself are skipped, so filling or releasing a slot does not
            // write back to the channel's assignment.
            if( origin == this ) {
                return ;
            }
            // none
            if( value == -1 ) {
                // The assignment is reset before release because release clears source, and
                // setAssignment does nothing once source is null.
                setAssignment( 0 , origin ) ;
                release() ;
            }
            else {
                // Choosing a channel directly writes assignment 1, which the panel's channel
                // listener reads as axis index 0, the X axis.
                this.source = model.strips[ value ] ;
                setAssignment( 1 , origin ) ;
            }
            });
        }

        private void setAssignment(
                final int idx ,
                final Object origin )
        {
            // With no channel assigned there is no route binding to write.
            if( this.source == null ) {
                return ;
            }

            this.source.params
                .binding( ParamIds.Keys.routeKey ).value( ParamIds.assignment )
                    .update( idx, origin ) ;
        }

        @Override
        public final boolean isAssigned()
        {
            return this.slotIndex.getValue() >= 0 ;
        }

        @Override
        public final ParamDescriptor descriptor()
        {
            return this.target ;
        }

        @Override
        public final ValueModel<Mapper> mapper()
        {
            return this.owner ;
        }

        /** Releases this unit from its current slot. */
        public final void release()
        {
            // Clearing items also drops the slot entry, so an emptied slot shows no values until a
            // fill puts them back.
            this.items.clear() ;
            // Origin this makes the slot's own listener ignore the change.
            this.slotIndex.update(
                -1,
                this ) ;
            this.owner.update(
                null,
                this ) ;
            this.source = null ;
            this.refresh() ;
        }

        /**
         * The values the slot shows, by name: its slot index and the assigned channel's aux, route
         * and enabled values.
         */
        final Map<String, ValueModel<?>> items = this.properties ;

        final void setMainValue( final ValueModel<?> value )
        {
            this.items.put( "slot" , value ) ;
        }

        final void setAuxValue( final ValueModel<?> value )
        {
            this.items.put( "aux" , value ) ;
        }

        final void setRouteValue( final ValueModel<?> value )
        {
            this.items.put( "route" , value ) ;
        }

        final void setEnabledValue( final ValueModel<?> value )
        {
            this.items.put( "enabled" , value ) ;
        }

        /** Binds the slot's values anew under its path. */
        final void refresh()
        {
            invalidate() ;
        }

        @Override
        public final Channel getChannel()
        {
            return this.source ;
        }

        /** The fader of the assigned channel; null while the slot is empty. */
        @Override
        public final ValueModel<Float> getLevel()
        {
            return this.source == null ? null : this.source.controls.fader ;
        }

        @Override
        public final PropertyObservable getObservable()
        {
            return this ;
        }

        /** The input meter of the assigned channel; null while the slot is empty. */
        @Override
        public final Parameter getTarget()
        {
            return this.source == null ? null : this.source.inLevel ;
        }
    }

    public SlotPanel(
            final HandlerRegistry   focus,
            final TalkbackRouting model,
            final NameProvider names )
    {
        this.model = model ;

        final ValueModel<Boolean> x ;
        // Both axis flags start false and are registered with onRemoved.
        focus.onRemoved(
            x = model.bindingFactory.bind(
                    names.axisKey( 0 ) ,
                    false ) ) ;

        final ValueModel<Boolean> y ;
        focus.onRemoved(
            y = model.bindingFactory.bind(
                    names.axisKey( 1 ) ,
                    false ) ) ;

        this.axisControls
            = new Mapper[] {

            new AxisControl( model , this, "X" , x),
            new AxisControl( model , this, "Y" , y)
        } ;

        this.addChildren( this.axisControls ) ;

        /*
         * Group holding the 16 slots.
         */
        final ParamGroup slots
            = new ParamGroup() ;

        final ParameterDef definition = slots.getAttributes() ;
        definition.name = "slots" ;
        definition.flags().apply() ;

        // Exactly 16 slots exist; a channel assigned while all are taken gets no slot.
        for( int i = 0 ; i < 16 ; i++ )
        {
            final SlotControl slot
                = new SlotControl(
                    model ) ;

            this.slotRows.add( slot ) ;
            slots.addChild( slot, false ) ;
        }

        this.addChild( slots , false ) ;

        // Strips 0 to micInputs.length - 1 are taken as the mic input channels, each with one
        // assignment listener.
        for( int i = 0 ;
            i < model.model.micInputs.length ; i++ )
        {
            final Channel target ;
            final Binding binding ;
            final ValueModel<Integer> selector ;

            (selector = (binding = (target =
                    model.strips[ i ] ).params.binding(
                        ParamIds.Keys.routeKey ))
                            .value( ParamIds.assignment ) )
                .addListener(
                    ( value, origin ) -> {

                // none
                if( value == 0 ) {
                    // Value 0 frees the channel's slot, if any, and clears its mapper.
                    releaseSlot(
                        target,
                        binding ) ;
                }
                else
                {
                    final int axisIndex
                        = value - 1 ;

                    // Values past the axis count, here 3 and up, are ignored.
                    if( axisIndex
                        >= this.axisControls.length )
                    {
                        return ;
                    }

                    // Freeing first keeps one slot per channel, so moving a channel from X to Y
                    // frees its X slot before taking a new one.
                    releaseSlot(
                        target,
                        binding ) ;
                    int count = 0 ;

                    for( final SlotControl s
                        : this.slotRows
                    ) {
                        count += s.isAssigned() ?
                             1 : 0 ;
                    }

                    // With all 16 slots assigned nothing more happens, and the channel's mapper is
                    // not pointed at the axis.
                    if( count
                        < this.slotRows.size() )
                    {
                        for( final SlotControl s
                            : this.slotRows
                        ) {
                            if( s.isAssigned() )
                            {
                                continue ;
                            }

                            // Worked example: channel index 5 assigned 2 while slots 0 to 2 are
                            // filled gives axisIndex 1, so slot 3 gets owner Y and slotIndex 5.
                            s.owner.update(
                                this.axisControls[
                                    axisIndex ] ,
                                s ) ;

                            final SlotControl slot = s ;
                            slot.source = target ;
                            // The slot's shown values are rebuilt from the channel's route
                            // binding: its index and the aux, assignment and enabled values.
                            slot.items.clear() ;
                            slot.target = binding.descriptor() ;
                            slot.setMainValue( slot.slotIndex ) ;
                            slot.setAuxValue( binding.value(
                                ParamIds.Keys.auxKey ) ) ;
                            slot.setRouteValue( binding.value(
                                ParamIds.assignment ) ) ;
                            slot.setEnabledValue( binding.value(
                                ParamIds.enabled ) ) ;
                            // Origin slot keeps the slot's own listener from writing the
                            // assignment back.
                            slot.slotIndex.update(
                                target.address.index ,
                                slot ) ;
                            slot.refresh() ;
                            break ;
                        }

                        // The channel's mapper is pointed at the same axis, with the panel as
                        // origin.
                        binding.mapper().update(
                            this.axisControls[
                                axisIndex] ,
                            this ) ;
                    }
                }
            });
            selector.setContext( null ) ;
        }
    }

    private void releaseSlot(
        final Channel target,
        final Binding binding )
    {
        for( final SlotControl s
            : this.slotRows )
        {
            // Every slot holding the channel's index is released, and the channel's mapper is
            // cleared once per match; with no match nothing changes.
            if( s.slotIndex.getValue()
                == target.address.index )
            {
                s.release() ;

                binding.mapper().update(
                    null,
                    target ) ;
            }
        }
    }

    /**
     * bindings and selection return null and entries a new empty list on each call; slots are
     * reached through the axes instead.
     */
    @Override
    public final List<Binding> bindings()
    {
        return null ;
    }

    @Override
    public final ValueModel<Integer> selection()
    {
        return null ;
    }

    @Override
    public final Mapper[] axes()
    {
        return this.axisControls;
    }

    @Override
    public final List<NodeRef<NodeBase<?>>> entries()
    {
        return new ArrayList<>() ;
    }

    private void addChildren( final Mapper[ ] nodes )
    {
        for( final Mapper node : nodes )
        {
            // Each axis must also be a ParameterNode for this cast to succeed.
            this.addChild( ( ParameterNode ) node , false ) ;
        }
    }
}

/*
 * Keeps strip layouts in step with routing choices. One graphic EQ layout is built per configured
 * slot, and its index parameter becomes an output whose changes reach dataChanged. There, each
 * output's chosen RouteSlot names a target group and slot; that strip receives the output's
 * layout, and strips no output selects lose theirs. When linked or split, the constructor also
 * sets a default route for every output except the last.
 */
package blob.track;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.choice.ChoiceOption;
import blob.layout.LayoutSpec;
import blob.group.ChannelGroup;
import blob.channel.Channel;
import blob.context.MixerContext;
import blob.channel8.GraphicEqPage;
import blob.dw.ParamIds;

import java.util.ArrayList;
import java.util.List;

public final  class RoutingSync implements ChangeListener {

    /**
     * Parallel lists: routes[i] is the layout belonging to outputs[i].
     */
    final List<LayoutSpec> routes = new ArrayList<>();
    final List<ValueModel<Integer>> outputs = new ArrayList<>();
    private final MixerContext track;

    public RoutingSync( MixerContext hl ) {

        this.track = hl;

        for( int i = 0; i < track.settings.count; i++ ){
            final LayoutSpec bypassable = new GraphicEqPage(hl, i).build();
            routes.add(bypassable);
            ValueModel<Integer> output = bypassable.getProperty( ParamIds.AuxParams.indexParam );
            outputs.add(output);
            output.addListener(this);
        }

        // With count 1, m would be -1, so this branch runs only with at least two
        // slots.
        if( ( hl.isLinked() || hl.settings.splitEnabled ) && outputs.size() > 1 ){
            // Default routing: consecutive send slots, then the first fader slot for the one before last
            int m = outputs.size() - 2;
            for( int i = 0; i < m; i++ ){
                ValueModel<Integer> vm = outputs.get( i );
                bindRoute(vm, track.settings.send, i );
            }
            bindRoute(outputs.get( m ), track.settings.fader, 0 );
        }
    }

    /**
     * Picks the option with the same target group object and a matching slotIndex, and pushes its
     * value with this object as sender; with no match the model is left unchanged.
     */
    private void bindRoute( ValueModel<Integer> vm, ChannelGroup channel, int i ) {

        for( ChoiceOption oi : vm.getStyle().getOptions() ){
            RouteSlot routeSlot = (RouteSlot) oi;
            if( routeSlot.target == channel && routeSlot.slotIndex ==i ){
                vm.update(routeSlot.value, this );
                return;
            }
        }
    }

    @Override
    public final void dataChanged( Object newValue, Object sender ) {
        Integer value = (Integer) newValue;

        // With split disabled every change is handled; with split enabled only updates sent by
        // this object, as bindRoute does, are handled. The new value itself is unused, and every
        // output is re-read.
        if( ! track.settings.splitEnabled || sender == this ){

            List<Channel> channels1 = new ArrayList<Channel>();
            
            for( int i = 0; i < this.outputs.size(); i++ ){
                ValueModel<Integer> route = this.outputs.get( i );
                RouteSlot oi = (RouteSlot) route.getStyle().findState( route.getValue() );
                if( oi != null && oi.target != null ){
                    // Strip index is the group's start plus the slot, e.g. start 8 and slotIndex 2
                    // give strips[10]; if two outputs name one strip, the later output's layout
                    // stays.
                    Channel recipient = track.strips[ oi.target.start + oi.slotIndex ];
                    channels1.add(recipient);
                    LayoutSpec outgoing = routes.get( i );
                    LayoutSpec current = recipient.getLayout();
                    if( current != outgoing ){
                        recipient.setLayout(outgoing );
                    }   
                }
            }
            
            for( Channel tyux:track.strips ){
                if( tyux.getLayout() != null && ! channels1.contains( tyux )){
                    tyux.setLayout(null );
                }
            }
        }
    }

    public static final  class RouteSlot
            extends ChoiceOption {

        public final ChannelGroup target;
        public final int slotIndex;

        public RouteSlot( String name, int value, ChannelGroup target, int slotIndex ) {
            super( name, value, value );
            this.target         = target;
            this.slotIndex      = slotIndex;
        }
    }
}

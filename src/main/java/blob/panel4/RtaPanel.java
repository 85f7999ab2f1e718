/*
 * Builds the analyzer panel's bindings: a follow value, a source selector whose options list every
 * strip outside VCA groups, and a tap point dropdown. Source option numbers count channels across
 * five groups in a fixed order. The source and follow bindings are joined in one DualTargetBinding
 * property, and every binding is registered with the render context's onRemoved.
 */
package blob.panel4;

import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.style.ColorValue;
import blob.control.DualTargetBinding;
import blob.control.IntToggleProperty;
import blob.mixer20.ChannelController;
import blob.group.ChannelGroup;
import blob.handler2.HandlerRegistry;
import blob.nj.MixerRouting;
import blob.motion.MotionData;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.property2.IndexedOptionProperty;
import blob.validate.Validator;
import blob.param.ParamBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Analyzer panel with source and tap point selectors.
 */
public final class RtaPanel
    extends MotionData
{
    public RtaPanel(
            final MixerRouting root )
    {
        super( root , 120 ) ;

        /*
         * Build follow binding and connect.
         */
        final HandlerRegistry focus ;
        final ValueModel<Integer> follow ;

        (focus = root.getRenderContext()).onRemoved(
            follow = root.bindingFactory
                .bind( "cfg.rta.rtasrc", 1 ) ) ;

        final ParamBuilder factory = root.bindingFactory ;
        final ChannelController<?> controller = root ;

        /*
         * Source numbers count the channels of these
         * groups in this order, starting at 1.
         */
        final List<ChannelGroup> numbered = new ArrayList<>() ;
        numbered.add( controller.model.micInputs ) ;
        numbered.add( controller.model.otherInputs ) ;
        numbered.add( controller.model.subMixes ) ;
        numbered.add( controller.model.masters ) ;
        numbered.add( controller.model.mainOuts ) ;

        final NodeGroup sources = new NodeGroup<>( "", 0 ) ;

        // Groups are visited in groups() order and channels in getStripsForSection order, so the
        // option list follows those orders while the numbers come from the fixed list above.
        for( final ChannelGroup group : controller.model.groups() ) {
            // VCA groups (type 8) are not offered as sources
            if( group.channelId != 8 ) {
                for( final Channel channel : controller.getStripsForSection( group ) ) {
                    // Worked example: with 40 mic inputs and 8 other inputs, the subMix channel at
                    // offset 2 gets 1 + 40 + 8 + 2 = 51; a channel whose group is not in the list
                    // gets 1 plus all five lengths.
                    int number = 1 ;
                    for( final ChannelGroup counted : numbered ) {
                        if( counted == channel.address.group ) {
                            number += channel.address.index - counted.start ;
                            break ;
                        }
                        number += counted.length ;
                    }
                    sources.nodes.add(
                        SignalNode.create( number , channel ) ) ;
                }
            }
        }

        /*
         * Build source selection binding and connect.
         */
        final ValueModel<Integer> algoBinding ;

        focus.onRemoved(
            algoBinding = factory.bind( "cfg.rta.$src",
                1 ,
                SignalNode.fromGroup( sources ) ) ) ;

        // Source selection and the follow value read from rtasrc are combined into one property.
        this.addProperty( new DualTargetBinding(
            algoBinding ,
            follow ) ) ;

        /*
         * Build tap binding with
         * index mapping and
         * dropdown property.
         */
        final ValueModel<String> tapBinding ;

        focus.onRemoved(
            tapBinding = root.bindingFactory
                .bind( "cfg.rta.rtatap",
                    "PREEQ",
                    new Validator[0] ) ) ;

        // The tap binding holds one of these eight names, with PREEQ, position 2 in the list,
        // given as its initial value.
        this.addControl( new IntToggleProperty(
            new IndexedOptionProperty(
                tapBinding ,
                new String[] {
                    "IN",
                    "OUT",
                    "PREEQ",
                    "POSTEQ",
                    "GATEK",
                    "DYNK",
                    "DYNXO",
                    "SEND"
        },
        (ColorValue) null ) , 3, 2 ) ) ;
    }
}

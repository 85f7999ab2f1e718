/*
 * Supplies channel state models: three local flags and two factory bindings, a selected index at
 * "$ctl.$stat.selidx" and an override index at "$ctl.$stat.sof". SelectorBinding combines the two,
 * so getRoutingMode hands out the raw selected index while getRoutingIndex hands out the value
 * resolved through the override. Both bound models are registered with the render context's
 * onRemoved; the derived binding is not.
 */
package blob.panel4;

import blob.model2.ValueModel;
import blob.mixer20.ChannelState;
import blob.binding.DerivedBinding;
import blob.handler2.HandlerRegistry;
import blob.meta.StateKey;
import blob.nj.FollowRouting;
import blob.param.ParamFactory;

/**
 * View binding exposing model nodes.
 */
@StateKey(name = "uState" )
public final class StatusControls
    extends ChannelState
{
    /**
     * The three flags are plain local models starting false and bound to no key; getRtaFollow,
     * getSoloFollowSofState and getChFollowSoloState return them in that order.
     */
    public final ValueModel<Boolean> muted
        = ParamFactory.create( Boolean.FALSE );

    public final ValueModel<Boolean> soloed
        = ParamFactory.create( Boolean.FALSE );

    public final ValueModel<Boolean> bypassed
        = ParamFactory.create( Boolean.FALSE );

    public final ValueModel<Integer> selectedIndex ;
    public final ValueModel<Integer> selectionBinding ;

    /** Listens to two indices and provides the resolved value. */
    static final class SelectorBinding
        extends DerivedBinding
    {
        /**
         * Override index that decides what getValue returns.
         */
        private final ValueModel<Integer> indexSource ;

        public SelectorBinding(
                final ValueModel<Integer> values ,
                final ValueModel<Integer> index )
        {
            super( values ) ;
            this.indexSource = index ;
        }

        /**
         * The index listener is added only while the binding is active, so changes to the index
         * reach this binding only between attach and detach.
         */
        @Override
        public final void attach()
        {
            super.attach() ;
            this.indexSource.addListener(
                this ) ;
        }

        @Override
        public final void detach()
        {
            super.detach() ;
            this.indexSource.removeListener(
                this ) ;
        }

        /**
         * Returns 0 when the index is 0, the
         * source value when it is -1, and the
         * index itself otherwise.
         */
        @Override
        public final Object getValue()
        {
            final int v ;
            // Worked example: sof 0 gives 0, sof -1 with selidx 5 gives 5, and sof 3 gives 3
            // whatever selidx holds.
            if( (v = this.indexSource.getValue()) == 0 ) {
                return 0 ;
            }
            if( v == -1 ) {
                return this.source.getValue() ;
            }
            return v ;
        }

        /**
         * Writes go to the override index, not the selected index, so setting this binding to -1
         * makes it follow the selection again.
         */
        @Override
        public final void update(
                final Object value ,
                final Object origin )
        {
            this.indexSource.update(
                (Integer) value,
                origin ) ;
        }
    }

    public StatusControls(
            final FollowRouting node )
    {
        final HandlerRegistry focus
            = node.getRenderContext() ;

        /*
         * Build selection index binding.
         */
        focus.onRemoved(
            this.selectedIndex
                = node.bindingFactory.bind(
                    "$ctl.$stat.selidx",
                    0 ) ) ;

        /*
         * Build the index binding that can
         * override the selection.
         */
        final ValueModel<Integer>
            index ;

        // Both indices start from 0, so the resolved value is 0 until sof becomes -1 or another
        // number.
        focus.onRemoved( index
            = node.bindingFactory.bind(
                "$ctl.$stat.sof",
                0 ) ) ;

        this.selectionBinding
            = new SelectorBinding(
                this.selectedIndex,
                index ) ;
    }

    @Override
    public final ValueModel<Boolean>
    getRtaFollow()
    {
        return this.muted ;
    }

    @Override
    public final ValueModel<Boolean>
    getSoloFollowSofState()
    {
        return this.soloed ;
    }

    @Override
    public final ValueModel<Boolean>
    getChFollowSoloState()
    {
        return this.bypassed ;
    }

    @Override
    public final ValueModel<Integer>
    getRoutingMode()
    {
        return this.selectedIndex ;
    }

    @Override
    public final ValueModel<Integer>
    getRoutingIndex()
    {
        return this.selectionBinding ;
    }
}

/*
 * A bus send slot that remembers its own gain and mute models. The overridden bindGain and
 * bindMute store each model as well as binding it, and restore binds those remembered models again
 * together with getValue as the target. applyConfig and unbind call the base binders directly, so
 * the route's models or nulls replace what is bound without losing the remembered pair.
 */
package blob.channel9;

import blob.model2.ValueModel;
import blob.strip.TapSlotBase;
import blob.control.NullGuard;
import blob.mixer20.ChannelController;
import blob.routing.BoundSlot;

public final class ControlNode extends TapSlotBase implements BoundSlot
{
    public ValueModel<Float> gain;
    public ValueModel<Boolean> mute;

    public ControlNode(final int i)
    {
        super(i);
        // targetIndex starts as the same bus index given to the base class.
        targetIndex = i;
    }

    @Override
    public final boolean isAutomatable()
    {
        return true;
    }

    public final void restore()
    {
        {
            final ValueModel<Float> m = gain;
            // Goes straight to super so the field is not written again.
            super.bindGain(m);
        }

        {
            final ValueModel<Boolean> m = mute;
            super.bindMute(m);
        }

        final ValueModel<Float> v = getValue();
        super.bindTarget(v);

        enabled = true;
    }

    /**
     * Takes up the remembered models, as a slot of a bus that is not a matrix does.
     */
    @Override
    public final void bind(final ChannelController<?> controller)
    {
        restore();
    }

    public final void applyConfig(final BusSelector.BusRoute route)
    {
        {
            // Route models are bound through super, leaving gain and mute untouched so a later
            // restore can bring them back.
            final ValueModel<Float> g = route.gainParam;
            super.bindGain(g);
        }

        {
            final ValueModel<Boolean> e = route.enabledParam;
            super.bindMute(e);
        }

        // A routed slot has no target model.
        super.bindTarget((ValueModel<Float>) null);

        enabled = true;
    }

    public final void unbind()
    {
        // Clears the bindings but keeps the gain and mute fields for restore.
        super.bindGain((ValueModel<Float>) null);
        super.bindMute((ValueModel<Boolean>) null);
        super.bindTarget((ValueModel<Float>) null);
        enabled = false;
    }

    @Override
    public final void bindGain(final ValueModel<Float> model)
    {
        super.bindGain(model);
        gain = model;
    }

    @Override
    public final void bindMute(final ValueModel<Boolean> model)
    {
        super.bindMute(model);
        mute = model;
    }

    @Override
    public final void resolveBindings()
    {
        super.resolveBindings();

        {
            // Runs after the base class resolves its own bindings; each remembered model is
            // replaced by NullGuard.guard's result.
            final ValueModel<Float> field = gain;
            gain = NullGuard.guard(field);
        }
        {
            final ValueModel<Boolean> field = mute;
            mute = NullGuard.guard(field);
        }
    }
}

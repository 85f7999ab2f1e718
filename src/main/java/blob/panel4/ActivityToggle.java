/*
 * Mirrors a channel's activity onto its toggle control: each activity change writes 2 when
 * isActive reports the channel active and 0 otherwise, with this monitor as the update origin.
 */
package blob.panel4;

import blob.activity.ActivityMonitor;
import blob.channel.Channel;
import blob.nj.MixerRouting;
import blob.property2.ToggleProperty;

/**
 * Shows a channel's activity on its indicator:
 * 2 while active, 0 otherwise.
 */
public final class ActivityToggle
    extends ActivityMonitor
{
    public ActivityToggle(
            final MixerRouting node )
    {
        super( node ) ;
    }

    @Override
    public final void attach(
            final Channel channel,
            final ActivityMonitor.Source source )
    {
        super.attach(
            channel,
            source ) ;
    }

    @Override
    public final void onActivityChanged(
            final Channel channel )
    {
        // The channel's control must be a ToggleProperty for this cast to succeed.
        final boolean active ;

        ((ToggleProperty) channel.config.getControl())
                .state.update((active = isActive(channel) ) ?
                            2 : 0,
                    this ) ;
    }
}

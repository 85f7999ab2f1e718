/*
 * Subscription that first records each requested name through its base class, then sends it as a
 * text "get" command through the device that the shared set sender captured in init.
 */
package blob.vf;

import blob.zl.BaseSubscription;

public final class GetCommandSender extends BaseSubscription
{
    private final SetCommandSender setSender;

    public GetCommandSender( final SetCommandSender setSender )
    {
        super( 5000, 1 );
        this.setSender = setSender;
    }

    @Override
    public final void requestName( final String options )
    {
        super.requestName( options );
        this.setSender.device.send( "get " + options );
    }
}

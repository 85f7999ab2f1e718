/*
 * Handler registry that turns each added value model into a text command "set <label> <value>" and
 * sends it through the device taken from the controller's settings in init. Booleans become 1 or
 * 0, floats are cast to int, integers print as decimal and strings are wrapped in double quotes.
 * Values of any other type send nothing.
 */
package blob.vf;

import blob.apz.Device;
import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.handler2.HandlerRegistry;
import blob.zi.AbstractController;

public final class SetCommandSender extends HandlerRegistry
{
    /**
     * Null until init runs, so onAdded must not be reached before init.
     */
    Device device;

    @Override
    public final void init( final AbstractController<?, ?> controller, final ChannelController<?> channel )
    {
        super.init( controller, channel );
        this.device = (Device) controller.getSettings();
    }

    @Override
    public final <T> void onAdded( final ValueModel<T> valueModel )
    {
        final String commandString;

        String address;
        T value;
        Object o;

        address = valueModel.getLabel();

        value = valueModel.getValue();

        commandString = address + " ";
        if( value instanceof Boolean )
        {
            o = commandString + (((Boolean) value).booleanValue() ? 1 : 0);
        }
        else if( value instanceof Float )
        {
            // The cast truncates toward zero: a label "a" with 3.7 sends "set a 3", and -1.7 sends
            // "set a -1".
            o = commandString + ((int) ((float) ((Float) value)));
        }
        else if( value instanceof Integer )
        {
            final Integer integer = (Integer) value;
            o = commandString + integer;
        }
        else if( value instanceof String )
        {
            final String string = (String) value;
            // Quotes inside the string are not escaped, so the text is sent between the quotes
            // exactly as it is.
            o = commandString + "\"" + string + "\"";
        }
        else return;

        String command = "set " + o;
        this.device.send( command );

    }

}

/*
 * Sends parameter changes and raw commands from the app to the console over MixerLink. Two command
 * entries forward prefixed command messages as request messages and prefixed JSON messages as JSON
 * messages. init must run before any of this, since it supplies the link. onAdded sends non-float
 * values at once and passes Float values to the scheduler, which later calls process; sendValue
 * chooses the message type from the label and the value's type.
 */
package blob.mixer15;

import blob.mixer20.ChannelController;
import blob.command.CommandEntry;
import blob.zi.AbstractController;
import blob.aou.PcMessage;
import blob.aou.PvMessage;
import blob.aou.MessageHeader;
import blob.aou.RequestMessage;
import blob.aou.PsMessage;
import blob.handler2.TimedHandlerRegistry;
import blob.qs.CommandMessage;
import blob.qs.JsonMessage;
import blob.model2.ValueModel;

public final class ParameterBridge extends TimedHandlerRegistry {

    /**
     * The prefixes are read when the constructor registers its entries, so changing them
     * afterwards does not affect an existing bridge.
     */
    public static String faderPrefix = "fr";
    private MixerLink link;
    public static String mainPrefix = "jm";

    public ParameterBridge() {
        super(80);

        addListener(new CommandEntry<>(faderPrefix, (command, context) -> {
            RequestMessage message = new RequestMessage(new MessageHeader());
            message.requestId = command.kind;
            message.text = command.payload;
            link.sendMessage(message);
        }, CommandMessage.class));

        addListener(new CommandEntry<>(mainPrefix, (jsonMessage, context) -> {
            blob.aou.JsonMessage message = new blob.aou.JsonMessage(new MessageHeader());
            message.json = jsonMessage.json;
            link.sendMessage(message);
        }, JsonMessage.class));
    }

    @Override
    public void init(AbstractController<?, ?> controller, ChannelController<?> channel) {
        super.init(controller, channel);
        // The controller's settings must be a MixerLink; every handler sends through this field,
        // so no command or value may arrive before init.
        link = (MixerLink) controller.getSettings();
    }

    @Override
    public <T> void onAdded(ValueModel<T> node) {
        // float values are rate limited by the scheduler
        if (node.getValue() instanceof Float) {
            scheduler.schedule(node.getDisplayLabel(), node);
            return;
        }
        sendValue(node.getDisplayLabel(), node.getValue());
    }

    @Override
    public void process(ValueModel<?> node) {
        sendValue(node.getDisplayLabel(), node.getValue());
    }

    private void sendValue(String label, Object val) {
        // Labels ending in "/color" are sent as color messages and need an Integer value; any
        // other type fails the cast.
        if (label.endsWith("/color")) {
            PcMessage str = new PcMessage(new MessageHeader());
            str.key = label;
            str.value = (Integer) val;
            link.sendMessage(str);
            return;
        }
        PvMessage n = new PvMessage(new MessageHeader());
        n.key = label;
        // Booleans become 1 or 0 and strings go as a separate string message; values of any other
        // type are dropped without sending.
        if (val instanceof Float) {
            n.value = (Float) val;
        } else if (val instanceof Boolean) {
            n.value = (boolean) val ? 1 : 0;
        } else if (val instanceof Integer) {
            n.value = (int) val;
        } else if (val instanceof String) {
            PsMessage str = new PsMessage(new MessageHeader());
            str.key = label;
            str.value = (String) val;
            link.sendMessage(str);
            return;
        } else {
            return;
        }
        link.sendMessage(n);
    }
}

/*
 * Keeps the device chain's state in step with messages on the render context's "rf" path. The
 * constructor registers a handler for those messages and subscribes this listener to the chain's
 * device list. An incoming "st" message hands its payload to the device table. Device additions
 * and removals dispatch the table's current context as an "st" message. The inHandler flag blocks
 * sending while an incoming state is being applied.
 */
package blob.routing16;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.collections.ObservableList;
import blob.model.Device;
import blob.devices.DeviceTable;
import blob.handler2.HandlerRegistry;
import blob.messaging.MessageHandler;
import blob.model2.EditableList;
import blob.model2.ListEditListener;
import blob.serial.Label;
import blob.mix.MixService;

public final class DeviceListener implements ListEditListener {
    private final HandlerRegistry store;
    private final DeviceTable router;

    /**
     * Set only around router.handle inside the message handler; sendState checks it before
     * building a message.
     */
    private boolean inHandler;

    private final ObservableList<Device> registry;

    public DeviceListener(MixService service) {
        store = service.player.getRenderContext();
        router = service.fxChain;
        registry = service.fxChain.devices;
        MessageHandler<StateMessage> handler = new MessageHandler<>(PATH, (message, param) -> {
            if (message.action.equals(ACTION_STATE)) {
                try {
                    // Keeps the received state from being sent straight back
                    inHandler = true;
                    router.handle(message.payload);
                } catch (ApiException ex) {
                    // Checked failure is rethrown unchecked; the reset below still runs.
                    throw new RuntimeException(ex);
                } finally {
                    // Reset whether or not the handle succeeded.
                    inHandler = false;
                }
            }
        }, StateMessage.class);
        handler.enabled = true;
        store.addListener(handler);
        synchronized (registry) {
            registry.addListener(this);
        }
    }

    private static final String PATH = "rf";
    private static final String ACTION_STATE = "st";

    /**
     * Builds an "st" message from the table's current context and dispatches it on "rf", unless an
     * incoming state is being applied at that moment.
     */
    private void sendState() {
        if (inHandler) return;
        StateMessage message = new StateMessage();
        message.action = ACTION_STATE;
        message.payload = router.getContext();
        store.dispatch(PATH, message);
    }

    @Override
    public final void onRemove(Object o, EditableList list, int oldIndex, int removed) {
        Device device = (Device) o;
        sendState();
    }

    @Override
    public final void onReplace(Object oldValue, Object newValue, EditableList list, int index) {
        Device oldDevice = (Device) oldValue;
        Device newDevice = (Device) newValue;
    }

    @Override
    public final boolean acceptItem(Object item, EditableList list, int index, int added) {
        Device device = (Device) item;
        sendState();
        return false;
    }

    /**
     * Wire form of a state message; the labels "a" and "p" name the serialized fields.
     */
    public static class StateMessage {
        @Label("a")
        public String action;
        @Label("p")
        public ApplicationContext payload;
    }
}

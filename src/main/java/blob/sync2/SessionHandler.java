/*
 * Routes the messages parsed from the device connection once a session is set up. Keys VU2 and RTA
 * go to the StateParser as meter frames, and every other message goes to the CommandBridge through
 * findModel. applySettings must run before messages are routed. It creates the parser, registers
 * this handler as the connection's listener12 and starts the SyncTimer, which replays what was
 * queued before registration.
 */
package blob.sync2;

import blob.osc2.OscPacketHandler;
import blob.message.KeyValue;
import blob.net.AddressEntry;
import blob.wu.Decoder;
import blob.zi.AbstractController;
import blob.zi.Settings;
import blob.zl.ControlHandle;

import java.net.InetAddress;

/**
 * Handles network-related parts of session:
 * meter frames go to the state decoder, other messages to the command bridge.
 */
public final class SessionHandler extends AbstractController<CommandBridge, DeviceConnection> implements OscPacketHandler {
    private final SyncTimer syncTimer;
    private StateParser stateParser;

    protected SessionHandler(DeviceConnection connection) {
        super(connection);
        this.engine = new CommandBridge();
        this.syncTimer = new SyncTimer(connection);
    }

    @Override
    public void applySettings(Settings settings) {
        super.applySettings(settings);

        this.stateParser = (StateParser) context.createSession();
        // From this point DeviceConnection forwards non-model messages here instead of adding them
        // to pendingMessages.
        this.settings.listener12 = this;
        this.settings.onNodeChanged(this);
        syncTimer.begin();

    }

    @Override
    public Decoder getStats() {
        return stateParser;
    }

    @Override
    public void onPacket(KeyValue input, InetAddress address, int port) {
        try {
            if ("VU2".equals(input.key) || "RTA".equals(input.key)) {
                stateParser.onFrame(input.key, (String) input.value);
            } else {
                engine.findModel(input);
            }
        }catch (IndexOutOfBoundsException err){
            // An out-of-range index while handling one message is printed, and only that message
            // is lost.
            err.printStackTrace();
        }
    }

    @Override
    public void send(byte[] pack) {
    }

    @Override
    public AddressEntry getFilter() {
        return new AddressEntry(this.settings.deviceAddress);
    }

    @Override
    public ControlHandle getOutput() {
        return this.syncTimer;
    }
}

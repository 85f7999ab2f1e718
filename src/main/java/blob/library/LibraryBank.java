/*
 * Creates the console's library slots, 100 each for channels, returns and effects, and sends load,
 * save and delete requests for them. MessageCodec encodes each request from a command, a library
 * kind (libch or libfx) and the slot index. The request is wrapped in a PacketPayload and
 * dispatched as sndOsc through the console's render context. saveChannelLibSync wraps the channel
 * save in a Waiter on the /save model bound here.
 */
package blob.library;

import blob.annotations.ServiceKey;
import blob.callback.Waiter;
import blob.mixer20.ChannelController;
import blob.engine.ParamSource;
import blob.util.ValueFormat;
import blob.handler2.HandlerRegistry;
import blob.osc2.MessageCodec;
import blob.payload.PacketPayload;
import blob.model2.ValueModel;

import java.util.concurrent.TimeoutException;

@ServiceKey(name = "LibInf")
public class LibraryBank {
    public final ChannelSlot[] channels;
    public final PortSlot[] returns;
    public final SourceSlot[] effects;
    private static final String LIBS_PATH = "/-libs/";
    private static final String CHANNEL_PREFIX = "ch/";
    private static final String RETURN_PREFIX = "r/";
    private static final String FX_PREFIX = "fx/";
    private final ValueModel<Integer> saveFlag;
    public final ChannelController<?> console;

    public LibraryBank(ParamSource source, int mode) {
        console = source;
        HandlerRegistry registry = source.getRegistry();
        channels = new ChannelSlot[100];
        returns = new PortSlot[100];
        effects = new SourceSlot[100];
        // Registered with mode 1 whatever mode the bank was built with, unlike the slots, which
        // get the caller's mode.
        saveFlag = source.values.bind("/save", 0);
        registry.dispatch(saveFlag, 1);

        for (int i = 0; i < channels.length; i++) {
            // Paths number slots from one while the slot index stays zero-based: slot 0 is built
            // on /-libs/ch/ followed by threeDigits(1), yet its requests carry index 0.
            channels[i] = new ChannelSlot(i, LIBS_PATH + CHANNEL_PREFIX + ValueFormat.threeDigits(i + 1), source, registry, mode);
        }

        for (int i = 0; i < returns.length; i++) {
            returns[i] = new PortSlot(i, LIBS_PATH + RETURN_PREFIX + ValueFormat.threeDigits(i + 1), source, registry, mode);
        }

        for (int i = 0; i < effects.length; i++) {
            effects[i] = new SourceSlot(i, LIBS_PATH + FX_PREFIX + ValueFormat.threeDigits(i + 1), source, registry, mode);
        }
    }

    public final void loadChannelLib(LibrarySlot slot, int target, int options) {
        PacketPayload p = new PacketPayload();
        // After the kind come the zero-based slot index, the target and the options value, in that
        // order.
        p.data = MessageCodec.encodeStringStringIntIntInt("/load", "libch", slot.index, target, options);
        console.getRenderContext().dispatch("sndOsc", p);
    }

    private void loadFxLib(LibrarySlot slot, int target) {
        PacketPayload p = new PacketPayload();
        p.data = MessageCodec.encodeStringStringIntInt("/load", "libfx", slot.index, target);
        console.getRenderContext().dispatch("sndOsc", p);
    }

    private void saveFxLib(LibrarySlot slot, String name, int source) {
        PacketPayload p = new PacketPayload();
        // Same layout as saveChannelLib: slot index, then the name, then the source number.
        p.data = MessageCodec.encodeStringStringIntStringInt("/save", "libfx", slot.index, name, source);
        console.getRenderContext().dispatch("sndOsc", p);
    }

    public final void saveChannelLib(LibrarySlot slot, String name, int source) {
        PacketPayload p = new PacketPayload();
        p.data = MessageCodec.encodeStringStringIntStringInt("/save", "libch", slot.index, name, source);
        console.getRenderContext().dispatch("sndOsc", p);
    }

    public final void saveChannelLibSync(ChannelSlot slot, String name, int source) throws TimeoutException {
        // Built on saveFlag, the /save model, before the save request is sent inside
        // runUntilCallback.
        Waiter w = new Waiter<>(saveFlag);

        try {
            w.runUntilCallback(() -> saveChannelLib(slot, name, source));
        } catch (TimeoutException e) {
            // Replaced by a new exception whose message names the channel library save.
            throw new TimeoutException("Console did not respond in time (chlibsave)");
        }
    }

    private void deleteChannelLib(LibrarySlot slot) {
        PacketPayload p = new PacketPayload();
        p.data = MessageCodec.encodeStringStringInt("/delete", "libch", slot.index);
        console.getRenderContext().dispatch("sndOsc", p);
    }

    private void deleteFxLib(LibrarySlot slot) {
        PacketPayload p = new PacketPayload();
        p.data = MessageCodec.encodeStringStringInt("/delete", "libfx", slot.index);
        console.getRenderContext().dispatch("sndOsc", p);
    }
}

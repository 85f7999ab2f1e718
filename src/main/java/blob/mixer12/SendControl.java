/*
 * Creates one send slot per call: a TapSwitch indexed at the channel's firstIndex plus the offset,
 * with level, enable and pre-fade models keyed by channel type. Type 4 uses sub-mix keys, type 7
 * uses main-send keys, and other types get null keys. Even offsets also get a pan, which is reset
 * to its default before registration.
 */
package blob.mixer12;

import blob.fader.SendPanel;
import blob.taps.TapSlot;
import blob.eqlabel.BandLabels;
import blob.model2.ValueModel;
import blob.modules.ChannelModule;
import blob.callback.ParamUtils;
import blob.routing5.Channel;

/**
 * Builds the send slots of a channel: level, enable, pre-fade tap and, on even slots, a pan control.
 */
public final class SendControl extends SendPanel<ChannelModule> {
    public SendControl(ChannelModule plugin, Channel source) {
        super(plugin, source);
    }

    @Override
    public final TapSlot createSendElement(int offset) {
        // Example: firstIndex 10 and offset 2 on a type 7 channel give slot index 12, the key
        // suffix "/2" for level, enable and pre-fade, and the pan key "enMainSendPan/3".
        TapSwitch slot = new TapSwitch(channel.firstIndex + offset);
        BandLabels keys = module.keys;

        String prefix;
        switch (channel.type) {
            case 4:
                prefix = "enSubSendLevel";
                break;
            case 7:
                prefix = "enMainSendLevel";
                break;
            default:
                prefix = null;
        }

        // Unknown channel types get no message key.
        String key = prefix != null ? keys.buildMessage("enPPCRotaryMessage", prefix + "/" + offset) : null;
        slot.setLevel(bindRotary(key, paramFactory.byName("sendsLevel")));

        String muteKey = null;
        switch (channel.type) {
            case 4:
                muteKey = "enSubMixSendEnableIn";
                break;
            case 7:
                muteKey = "enMainSendEnableIn";
                break;
        }
        key = muteKey != null ? keys.buildMessage("enPPCSwitchMessage", muteKey + "/" + offset) : null;
        slot.setEnabled(bindSwitch(key, true));

        String switchKey = null;
        switch (channel.type) {
            case 4:
                switchKey = "enSubMixSendsPreFadeIn";
                break;
            case 7:
                switchKey = "enMainSendPreFadeIn";
                break;
        }
        key = switchKey != null ? keys.buildMessage("enPPCSwitchMessage", switchKey + "/" + offset) : null;
        // The slot itself supplies the tap choices, and the model is registered explicitly.
        ValueModel preFade = paramBuilder.createChoice(key, 0, slot);
        slot.setPreFade(preFade);
        registry.register(preFade);

        // Only even offsets get a pan, and it is keyed by offset + 1: offset 0 uses suffix "/1"
        // and offset 2 uses "/3". Odd offsets get no pan.
        if ((offset % 2) == 0) {
            String panKey = null;
            switch (channel.type) {
                case 4:
                    panKey = "enSubSendPan";
                    break;
                case 7:
                    panKey = "enMainSendPan";
                    break;
            }
            key = panKey != null ? keys.buildMessage("enPPCRotaryMessage", panKey + "/" + (offset + 1)) : null;
            ValueModel pan = paramBuilder.createRotary(key, 0f, paramFactory.pan);
            slot.setPan(pan);
            ParamUtils.resetToDefault(pan, null);
            registry.register(pan);
        }

        return slot;
    }
}

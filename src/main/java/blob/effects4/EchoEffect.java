/*
 * Maps eight device slots to echo controls. These are input gain and echo volume from -15 to 15
 * dB, a Mode range of 1 to 7 in whole steps, and a Repeat percentage. There are also Intensity,
 * bass and treble tones, and a Noise toggle.
 */
package blob.effects4;

import blob.control.NegationConverter;
import blob.effect.EffectModel;
import blob.unit.EffectUnit;

public final class EchoEffect extends EffectModel<EffectUnit> {

    public EchoEffect(EffectUnit audioDevice) {
        super(audioDevice);
    }

    @Override
    public final void build() {
        put("inGain", device.params[0].range("Gain", -15f, 15f, 0.5f, false, " dB", 1, 0.5f));
        // The Noise toggle is stored through a NegationConverter rather than directly.
        put("noise", new NegationConverter(device.params[7].toggle("Noise")));
        // Slot order differs from the order keys are added: Repeat is slot 1 and Mode is slot 2.
        put("modeSelector", device.params[2].range("Mode", 1f, 7f, 1, false, "", 0, 0f));
        put("repeatRate", device.params[1].range("Repeat", 0f, 100f, 1, false, " %", 0, 0f));
        put("intensity", device.params[3].range("Intensity", 1f, 32f, 0.5f, false, "", 0, 0f));
        put("bass", device.params[4].tone("Bass"));
        put("treble", device.params[5].tone("Treble"));
        put("echoVolume", device.params[6].range("Echo Vol", -15f, 15f, 0.5f, false, " dB", 1, 0.5f));
    }

    @Override
    public final String name() {
        return "Echo";
    }

    @Override
    public final String category() {
        return "Delay";
    }
}

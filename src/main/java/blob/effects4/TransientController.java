/*
 * Builds a two-band transient controller. Each TransientBand fills six consecutive slots from its
 * start index: primary from 0 to 5, secondary from 6 to 11, and the Link toggle at 12. After both
 * bands are set up, each secondary value is wrapped in a ParamRef linked to the primary value
 * under the same key. Both bands then go under one ParamGroup tagged "ch".
 */
package blob.effects4;

import blob.effect.EffectModel;
import blob.keys.ParamKeys;
import blob.link.ParamRef;
import blob.model2.ValueModel;
import blob.tree4.ControlBase;
import blob.node2.SignalNode;
import blob.tree4.ParamGroup;
import blob.unit.EffectUnit;

import java.util.ArrayList;
import java.util.List;

public final class TransientController extends EffectModel<EffectUnit> {

    /**
     * Both bands are created with the controller but stay empty until build calls setupBand.
     */
    public final TransientBand primaryBand = new TransientBand();
    public final TransientBand secondaryBand = new TransientBand();

    public ValueModel<Boolean> linkParam;

    public TransientController(EffectUnit audioDevice) {
        super(audioDevice);
    }

    @Override
    public final void build() {
        linkParam = device.params[12].toggle("Link");

        ControlBase rows = new ParamGroup();
        rows.getAttributes().type = "ch";

        // Both bands must be filled before the loop below, since the loop reads each key from both
        // of them.
        primaryBand.setupBand(device, 0);
        secondaryBand.setupBand(device, 6);

        // while linked, each secondary parameter follows the primary band's matching one
        for (String key : secondaryBand.keys()) {
            String id = key;

            secondaryBand.put(id,
                    new ParamRef<>(
                            secondaryBand.get(id)).linkTo(linkParam, primaryBand.get(id)));
        }

        rows.addChild(primaryBand, false);
        rows.addChild(secondaryBand, false);
        addChild(rows, false);
        put("link", linkParam);
    }

    @Override
    public final String name() {
        return "Transient Controller";
    }

    @Override
    public final String category() {
        return "Dynamics";
    }


    public static final class TransientBand extends ControlBase {

        /**
         * The keys of the band's values, in the order they were put.
         */
        public final List<String> keys() {
            // Copies the key set under the band's lock, so callers get a snapshot they can iterate
            // while the band changes.
            synchronized (this) {
                return new ArrayList<>(properties.keySet());
            }
        }

        /**
         * Hands back the value from paramByName as whatever ValueModel type the caller asks for.
         */
        public final <T> ValueModel<T> get(String key) {
            return paramByName(key);
        }

        /**
         * i is the first slot. The band takes slots i to i+5 in order: pre gain, attack, sustain,
         * post gain, transient mode and on.
         */
        public final void setupBand(EffectUnit device, int i) {
            ValueModel param;
            float min = -15f,
                    max = 15f,
                    res = 0.5f;

            param = device.params[i + 0]
                    .range("Pre gain", min, max, res, false, " dB", 1, 0.5f);
            put(ParamKeys.Dynamics.INPUT_GAIN, param);

            param = device.params[i + 1]
                    .range("Attack", min, max, res, false, "", 1, 0.5f);
            put(ParamKeys.Dynamics.ATTACK, param);

            // Sustain spans -24 to 24, wider than the -15 to 15 of the other three ranges.
            param = device.params[i + 2]
                    .range("Sustain", -24f, 24f, res, false, "", 1, 0.5f);
            put(ParamKeys.Dynamics.SUSTAIN, param);

            param = device.params[i + 3]
                    .range("Post gain", min, max, res, false, " dB", 1, 0.5f);
            put(ParamKeys.OUTPUT_GAIN, param);

            ValueModel<Boolean> t = device.params[i + 4].toggle("Transient");
            put("trnsMd", t);

            ValueModel<Boolean> on = device.params[i + 5].toggle("On");
            put(ParamKeys.ENABLED, on);
        }
    }
}

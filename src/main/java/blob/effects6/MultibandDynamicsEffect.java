/*
 * Defines an effect block for a multiband compressor and, nested in it, the band type that hands
 * one band's parameter models to callers and builds that band's display strings. The block passes
 * its MultiBandCompressor to BlockIndex, has an empty init, and reports a fixed name and group. It
 * holds its bands, a single band and a band-selection model in public fields. Each band keeps a
 * zero-based index for its names. Its string getters null-check the bypass, crossover and
 * threshold models before reading them.
 */
package blob.effects6;

import blob.channel.BandItem;
import blob.model2.ValueModel;
import blob.bound.MappedParameter;
import blob.dx.BandHost;
import blob.block.BlockIndex;
import blob.tree4.ControlBase;

public final class MultibandDynamicsEffect extends BlockIndex<MultiBandCompressor> {
    public MultibandBand[] bands;
    /**
     * The band shown first, the lowest.
     */
    public MultibandBand band;
    public ValueModel<Integer> selectedBands;

    protected MultibandDynamicsEffect(MultiBandCompressor multiBandCompressor) {
        super(multiBandCompressor);
    }

    @Override
    public final void init() {
    }


    @Override
    public final String getName() {
        return "Ultima Multiband";
    }


    @Override
    public final String getGroup() {
        return "Dynamics";
    }

    /**
     * One band, implementing both BandHost and BandItem. Its lettered accessors return its models
     * directly, and its string getters render those models as text.
     */
    public static final class MultibandBand extends ControlBase implements BandHost, BandItem {
        MappedParameter bufferA;
        MappedParameter bufferB;
        ValueModel<Boolean> bypass;
        ValueModel<Float> gain;
        ValueModel<Float> range;
        public ValueModel<Float> knee;
        ValueModel<Float> threshold;
        public ValueModel<Float> attack;
        public ValueModel<Float> release;
        public ValueModel<Float> crossover;
        public ValueModel<Integer> mode;

        /**
         * Zero-based position fixed at construction. The names add one, so index 0 shows as "Band
         * 1" and "B1".
         */
        private final int index;

        public MultibandBand(int i) {
            index = i;
        }


        /**
         * The interface accessors are crossed over. getBufferA returns bufferB and getBufferB
         * returns bufferA. In the same way, getParamF returns attack and getParamH returns knee.
         * Swapping any of these changes the wiring.
         */
        @Override
        public final MappedParameter getBufferA() {
            return bufferB;
        }


        @Override
        public final MappedParameter getBufferB() {
            return bufferA;
        }


        @Override
        public final ValueModel<Float> getParamI() {
            return release;
        }


        @Override
        public final ValueModel<Float> getParamL() {
            return crossover;
        }


        @Override
        public final ValueModel<Float> getParamF() {
            return attack;
        }


        @Override
        public final ValueModel<Float> getParamC() {
            return threshold;
        }


        @Override
        public final ValueModel<Boolean> getBypass() {
            return bypass;
        }


        @Override
        public final ValueModel<Float> getParamE() {
            return gain;
        }


        @Override
        public final ValueModel<Float> getParamG() {
            return range;
        }


        @Override
        public final ValueModel<Float> getParamH() {
            return knee;
        }


        /**
         * Notifications are ignored; a band keeps no derived state to refresh.
         */
        @Override
        public final void onUpdate(Object obj) {
        }


        @Override
        public final String getBandName() {
            return "Band " + (index + 1);
        }


        @Override
        public final String getShortBandName() {
            return "B" + (index + 1);
        }

        /**
         * The label is the long band name, e.g. "Band 3" for index 2.
         */
        @Override
        public final String getLabel() {
            return getBandName();
        }

        /**
         * "Off" while the band is bypassed, "On" otherwise.
         */
        @Override
        public final String getSwitchValue() {
            // Only a bypass model that exists and holds Boolean.FALSE yields "Off". A null model,
            // a null value or TRUE all give "On".
            return bypass != null && Boolean.FALSE.equals(bypass.getValue()) ? "Off" : "On";
        }

        /**
         * The crossover frequency above the band; none for the top band.
         */
        @Override
        public final String getXValue() {
            // A null crossover model gives an empty string. Otherwise the value goes through
            // String.valueOf, so 250.0f becomes "250.0".
            return crossover == null ? "" : String.valueOf(crossover.getValue());
        }

        /**
         * Same rule as getXValue, applied to the threshold model: the result is empty when the
         * model is null.
         */
        @Override
        public final String getYValue() {
            return threshold == null ? "" : String.valueOf(threshold.getValue());
        }
    }
}

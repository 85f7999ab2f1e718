package blob.module;

import blob.block.BlockIndex;
import blob.model2.ValueModel;

/**
 * The settings of a stereo mixer block: its trim, the time, mix and feedback of its delay, its
 * stereo width, its volume and its mode, read from the block's values.
 */
public final class MixerSettings {
    /**
     * The delay time factor of each feedback step: whole, half, quarter, dotted half, dotted
     * quarter and triplet.
     */
    public static final float[] delayRatios = {1f, 0.5f, 0.25f, 0.75f, 0.375f, 2f / 3f};

    private MixerSettings() {
    }

    /**
     * The values of one mixer block, found by their keys.
     */
    public static final class MixerControls {
        public final ValueModel<Float> trim;
        public final ValueModel<Float> delayTime;
        public final ValueModel<Float> delayMix;
        public final ValueModel<Float> delayFeedback;
        public final ValueModel<Float> stereoWidth;
        public final ValueModel<Float> volume;
        public final ValueModel<Integer> mode;

        public MixerControls(BlockIndex<?> block) {
            trim = block.getParam("trim");
            delayTime = block.getParam("time");
            delayMix = block.getParam("mix");
            delayFeedback = block.getParam("fb");
            stereoWidth = block.getParam("width");
            volume = block.getParam("vol");
            mode = block.getParam("mode");
        }
    }
}

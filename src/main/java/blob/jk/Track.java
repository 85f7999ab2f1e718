package blob.jk;

import blob.buffer.Context;

/**
 * Field initialisation order is the read order: 7 positions, root, 4 rotations, 2 scales, 16
 * skipped bytes, then 4 extras. That is 18 keyframes of 12 bytes each plus 16, 232 bytes per
 * track.
 */
public final class Track {
    public final Keyframe[] positions = new Keyframe[7];
    public final Keyframe rootKey;
    public final Keyframe[] rotations = new Keyframe[4];
    public final Keyframe[] scales = new Keyframe[2];
    public final Keyframe[] extras = new Keyframe[4];

    public Track(Context context) {
        for (int i = 0; i < this.positions.length; i++) {
            this.positions[i] = new Keyframe(context);
        }
        this.rootKey = new Keyframe(context);
        for (int i = 0; i < this.rotations.length; i++) {
            this.rotations[i] = new Keyframe(context);
        }
        for (int i = 0; i < this.scales.length; i++) {
            this.scales[i] = new Keyframe(context);
        }
        context.skip(16);
        for (int i = 0; i < this.extras.length; i++) {
            this.extras[i] = new Keyframe(context);
        }
    }

    /**
     * 12-byte record: two ints widened to float, two flag bytes, and two ignored bytes.
     */
    public static final class Keyframe {
        public float startValue;
        public float endValue;
        public boolean flagOn;
        public boolean flagInverted;

        public Keyframe(Context context) {
            this.startValue = context.readInt();
            this.endValue = context.readInt();
            // Any non-zero byte counts as on.
            this.flagOn = context.readByte() != 0;
            this.flagInverted = context.readByte() != 0;
            context.readByte();
            context.readByte();
        }
    }
}

package blob.jk;

import blob.buffer.Context;

/**
 * Field initialisation order is the read order: 7 mix levels, the direct level, 4 FX levels, 2
 * matrix levels, 16 skipped bytes, then 4 group levels. That is 18 levels of 12 bytes each plus
 * 16, 232 bytes per track.
 */
public final class Track {
    public final Level[] mixLevels = new Level[7];
    public final Level direct;
    public final Level[] fxLevels = new Level[4];
    public final Level[] matrixLevels = new Level[2];
    public final Level[] groupLevels = new Level[4];

    public Track(Context context) {
        for (int i = 0; i < this.mixLevels.length; i++) {
            this.mixLevels[i] = new Level(context);
        }
        this.direct = new Level(context);
        for (int i = 0; i < this.fxLevels.length; i++) {
            this.fxLevels[i] = new Level(context);
        }
        for (int i = 0; i < this.matrixLevels.length; i++) {
            this.matrixLevels[i] = new Level(context);
        }
        context.skip(16);
        for (int i = 0; i < this.groupLevels.length; i++) {
            this.groupLevels[i] = new Level(context);
        }
    }

    /**
     * 12-byte record: two ints widened to float, two flag bytes, and two ignored bytes.
     */
    public static final class Level {
        public float level;
        public float trim;
        public boolean flagOn;
        public boolean flagInverted;

        public Level(Context context) {
            this.level = context.readInt();
            this.trim = context.readInt();
            // Any non-zero byte counts as on.
            this.flagOn = context.readByte() != 0;
            this.flagInverted = context.readByte() != 0;
            context.readByte();
            context.readByte();
        }
    }
}

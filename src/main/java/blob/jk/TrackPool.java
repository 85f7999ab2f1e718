/*
 * Reads sixty consecutive Track records from one context, in array order, during construction.
 */
package blob.jk;

import blob.buffer.Context;

public final class TrackPool {
    public final Track[] tracks = new Track[60];

    public TrackPool(Context context) {
        for (int i = 0; i < this.tracks.length; i++) {
            this.tracks[i] = new Track(context);
        }
    }
}

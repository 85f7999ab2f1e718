package blob.ql;

import blob.ef.FloatParam;

/**
 * Stereo pan from 63 left to 63 right in whole steps, centre in the middle.
 */
public final class PanParam extends FloatParam {
    public PanParam() {
        super(-63.0f, 63.0f, 1.0f, "", 0, "Pan", 0.5f);
    }
}

package blob.player;

import blob.model2.ValueModel;

/**
 * Integer-valued streams of a playback source, and seeking where the source supports it.
 */
public interface StreamSource {
    ValueModel<Integer> volumeStream();

    ValueModel<Integer> countStream();

    ValueModel<Integer> meterStream();

    boolean supportsSeek();

    void seek(int index);
}

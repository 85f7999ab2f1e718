package blob.player;

import blob.model2.ValueModel;

/**
 * Integer-valued streams plus a readiness flag for a playback source.
 */
public interface StreamSource {
    ValueModel<Integer> volumeStream();

    ValueModel<Integer> muteStream();

    ValueModel<Integer> positionStream();

    boolean isReady();

    void setVolume(int volume);
}

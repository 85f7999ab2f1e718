package blob.player;

import blob.model2.ValueModel;
import blob.collections.ObservableList;
import blob.mixer20.ChannelController;
import blob.bound.BoundedParameter;
import blob.channel.Channel;
import blob.meter.MeterValue;
import blob.assets.Asset;
import blob.channels.ChannelModel;

public interface Player extends StreamSource {
    /**
     * Implementations override this to report their own device name.
     */
    default String deviceName() {
        return "USB Player";
    }

    ValueModel<TransportState> playState();

    ValueModel<TransportState> fastForwardState();

    ValueModel<TransportState> rewindState();

    ValueModel<TransportState> secondaryState();

    ValueModel<TransportState> tertiaryState();

    ValueModel<TransportState> recordState();

    ValueModel<TransportState> stopState();

    /**
     * Optional streams default to null; callers must check before use.
     */
    default ValueModel<String> labelStream() {
        return null;
    }

    ValueModel<String> titleStream();

    ValueModel<Integer> modeStream();

    /**
     * Entries are either fixed text or text read live from a bound model.
     */
    ObservableList<? extends TextSource> itemsSource();

    default ValueModel<Float>[] floatStreams() {
        return null;
    }

    default ObservableList<String> labelList() {
        return null;
    }

    default ValueModel<String> subtitleStream() {
        return null;
    }

    /**
     * Length, position and remaining time of the current item; null where the player has none.
     */
    default ValueModel<Integer> getDuration() {
        return null;
    }

    default ValueModel<Integer> getPosition() {
        return null;
    }

    default ValueModel<Integer> getEndTime() {
        return null;
    }

    /**
     * The entry of labelList that is selected as the source; null where the player has no
     * sources.
     */
    default ValueModel<String> getSelectedSource() {
        return null;
    }

    /**
     * Index of the selected entry of itemsSource; null where the player has no selection.
     */
    default ValueModel<Integer> getSelectedTrack() {
        return null;
    }

    /**
     * The levels of the player's meters, inputs first and then outputs, two a side; null where the
     * player has no meters.
     */
    default MeterValue[] getLevels() {
        return null;
    }

    /**
     * The channel a strip view shows beside the player, drawn in the given font; null where the
     * player plays into no channel of its own.
     */
    default ChannelModel getChannel(Asset<?> font) {
        return null;
    }

    void setMode(int mode);

    /**
     * Bounded output parameters exposed by the player.
     */
    BoundedParameter[] outputs();

    Channel createChannel(ChannelController<?> controller);

    void setSelection(int i);
}

package blob.card;

import blob.collections.ObservableList;
import blob.model2.ValueModel;
import blob.recording.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * The state and commands of an XLive recorder card: the card type, its SD slots, sessions and
 * markers, the transport and the routing of its playback and USB channels.
 */
public final class XLiveCard {
    public static final int MAX_MARKERS = 100;

    public final CardParam<Integer> cardType = new CardParam<>(0);
    public final CardParam<Integer> sdSlot = new CardParam<>(0);
    public final CardParam<Integer> sessionNumber = new CardParam<>(0);
    public final CardParam<Integer> trackCount = new CardParam<>(0);
    public final CardParam<Integer> length = new CardParam<>(0);
    public final CardParam<Integer> position = new CardParam<>(0);
    public final CardParam<Integer> markerPosition = new CardParam<>(0);
    public final CardParam<Integer> recordTime = new CardParam<>(0);
    public final CardParam<Integer> remainingTime = new CardParam<>(0);
    public final CardParam<Integer> currentSession = new CardParam<>(0);
    public final CardParam<Integer> currentMarker = new CardParam<>(0);
    public final CardParam<Integer> playbackSource = new CardParam<>(0);
    public final CardParam<Integer> cardMode = new CardParam<>(0);
    public final CardParam<Integer> usbChannels = new CardParam<>(0);
    public final List<CardParam<Integer>> sdStates = new ArrayList<>();

    public final CardParam<Integer> selectSession = new CardParam<>(0);
    public final CardParam<Integer> deleteSession = new CardParam<>(0);
    public final CardParam<Integer> selectMarker = new CardParam<>(0);
    public final CardParam<Integer> updateMarker = new CardParam<>(0);
    public final CardParam<Integer> deleteMarker = new CardParam<>(0);
    public final CardParam<Boolean> formatCard = new CardParam<>(Boolean.FALSE);

    public final CardParam<Boolean> addMarker = new CardParam<>(Boolean.FALSE);
    public final CardParam<Boolean> stop = new CardParam<>(Boolean.FALSE);
    public final CardParam<Boolean> record = new CardParam<>(Boolean.FALSE);
    public final CardParam<Boolean> play = new CardParam<>(Boolean.FALSE);
    public final CardParam<Boolean> pause = new CardParam<>(Boolean.FALSE);
    public final CardParam<Boolean> rewind = new CardParam<>(Boolean.FALSE);

    public final ObservableList<Session> sessions = new ObservableList<>();
    public final ObservableList<ValueModel<Integer>> markers = new ObservableList<>();
    public final List<CardParam<Integer>> markerTimes = new ArrayList<>();

    public XLiveCard() {
        sdStates.add(new CardParam<>(0));
        sdStates.add(new CardParam<>(0));
        for (int i = 0; i < MAX_MARKERS; i++) {
            markerTimes.add(new CardParam<>(0));
        }
    }

    /**
     * The name of the current session, or null when no session of the list is selected.
     */
    public String getSessionName() {
        int index = currentSession.get() - 1;
        if (index < 0 || index >= sessions.size()) return null;
        return sessions.get(index).getName();
    }
}

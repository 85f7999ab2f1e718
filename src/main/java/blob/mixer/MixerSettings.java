package blob.mixer;

import blob.bound.BoundedParameter;
import blob.channel.Channel;
import blob.collections.ObservableList;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.player.Player;
import blob.player.TextSource;
import blob.player.TransportState;

/**
 * The state of the recording card in the console's expansion slot: the card's type, whether its
 * two SD slots are linked, and the sessions, markers, transport and capacity of each slot.
 */
public final class MixerSettings {
    public final Card card = new Card();
    public final ChannelSetup channelSetup = new ChannelSetup();
    public final SettingsState[] cardStates = {new SettingsState(), new SettingsState()};

    /**
     * The card in the expansion slot.
     */
    public static final class Card {
        public final ValueModel<String> type = ParamFactory.create("");

        public String getType() {
            return type.getValue();
        }
    }

    /**
     * Whether the two SD slots record as one.
     */
    public static final class ChannelSetup {
        public final ValueModel<Boolean> selection = ParamFactory.create(Boolean.FALSE);
    }

    /**
     * Told of an action the user takes on a slot, with its value: a one-based index or a new name.
     */
    public interface StateAction<T> {
        void onStateChanged(T value, SettingsState state);
    }

    /**
     * A recorded session on an SD card.
     */
    public static final class SettingsSlot {
        public String name;
        public String message;

        public SettingsSlot(String name, String message) {
            this.name = name;
            this.message = message;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * One SD slot: its sessions and markers with their selections, its transport, the position in
     * the current session, its status and its capacity.
     */
    public static final class SettingsState implements Player {
        public final ValueModel<Integer> selectedMarker = ParamFactory.create(-1);
        public final ValueModel<Integer> selectedSession = ParamFactory.create(-1);
        public final ObservableList<String> markers = new ObservableList<>();
        public final ObservableList<SettingsSlot> sessions = new ObservableList<>();
        public StateAction<Integer> undoListener;
        public StateAction<Integer> deleteMarkerListener;
        public StateAction<Integer> deleteSessionListener;
        public StateAction<String> renameSessionListener;
        public final ValueModel<Integer> markFlag = ParamFactory.create(0);
        public final ValueModel<TransportState> transport1State = ParamFactory.create(new TransportState());
        public final ValueModel<TransportState> transport2State = ParamFactory.create(new TransportState());
        public final ValueModel<TransportState> transport3State = ParamFactory.create(new TransportState());
        public final ValueModel<TransportState> transport4State = ParamFactory.create(new TransportState());
        public final ValueModel<TransportState> transport5State = ParamFactory.create(new TransportState());
        /** Length of the current session. */
        public final ValueModel<Integer> numerator = ParamFactory.create(0);
        /** Position in the current session. */
        public final ValueModel<Integer> denominator = ParamFactory.create(0);
        /** Time left to the end of the current session. */
        public final ValueModel<Integer> endTime = ParamFactory.create(0);
        public String[] labels = new String[0];
        public final ValueModel<String> statusModel = ParamFactory.create("");
        public final ValueModel<Integer> channels = ParamFactory.create(0);
        public final ValueModel<Integer> capacity = ParamFactory.create(0);
        public final ValueModel<Integer> remaining = ParamFactory.create(0);
        public final ValueModel<String> title = ParamFactory.create("");
        public final ValueModel<Integer> mode = ParamFactory.create(0);
        public final ValueModel<Integer> volume = ParamFactory.create(0);
        public final ValueModel<Integer> meter = ParamFactory.create(0);

        @Override
        public ValueModel<TransportState> recordState() {
            return transport1State;
        }

        @Override
        public ValueModel<TransportState> playState() {
            return transport2State;
        }

        @Override
        public ValueModel<TransportState> stopState() {
            return transport3State;
        }

        @Override
        public ValueModel<TransportState> rewindState() {
            return transport4State;
        }

        @Override
        public ValueModel<TransportState> fastForwardState() {
            return transport5State;
        }

        @Override
        public ValueModel<TransportState> secondaryState() {
            return transport4State;
        }

        @Override
        public ValueModel<TransportState> tertiaryState() {
            return transport5State;
        }

        @Override
        public ValueModel<String> titleStream() {
            return title;
        }

        @Override
        public ValueModel<Integer> modeStream() {
            return mode;
        }

        @Override
        public ObservableList<? extends TextSource> itemsSource() {
            return null;
        }

        @Override
        public ObservableList<String> labelList() {
            return markers;
        }

        @Override
        public ValueModel<Integer> getDuration() {
            return numerator;
        }

        @Override
        public ValueModel<Integer> getPosition() {
            return denominator;
        }

        @Override
        public ValueModel<Integer> getEndTime() {
            return endTime;
        }

        @Override
        public void setMode(int mode) {
            this.mode.update(mode, this);
        }

        @Override
        public BoundedParameter[] outputs() {
            return new BoundedParameter[0];
        }

        @Override
        public Channel createChannel(ChannelController<?> controller) {
            return null;
        }

        @Override
        public void setSelection(int i) {
            selectedSession.update(i, this);
        }

        @Override
        public ValueModel<Integer> volumeStream() {
            return volume;
        }

        @Override
        public ValueModel<Integer> countStream() {
            return channels;
        }

        @Override
        public ValueModel<Integer> meterStream() {
            return meter;
        }

        @Override
        public boolean supportsSeek() {
            return false;
        }

        @Override
        public void seek(int index) {
            selectedMarker.update(index, this);
        }
    }
}

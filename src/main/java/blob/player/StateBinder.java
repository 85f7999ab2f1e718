/*
 * Connects a Player's seven transport button models to an integer stream of state codes. The
 * constructor listens to the stream and binds each non-null button model, so that a null update on
 * it calls setSelection with that button's command code. Each stream change reaches onStateChanged
 * through dataChanged. onStateChanged then writes a fresh TransportState into every button model,
 * setting its active flag, icon index, enabled flag and label, and passing the caller's source
 * along.
 */
package blob.player;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public class StateBinder implements ChangeListener {
    final Player player;
    final ValueModel<Integer> volumeSource;

    public StateBinder(Player player, ValueModel<Integer> volumeStream) {
        this.player = player;
        this.volumeSource = volumeStream;

        // This stream alone drives onStateChanged; the button models are only written by it, never
        // read.
        volumeStream.addListener(this);

        // Command codes: stop 0, play 1, record 2, fast forward 3, rewind 4, tertiary 5, secondary
        // 6. These are not the state codes handled below; for example, command 3 is fast forward
        // while state 3 is recording.
        bindAction(player.fastForwardState(), () -> player.setSelection(3));
        bindAction(player.rewindState(), () -> player.setSelection(4));
        bindAction(player.playState(), () -> player.setSelection(1));
        bindAction(player.recordState(), () -> player.setSelection(2));
        bindAction(player.stopState(), () -> player.setSelection(0));
        bindAction(player.secondaryState(), () -> player.setSelection(6));
        bindAction(player.tertiaryState(), () -> player.setSelection(5));
    }

    // State codes: -1 unavailable, 0 stopped, 1 playing, 2 paused, 3 recording,
    // 4 record paused, 5 fast forward, 6 rewind
    public void onStateChanged(Integer data, Object target) {
        // Code -1 disables every button, labels each N/A and sets none active. Any code outside -1
        // to 6 matches no branch and leaves the buttons as they were.
        if (data.intValue() == -1) {
            sendState(player.fastForwardState(), new TransportState(false, 5, false, "N/A"), target);
            sendState(player.rewindState(), new TransportState(false, 6, false, "N/A"), target);
            sendState(player.playState(), new TransportState(false, 1, false, "N/A"), target);
            sendState(player.recordState(), new TransportState(false, 4, false, "N/A"), target);
            sendState(player.stopState(), new TransportState(false, 3, false, "N/A"), target);
            sendState(player.secondaryState(), new TransportState(false, 7, false, "N/A"), target);
            sendState(player.tertiaryState(), new TransportState(false, 8, false, "N/A"), target);
        } else if (data.intValue() == 0) {
            // Stopped: every button is enabled and only stop is active, with label Stopped.
            sendState(player.fastForwardState(), new TransportState(false, 5, true, ""), target);
            sendState(player.rewindState(), new TransportState(false, 6, true, ""), target);
            sendState(player.playState(), new TransportState(false, 1, true, ""), target);
            sendState(player.recordState(), new TransportState(false, 4, true, ""), target);
            sendState(player.stopState(), new TransportState(true, 3, true, "Stopped"), target);
            sendState(player.secondaryState(), new TransportState(false, 7, true, ""), target);
            sendState(player.tertiaryState(), new TransportState(false, 8, true, ""), target);
        } else if (data.intValue() == 1) {
            // Playing: play is active and record is disabled, while the other buttons stay
            // enabled.
            sendState(player.fastForwardState(), new TransportState(false, 5, true, ""), target);
            sendState(player.rewindState(), new TransportState(false, 6, true, ""), target);
            sendState(player.playState(), new TransportState(true, 1, true, "Playing"), target);
            sendState(player.recordState(), new TransportState(false, 4, false, ""), target);
            sendState(player.stopState(), new TransportState(false, 3, true, ""), target);
            sendState(player.secondaryState(), new TransportState(false, 7, true, ""), target);
            sendState(player.tertiaryState(), new TransportState(false, 8, true, ""), target);
        } else if (data.intValue() == 2) {
            // Paused: play stays active but switches to icon 2 with label Paused, and record stays
            // disabled.
            sendState(player.fastForwardState(), new TransportState(false, 5, true, ""), target);
            sendState(player.rewindState(), new TransportState(false, 6, true, ""), target);
            sendState(player.playState(), new TransportState(true, 2, true, "Paused"), target);
            sendState(player.recordState(), new TransportState(false, 4, false, ""), target);
            sendState(player.stopState(), new TransportState(false, 3, true, ""), target);
            sendState(player.secondaryState(), new TransportState(false, 7, true, ""), target);
            sendState(player.tertiaryState(), new TransportState(false, 8, true, ""), target);
        } else if (data.intValue() == 5) {
            // Fast forward is active with label FFW, and record stays disabled.
            sendState(player.fastForwardState(), new TransportState(true, 5, true, "FFW"), target);
            sendState(player.rewindState(), new TransportState(false, 6, true, ""), target);
            sendState(player.playState(), new TransportState(false, 1, true, ""), target);
            sendState(player.recordState(), new TransportState(false, 4, false, ""), target);
            sendState(player.stopState(), new TransportState(false, 3, true, ""), target);
            sendState(player.secondaryState(), new TransportState(false, 7, true, ""), target);
            sendState(player.tertiaryState(), new TransportState(false, 8, true, ""), target);
        } else if (data.intValue() == 6) {
            // Rewind is active with label REW, and record stays disabled.
            sendState(player.fastForwardState(), new TransportState(false, 5, true, ""), target);
            sendState(player.rewindState(), new TransportState(true, 6, true, "REW"), target);
            sendState(player.playState(), new TransportState(false, 1, true, ""), target);
            sendState(player.recordState(), new TransportState(false, 4, false, ""), target);
            sendState(player.stopState(), new TransportState(false, 3, true, ""), target);
            sendState(player.secondaryState(), new TransportState(false, 7, true, ""), target);
            sendState(player.tertiaryState(), new TransportState(false, 8, true, ""), target);
        } else if (data.intValue() == 3) {
            // Recording: only record and stop are enabled, and record is the active one.
            sendState(player.fastForwardState(), new TransportState(false, 5, false, ""), target);
            sendState(player.rewindState(), new TransportState(false, 6, false, ""), target);
            sendState(player.playState(), new TransportState(false, 1, false, ""), target);
            sendState(player.recordState(), new TransportState(true, 4, true, "Recording"), target);
            sendState(player.stopState(), new TransportState(false, 3, true, ""), target);
            sendState(player.secondaryState(), new TransportState(false, 7, false, ""), target);
            sendState(player.tertiaryState(), new TransportState(false, 8, false, ""), target);
        } else if (data.intValue() == 4) {
            // Record paused: record stays active but takes icon 2, matching the paused play icon;
            // only record and stop stay enabled.
            sendState(player.fastForwardState(), new TransportState(false, 5, false, ""), target);
            sendState(player.rewindState(), new TransportState(false, 6, false, ""), target);
            sendState(player.playState(), new TransportState(false, 1, false, ""), target);
            sendState(player.recordState(), new TransportState(true, 2, true, "Rec paused"), target);
            sendState(player.stopState(), new TransportState(false, 3, true, ""), target);
            sendState(player.secondaryState(), new TransportState(false, 7, false, ""), target);
            sendState(player.tertiaryState(), new TransportState(false, 8, false, ""), target);
        }
    }

    // A null update on a button model requests the matching transport command
    private static void bindAction(ValueModel<TransportState> channel, Runnable callback) {
        // A null model is skipped, so a player may return null for any of the seven buttons.
        if (channel == null) {
            return;
        }

        channel.addListener((data, target) -> {
            // Only a null value runs the command. sendState always writes a new, non-null
            // TransportState, so the state updates from onStateChanged never trigger a command.
            if (data == null) {
                callback.run();
            }
        });
    }

    protected static void sendState(ValueModel<TransportState> state, TransportState value, Object target) {
        if (state == null) {
            return;
        }

        state.update(value, target);
    }

    @Override
    public void dataChanged(Object value, Object source) {
        // The value is cast to Integer and unboxed in onStateChanged, so a null value throws
        // NullPointerException there.
        onStateChanged((Integer) value, source);
    }
}

/*
 * Builds and maintains surround pan controls on the strips of a mixer host, from settings that
 * name a front and a back send channel. applySettings resolves both channels, finds their send
 * entries among the host's channel groups, and for each strip with level and pan faders on both
 * sends creates a PanBinding and adds a "surroundPan" control exposing its X and Y. While enabled,
 * bus events and mute changes on watched mono sends queue a reset and re-apply on the message
 * queue, and a first connect or reconnect re-applies directly. reset undoes the bindings, the mute
 * listeners and the controls.
 */
package blob.surroundpan;

import blob.options.Option;
import blob.api.ApiException;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.connection3.ConnectCause;
import blob.connection3.Event;
import blob.connection3.StateListener;
import blob.defer.EventBridge;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.mix.ServiceContext;
import blob.routing5.ChannelList;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;
import blob.assign.Assignment;
import blob.device.Device;
import blob.params.ParameterDef;

import java.util.ArrayList;
import java.util.List;

public final class SurroundPanner implements EventBridge.EventListener, ChangeListener, StateListener {
    public static final TypedKey<Float> panX = TypedKey.floatKey("x");
    public static final TypedKey<Float> panY = TypedKey.floatKey("y");
    private final ChannelController<?> host;
    public final ServiceContext engine;

    public SurroundSettings settings = new SurroundSettings();
    // properties listened to, kept so the listeners can be removed on reset
    private final List<ValueModel<Boolean>> watchedProperties = new ArrayList<>();
    private final List<PanBinding> pans = new ArrayList<>();

    /**
     * Subscribes to the engine bus with id 1 and to connection state changes from the start, so
     * any bus event or connection change can trigger a rebuild.
     */
    public SurroundPanner(ChannelController<?> host) {
        this.host = host;
        engine = host.deviceConfig;
        engine.getBus().subscribe(1, this);

        //noinspection ThisEscapedInObjectConstruction,ResourceAllocationIgnored
        engine.getStateMachine().addListener(this);
    }

    /**
     * Throws when either assignment is null or either channel is not a send target. Failures
     * inside addPan are swallowed and the settings are stored anyway, so a later rebuild retries
     * them. Earlier bindings are not cleared here; scheduleUpdate calls reset first.
     */
    public final void applySettings(SurroundSettings newSettings) throws ApiException {
        if (!newSettings.valid()) {
            throw new ApiException();
        }

        ChannelList list = host.model.channelList;
        Channel channelA = newSettings.front.resolve(list, this.host);
        Channel channelB = newSettings.back.resolve(list, this.host);

        Option<Device>[] targets = host.channelGroups;
        // find each one of the sends
        Option<Device> sendA = findPan(channelA, targets);
        Option<Device> sendB = findPan(channelB, targets);

        // both sends are required
        if (sendA == null) {
            throw new ApiException(channelA + " is not a mix target");
        } else if (sendB == null) {
            throw new ApiException(channelB + " is not a mix target");
        } else {
            try {
                addPan(sendA, sendB);
            } catch (ApiException e) {
                // pans can be none
            }
            // remember settings
            settings = newSettings;
        }
    }

    /**
     * Frees all listeners and bindings and removes the surround pan parameters from every strip.
     */
    public final void reset() {
        // cancel any bindings
        for (PanBinding binding : pans) {
            binding.panner.unbind();
        }
        pans.clear();

        // cancel any listeners
        for (ValueModel binding : watchedProperties) {
            binding.removeListener(this);
        }

        watchedProperties.clear();

        // remove any pans
        for (Channel strip : host.strips) {
            strip.connection.removeChild("surroundPan", true);
        }
    }

    /**
     * Both sends must be usable and distinct. prepareChannel runs before the distinct check, so a
     * mono send's mute may already be watched when that check throws; reset clears it. Strips
     * lacking any of the four faders are skipped, and if none are left it throws.
     */
    private void addPan(Option<Device> sendA, Option<Device> sendB) throws ApiException {

        Channel front = (Channel) sendA.getValue();
        var channelA = front;
        if (!prepareChannel(channelA))
            throw new ApiException(channelA + " is not stereo");
        var channelB = (Channel) sendB.getValue();
        if (!prepareChannel(channelB))
            throw new ApiException(channelB + " is not stereo");
        if (channelA == channelB) {
            throw new ApiException("Must be different channels");
        }

        for (Channel strip : host.strips) {

            // panA holds the front send's level and pan on this strip, panB the back send's; the
            // binding gets them in the order first level, first pan, second level, second pan.
            var panA = host.resolveFader(strip, sendA.id);
            var panB = host.resolveFader(strip, sendB.id);
            if (panA.pan == null || panA.level == null || panB.level == null || panB.pan == null) {
                continue;
            }
            var panner = new PanBinding(new PanBinding.StereoPanner(strip, panA.level, panA.pan, panB.level, panB.pan));
            pans.add(panner);
            var control = new ControlBase();
            ParameterDef definition = control.getAttributes();
            definition.name = "surroundPan";
            ParameterDef flagged = definition.editable(false);
            flagged.kind = 18;
            flagged.label = "Surround Pan";
            control.bind(panX, panner.xPan).label = "X";
            control.bind(panY, panner.yPan).label = "Y";
            strip.connection.add(control, true);
        }
        if (pans.isEmpty()) {
            throw new ApiException("No pan or level for sends to busses. Make sure they are correctly linked");
        }
    }

    /**
     * Stereo channels pass at once. A mono channel passes only if it has state, and then its mute
     * is watched so a mute change rebuilds the pans; without state it fails.
     */
    private boolean prepareChannel(Channel front) {
        if (front.stereo) {
            return true;
        } else if (front.state != null) {
            var mute = front.state.mute;
            watchedProperties.add(mute);
            mute.addListener(this);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onEvent(int event, Object mutationManager, Object channelToMutate) {
        scheduleUpdate();
    }

    /**
     * Only a first connect or a reconnect with panning enabled re-applies the settings; any
     * failure leaves them unapplied.
     */
    @Override
    public final void onStateChanged(Event cause, Object autoSender) {
        ConnectCause connect = cause.getType();
        if (connect != ConnectCause.RE_CONNECTED && connect != ConnectCause.FIRST_CONNECT) return;
        if (!settings.enabled) return;
        try {
            applySettings(settings);
        } catch (Assignment.ChannelNotFoundException | Assignment.ChannelResolveException | ApiException e) {
            // settings could not be applied
        }
    }

    /**
     * Does nothing while disabled; otherwise posts a full reset and re-apply to the message queue,
     * so each bus event or mute change rebuilds every binding from scratch.
     */
    private void scheduleUpdate() {
        if (!settings.enabled) return;

        // repost to app thread
        host.deviceConfig.getMsgQueue().post(() -> {
            reset();
            try {
                applySettings(settings);
            } catch (Assignment.ChannelNotFoundException | Assignment.ChannelResolveException | ApiException e) {
                // settings could not be applied
            }
        });
    }

    /**
     * Matches by identity and returns the first group whose value is the channel, or null when
     * there is none.
     */
    private static Option<Device> findPan(Channel channelA, Option<Device>[] targets) {

        for (Option<Device> target : targets) {
            if (target.getValue() == channelA) {
                return target;
            }
        }
        // missing
        return null;
    }

    /**
     * A watched value has changed; reapplies the settings on the app's thread.
     */
    @Override
    public final void dataChanged(Object value, Object source) {
        scheduleUpdate();
    }
}

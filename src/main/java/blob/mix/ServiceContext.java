package blob.mix;

import blob.mixer.DeviceInfo;
import blob.collection.ItemCollection;
import blob.mute.BaseMuteGroup;
import blob.anf.DeviceProfile;
import blob.mix2.ChannelManager;
import blob.connection3.StateMachine;
import blob.connection3.StateListener;
import blob.mixer20.ChannelController;
import blob.defer.EventBridge;
import blob.cg.StateClient;
import blob.edit.EditContext;
import blob.editor.MixerEditor;
import blob.rfmodel.RfModel;
import blob.autogain.GainControl;
import blob.macro2.MacroManager;
import blob.midi3.MidiDeviceManager;
import blob.model.ModelProvider;
import blob.prefs.Preferences;
import blob.routing.Router;
import blob.settings7.GlobalSettings;
import blob.settings.SettingsStore;
import blob.async.TaskQueue;
import java.util.Collections;
import java.util.List;

/**
 * Central accessor for the mixer's shared services; getters may return null until a session has
 * started.
 */
public interface ServiceContext {

    TaskQueue getMsgQueue();

    StateMachine getStateMachine();

    default List<StateListener> getListeners() {
        return getStateMachine().getListeners();
    }

    EventBridge getBus();

    Router getRouter();

    ServiceContext getContext();

    ChannelController<?> getPlayer();

    EditContext getProject();

    GlobalSettings getDevice();

    ModelProvider getEngine();

    ChannelManager getHandler();

    GainControl getHistory();

    MacroManager getMonitor();

    RfModel getEffectChain();

    /**
     * The device settings kept while the app runs, such as a copied or cut scene file waiting to
     * be pasted.
     */
    SettingsStore settings();

    ChannelState getChannelState();

    /**
     * The device as its meters see it: its track groups and their metered parameters.
     */
    DeviceProfile getProfile();

    /**
     * Builds a fresh view on each call by passing this context to createView.
     */
    default MixerEditor getView() {
        return createView(this);
    }

    MixerEditor createView(ServiceContext serviceContext);

    /**
     * What makes an action from its type name: a view of this context.
     */
    default MixerEditor getActionRegistry() {
        return getView();
    }

    MidiDeviceManager getMidiDriver();

    /**
     * The session's mode: true while it runs offline, without a console.
     */
    default boolean getMode() {
        EditContext project = getProject();
        return project != null && project.settings != null && project.settings.offline;
    }

    StateClient<?> getDisplay();

    Preferences getSettings();

    /**
     * The queue that runs this context's work in order.
     */
    default TaskQueue scheduler() {
        return getMsgQueue();
    }

    default TaskQueue taskQueue() {
        return getMsgQueue();
    }

    /**
     * The queue the channels a strip builder makes run on (Channel.Sized, Channel.Plain).
     */
    default TaskQueue getSize() {
        return getMsgQueue();
    }

    /**
     * The queue the controller's strips run on; the same as {@link #getSize()}.
     */
    default TaskQueue getExecutor() {
        return getMsgQueue();
    }

    /**
     * Where meter events are subscribed to, by channel.
     */
    default EventBridge getMeterBridge() {
        return getBus();
    }

    default ChannelController<?> getConsole() {
        return getPlayer();
    }

    /**
     * Starts a request that waits for a state of this context's connection.
     */
    default StateRequest.Builder requests() {
        return new StateRequest.Builder(this);
    }

    /**
     * What the surface shows of the mixer, and how its controls respond; the same as
     * getDeviceInfo.
     */
    default DeviceInfo getMetadata() {
        return getDeviceInfo();
    }

    /**
     * The groups the console lists: its mute groups, in its order; empty while it has none.
     */
    default ItemCollection<BaseMuteGroup> getItems() {
        ItemCollection<BaseMuteGroup> items = new ItemCollection<>();
        ChannelController<?> player = getPlayer();
        if (player != null && player.muteGroups != null) {
            Collections.addAll(items.list, player.muteGroups);
        }
        return items;
    }

    /**
     * What a surface shows of the mixer, over the service's engine and its user settings.
     */
    default DeviceInfo getDeviceInfo() {
        return new DeviceInfo(getEngine(), getDevice().userAppSettings);
    }

}

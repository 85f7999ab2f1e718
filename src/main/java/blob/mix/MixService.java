/*
 * Runs one mixer session on top of a shared message queue. The constructor builds the event bus,
 * connection state machine, router and error log over that queue and starts it. initialize then
 * points the device, account and preference settings at storage and loads them. startSession
 * attaches a controller and builds the settings loader, the engine (initEngine), and the MIDI
 * driver, link group, RF model, auto gain and macros (initPlayer). It restores saved settings and
 * publishes these objects into the launcher screen's fields. stop releases those parts and clears
 * the fields; it is posted to the queue when the connection goes IDLE, or by dispose, which then
 * stops the queue.
 */
package blob.mix;

import blob.anf.DeviceProfile;
import blob.store.ActionStore;
import blob.account.AccountSettings;
import blob.analytics.Analytics;
import blob.analytics.AnalyticsEvent;
import blob.analytics.Tracker;
import blob.api.AppApi;
import blob.mix2.ChannelManager;
import blob.connection2.DeviceScanner;
import blob.connection3.ConnectionManager;
import blob.connection3.ConnectionState;
import blob.connection3.Event;
import blob.connection3.StateListener;
import blob.connection3.StateMachine;
import blob.mixer20.ChannelController;
import blob.settings.ControllerSettings;
import blob.settings.SettingsStore;
import blob.defer.EventBridge;
import blob.routing16.DeviceListener;
import blob.routing16.DeviceManager;
import blob.routing16.SlotActivator;
import blob.cg.StateClient;
import blob.binding3.BindingGroup;
import blob.edit.EditContext;
import blob.editor.MixerEditor;
import blob.rfmodel.RfGroup;
import blob.rfmodel.RfModel;
import blob.executors.BackgroundExecutors;
import blob.autogain.AutoGain;
import blob.autogain.DisabledGain;
import blob.autogain.GainControl;
import blob.gangs.ChannelGang;
import blob.gangs.LinkGroup;
import blob.dw.Link;
import blob.logging.Logger;
import blob.macro2.Macro;
import blob.macro2.MacroManager;
import blob.midi3.MidiDeviceManager;
import blob.mididriver.MidiDriver;
import blob.model.ConsoleModel;
import blob.model.ModelProvider;
import blob.net.InterfaceInfo;
import blob.net.NetworkUtils;
import blob.observers.ObserverList;
import blob.callback2.Marker;
import blob.prefs.Preferences;
import blob.queue.ErrorLog;
import blob.routing.Router;
import blob.scene.SceneData;
import blob.settings7.GlobalSettings;
import blob.snapshots.ItemFinder;
import blob.snapshots.LoadListener;
import blob.snapshots.SettingsLoader;
import blob.snapshots.Snapshot;
import blob.startup.StartException;
import blob.storage.AppFolder;
import blob.storage.StorageException;
import blob.storage.StorageManager;
import blob.errors.LoadException;
import blob.store.PersistException;
import blob.async.TaskQueue;
import blob.app.App;
import blob.app.LauncherScreen;
import blob.aqp.MixerView;
import blob.config.ApplicationContext;
import blob.config.ConfigList;
import blob.handler.StateStack;
import blob.stage.ScreenManager;
import blob.window.MainWindow;
import blob.util.Strings;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.util.Collections;

public class MixService implements EventBridge.EventListener, Lifecycle, ServiceContext, StateListener {
    /**
     * Built over this service in the constructor; dispose queues its stop right after the
     * session's stop.
     */
    public final ConnectionManager watcher;
    public final TaskQueue msgQueue;
    public final StateMachine stateMachine;
    public final EventBridge bus;
    public final Router router;
    /**
     * Built over the bus and installed as a global Logger handler by the constructor.
     */
    public final ErrorLog dispatcher;
    public final ChannelState channelState;
    public final DeviceProfile profile = new DeviceProfile();
    public final Preferences prefs;
    public final AppApi helper;
    public final GlobalSettings device;
    public final AccountSettings settings;
    /**
     * Private and never reassigned; settings() returns this same instance for the life of the
     * service.
     */
    private final SettingsStore deviceSettings = new SettingsStore();
    /**
     * project, settingsLoader, player, linker and engine are set by startSession or initEngine and
     * reset to null by stop, so their getters return null outside a session.
     */
    public EditContext project;
    public SettingsLoader settingsLoader;
    public ChannelController<?> player;
    public ChannelManager linker;
    public ModelProvider engine;
    public StateClient<?> appLink;
    /**
     * Never assigned here, yet startSession, initPlayer and stop write its fields without a null
     * check, so it must be set before any of them runs; snapshot is the only method that tolerates
     * null.
     */
    public LauncherScreen screen;
    public MainWindow screenInfo;
    public MixerView view;
    public final BindingGroup bindings = new BindingGroup();
    /**
     * The actions copied on the action boards, under "action", for pasting.
     */
    public final ActionStore copiedActions = new ActionStore();
    /**
     * The channels the scope browsers show, as a bit mask; shared by every browser.
     */
    public final ValueModel<Integer> scopeMask = ParamFactory.create(0);
    public PendingRequest pendingRequest;
    /**
     * Created by initPlayer, saved by releaseResources, released and nulled by stop.
     */
    public LinkGroup controller;
    /**
     * Starts as a DisabledGain and stop resets it to one, so this class never leaves it null;
     * initPlayer swaps in AutoGain only for online sessions.
     */
    public GainControl history;
    /**
     * Present only in online sessions; registered with both the observer list and the settings
     * loader.
     */
    public MacroManager monitor;
    public StorageManager storageProvider;
    public MidiDeviceManager midiDriver;
    /**
     * Created by initPlayer only when the session is not offline. Its presence decides whether
     * startSession builds the DeviceManager and what RF count the analytics event reports.
     */
    public RfModel fxChain;
    /**
     * Built only when fxChain exists; stop detaches its listeners and drops it.
     */
    public DeviceManager automation;
    public Marker settingsPolicy;

    /**
     * Holds the macro manager and MIDI manager while a session runs; stop empties it in one step.
     */
    public final ObserverList observers;
    public final Projects projects = new Projects(this);

    /**
     * Builds the shared parts in dependency order: the bus and state machine take msgQueue, the
     * router takes both of them, and the error log takes the bus. Only after that is this service
     * added as a state listener, the queue started and the bus subscription made.
     */
    public MixService(GlobalSettings globalSettings, TaskQueue msgQueue, StorageManager storage) {
        settingsPolicy = new Marker.MarkerImpl();
        prefs = new Preferences();
        helper = new AppApi();
        settings = new AccountSettings();
        history = new DisabledGain();
        channelState = new ChannelState();
        observers = new ObserverList();
        device = globalSettings;
        // Hands the preferences the same userAppSettings object the global settings hold, so a
        // change through either is seen by both.
        prefs.mixerSettings = globalSettings.userAppSettings;
        this.msgQueue = msgQueue;
        storageProvider = storage;
        new Logger(4, "EventBus");
        bus = new EventBridge(msgQueue);
        stateMachine = new StateMachine(msgQueue);
        router = new Router(bus, stateMachine, msgQueue);
        watcher = new ConnectionManager(this);
        dispatcher = new ErrorLog(bus);
        Logger.addHandler(dispatcher);
        stateMachine.addListener(this);
        msgQueue.start();
        bus.subscribe(1, this);
    }


    @Override
    public final TaskQueue getMsgQueue() {
        return msgQueue;
    }

    @Override
    public final StateMachine getStateMachine() {
        return stateMachine;
    }

    @Override
    public final EventBridge getBus() {
        return bus;
    }

    @Override
    public final Router getRouter() {
        return router;
    }

    @Override
    public final ServiceContext getContext() {
        return this;
    }

    /**
     * Null until startSession assigns it and again after stop.
     */
    @Override
    public final ChannelController<?> getPlayer() {
        return player;
    }

    @Override
    public final EditContext getProject() {
        return project;
    }

    /**
     * Unlike most getters here it is not final, so a subclass may answer with other settings.
     */
    @Override
    public GlobalSettings getDevice() {
        return device;
    }

    @Override
    public final ModelProvider getEngine() {
        return engine;
    }

    @Override
    public final ChannelManager getHandler() {
        return linker;
    }

    @Override
    public final GainControl getHistory() {
        return history;
    }

    @Override
    public final MacroManager getMonitor() {
        return monitor;
    }

    @Override
    public final RfModel getEffectChain() {
        return fxChain;
    }

    @Override
    public final ChannelState getChannelState() {
        return channelState;
    }

    @Override
    public final DeviceProfile getProfile() {
        return profile;
    }

    /**
     * Ignores its argument and always builds the meter against this service, so player must
     * already be set by startSession.
     */
    @Override
    public MixerEditor createView(ServiceContext view) {
        return player.createMeter(this);
    }

    @Override
    public final MidiDeviceManager getMidiDriver() {
        return midiDriver;
    }

    @Override
    public final StateClient<?> getDisplay() {
        return appLink;
    }

    @Override
    public final Preferences getSettings() {
        return prefs;
    }

    @Override
    public final SettingsStore settings() {
        // Returns the private store created with the service, the same object on every call.
        return deviceSettings;
    }

    /**
     * Storage must be initialized before the three setStorage calls, since each reads
     * storageProvider.getStorage().
     */
    @Override
    public final void initialize() throws StorageException {
        storageProvider.initStorage();
        device.setStorage(storageProvider.getStorage());
        settings.setStorage(storageProvider.getStorage());
        prefs.setStorage(storageProvider.getStorage());
        // Device and account settings share one try: a missing file counts as a first run and is
        // skipped silently, other IO errors are only logged. In both cases, if device.load throws,
        // settings.load never runs.
        try {
            device.load();
            settings.load();
        } catch (FileNotFoundException ignored) {
        } catch (IOException e) {
            Logger.warn("MixService", "Could not load global settings: " + e.getMessage());
        }
        // Any IO failure loading preferences, including a missing file, is ignored and the
        // defaults stay.
        try {
            prefs.load();
        } catch (IOException ignored) {
        }
        // The session id is handed to the API helper only when the account has a nonzero end and a
        // non-null sid. With end at 0, the helper is left without one.
        AccountSettings proxy = settings;
        if (proxy.end != 0L && proxy.sid != null) {
            helper.setSessionId(settings.sid);
        }
    }

    @Override
    public final void onStateChanged(Event event, Object extra) {
        // The stop is queued rather than run here, so it executes on the message queue in order
        // with work already posted.
        if (event.is(ConnectionState.IDLE)) {
            msgQueue.post(this::stop);
        }
    }

    @Override
    public final void dispose() {
        Analytics.getInstance().track(new AnalyticsEvent("srv", "dispose"));
        // Shares this object's lock with startSession, so a dispose cannot interleave with a
        // session start.
        synchronized (this) {
            // With the queue already stopped, nothing more can be posted: dispose returns quietly
            // when no player is attached and throws when one still is.
            if (!msgQueue.running) {
                if (player == null) {
                    return;
                }
                throw new RuntimeException("");
            }
            // Queues the session's stop ahead of the connection manager's stop, then asks the
            // queue to stop gracefully; an interrupt while waiting is swallowed.
            msgQueue.post(this::stop);
            msgQueue.post((Runnable) watcher::stop);
            try {
                msgQueue.stopGracefully();
            } catch (InterruptedException ignored) {
            }
        }
    }

    public void stop() {
        // Refreshes, then resets the three selections: PEQ index back to 0, channel and selected
        // value to null.
        ChannelState state = channelState;
        state.selectedValue.refresh();
        state.peqSelect.refresh();
        state.channelSelect.refresh();
        state.peqSelect.update(0, null);
        state.channelSelect.update(null, null);
        state.selectedValue.update(null, null);
        // Autosave runs only with an attached player. A failed save is logged and the project is
        // still released.
        if (player != null) {
            try {
                autoSave();
            } catch (IOException e) {
                Logger.warn("MixService", "Could not autosave: " + e.getMessage());
            }
            player.release(project);
        }

        // Each part below is closed and its field nulled, so a second stop finds nothing left to
        // release.
        if (fxChain != null) {
            fxChain.close();
            fxChain = null;
            screen.rfModel = null;
        }

        // Detaches the device manager from its channel table, then disposes and clears its
        // observers under the manager's own lock.
        if (automation != null) {
            DeviceManager auto = automation;
            auto.deviceTable.channels.removeListener(auto);
            synchronized (auto) {
                for (DeviceManager.Observer observer : auto.observers) {
                    observer.dispose();
                }
                auto.observers.clear();
            }

            // Detaches each slot binding from its channel and gives every linked range's start
            // model the binding as its context, then empties the slot list.
            for (DeviceManager.SlotBinding slotBinding : auto.slots) {
                DeviceManager.SlotBinding binding = slotBinding;
                if (binding.channel != null) {
                    binding.channel.removeListener(binding);
                }

                for (Link link : binding.entries) {
                    ValueModel model = link.getRange().start();
                    if (model != null) {
                        model.setContext(binding);
                    }
                }
            }

            SlotActivator activator = auto.activator;

            auto.slots.clear();
            automation = null;
        }

        // Removes the macro manager from the state machine before stopping each macro, so no state
        // change reaches it mid-teardown.
        if (monitor != null) {
            MacroManager macro = monitor;
            macro.context.getStateMachine().removeListener(macro);
            macro.connected = false;
            for (Macro macroItem : macro.macros) {
                macroItem.stop();
            }
            monitor = null;
        }

        if (midiDriver != null) {
            midiDriver.shutdown();
            midiDriver = null;
        }

        if (appLink != null) {
            appLink.onStop();
            appLink = null;
        }

        if (linker != null) {
            ChannelManager manager = linker;
            manager.notifier.unsubscribe(1, manager);
            manager.clearChannels();
            linker = null;
        }

        // Deactivates the link group. wasLinked records whether quick gang was on, and quick gang
        // is then switched off. Every gang is released and the group stops listening to its
        // events.
        if (controller != null) {
            LinkGroup group = controller;
            LinkGroup groupRef = group;
            group.active.update(Boolean.FALSE, groupRef);
            if (groupRef.quickGang.getValue()) {
                groupRef.wasLinked = true;
                groupRef.quickGang.update(Boolean.FALSE, groupRef);
            } else {
                groupRef.wasLinked = false;
            }
            for (final ChannelGang gang : groupRef.gangs) {
                gang.release();
            }
            groupRef.events.removeListener(groupRef);
            controller = null;
        }

        // Clears the session-wide observer list and every screen field startSession filled. The
        // mixer's channel list gets an empty array rather than null, and history falls back to
        // DisabledGain.
        observers.items.clear();
        settingsLoader = null;
        screen.presets = null;
        screen.session = null;
        screen.settings = screen.editContext = null;
        screen.device = null;
        screen.fxPresets = null;
        engine = null;
        history = new DisabledGain();
        project = null;
        player = null;
        screen.controller = screen.channel = screen.channels = screen.channelController = screen.layout = null;
        screen.mixer.channels = new blob.channel.Channel[0];
        screen.channelManager = null;
        screen.layerController = null;

        Analytics.getInstance().track(new AnalyticsEvent("srv", "consoleStopped"));
    }

    /**
     * Skipped entirely when there are no device settings.
     */
    public final void autoSave() throws IOException {
        if (device == null) {
            return;
        }

        // Device, project and link group are saved on every call. The scene is saved only when
        // autosave is due and a player is attached, and a PersistException from that save is
        // ignored.
        releaseResources();
        if (!device.userAppSettings.isAutosaveDue()) {
            return;
        }
        ChannelController<?> playerRef = player;
        if (playerRef == null) {
            return;
        }

        SceneData paramSet = playerRef.getSceneData();

        try {
            settingsLoader.save(paramSet);
        } catch (PersistException ignored) {
        }
    }

    /**
     * Saves device settings first, then the project and link group when present. An IOException
     * from device.save stops the method before either of the others is saved.
     */
    public final void releaseResources() throws IOException {
        if (device == null) {
            return;
        }
        device.save();

        if (project != null) {
            project.save();
        }

        if (controller != null) {
            controller.save();
        }
    }

    /**
     * The settings loader must exist before initEngine and initPlayer, which register their parts
     * with it. The controller must be started before its lock and strips are read, and strips must
     * hold at least one entry for the first channel selection.
     */
    public synchronized void startSession(EditContext editContext, ChannelController<?> channelController, ControllerSettings controllerSettings) throws StartException {
        project = editContext;
        try {
            AppFolder appFolder = StorageManager.requireReady(storageProvider.profileStorage(channelController.model));
            settingsLoader = new SettingsLoader(appFolder, device, editContext);
        } catch (StorageException ex) {
            Logger.warn("MixService", "Storage not ready!");
            settingsLoader = new SettingsLoader(null, device, editContext);
        }
        // Clears the layout manager before registering it again, so layouts from an earlier
        // session are dropped.
        screen.layoutManager.clear();
        settingsLoader.register(screen.layoutManager);
        screen.presets = new blob.presets.SettingsStore(settingsLoader);
        screen.session = screen.presets.session;
        screen.settings = screen.editContext = editContext;

        editContext.settings = controllerSettings;
        channelController.start(editContext, this, storageProvider, channelState);
        screen.fxPresets = channelController.lock.get(blob.presets4.FxPresetManager.class);
        channelState.channelSelect.update(channelController.strips[0], this);
        player = channelController;
        // Wraps the controller's connection in a fresh channel on the queue and publishes it as
        // the session's project value.
        blob.channel.Channel console = new blob.channel.Channel(msgQueue);
        console.paramTree = channelController.connection;
        screen.session.project.update(console, this);
        screen.controller = screen.channel = screen.channels = screen.channelController = screen.layout = channelController;
        screen.mixer.channels = channelController.strips;
        screen.device = new blob.config.DeviceConfig(channelController, device.userAppSettings);
        // initEngine must run first: initPlayer registers further parts with the same loader, and
        // the PlaybackListener below needs engine set.
        initEngine(channelController, controllerSettings);
        initPlayer(channelController, controllerSettings);
        PlaybackListener playback = new PlaybackListener(engine);
        // Restore the saved settings; otherwise try the last preset, then "default"
        loadSettings:
        try {
            // Falls back in order. First comes the last saved state. Next comes the stored preset
            // name, tried only when autosave is not due and the name is not empty. Last comes
            // "default". Example: restoreLast fails, autosave is not due and the name is "live"
            // with no file. The name is set to "default", then "default" is loaded and the name is
            // set again.
            if (!settingsLoader.restoreLast(playback)) {
                String lastPreset;
                if (!settingsLoader.globalSettings.userAppSettings.isAutosaveDue()
                        && !Strings.isEmpty(lastPreset = settingsLoader.context.presetName.getValue())) {
                    try {
                        settingsLoader.load(lastPreset, playback);
                        break loadSettings;
                    } catch (FileNotFoundException ignored) {
                        SettingsLoader loader = settingsLoader;
                        loader.context.presetName.update("default", loader);
                    }
                }

                SettingsLoader loader = settingsLoader;
                loader.load("default", playback);
                settingsLoader.context.presetName.update("default", settingsLoader);
            }
        } catch (FileNotFoundException ignored) {
        } catch (IOException e) {
            Logger.warn("MixService", "Could not load 'default' settings, try loading manually: " + e.getMessage());
            Logger.warn("MixService", "Autosave temporarily disabled!");
            device.userAppSettings.markLayerSavedState();
            settingsLoader.excludeAllFromAutosave();
        } catch (LoadException exc) {
            for (LoadException.Failure failure : exc.failures) {
                Logger.warn("MixService", "Could not load " + failure.item.getDescriptor().name + " settings: " + failure.cause.getMessage());
                Logger.warn("MixService", "Autosave temporarily disabled!");
                device.userAppSettings.markLayerSavedState();
                settingsLoader.excludeFromAutosave(failure.item.getKey());
            }
        }

        // Runs only for online sessions, since fxChain is null offline.
        if (fxChain != null) {
            automation = new DeviceManager(channelController, fxChain, msgQueue);
            automation.refreshAll();
            new DeviceListener(this);
        }
        // An engine that is still empty after loading gets a default entry.
        if (engine.getCount() == 0) {
            engine.createDefault();
        }
        Tracker tracker = Analytics.getInstance();
        AnalyticsEvent event = new AnalyticsEvent("srv", "consoleCreated");
        event.put("midi", String.valueOf(device.userAppSettings.getUsbMidi()));
        // Reports 0 RF devices when the session is offline.
        int rfCount = 0;
        if (fxChain != null) {
            rfCount = fxChain.devices.size();
        }
        event.put("rf", String.valueOf(rfCount));
        tracker.track(event);
    }

    /**
     * Builds the display link; initPlayer calls it only for online sessions, and subclasses may
     * override it.
     */
    protected void initScreen(GlobalSettings globalSettings) {
        appLink = new StateClient<>(globalSettings, this);
    }

    /**
     * The MIDI driver and the link group are set up even offline; everything after the offline
     * check needs the network.
     */
    public void initPlayer(ChannelController<?> channelController, ControllerSettings controllerSettings) {
        // The MIDI port count comes from user settings; a count of 0 leaves the service with no
        // MIDI driver.
        setMidiDriver(device.userAppSettings.getUsbMidi());
        controller = new LinkGroup(channelController, stateMachine);
        screen.quickGang = new App.QuickGangState(controller);
        // A missing or unreadable link file is ignored and the link group keeps its defaults.
        try {
            AppFolder appFolder = StorageManager.requireReady(storageProvider.profileFolder);
            controller.store.setFolder(appFolder);
            controller.load();
        } catch (FileNotFoundException ignored) {
        } catch (IOException ignored) {
        }
        if (controllerSettings.offline) {
            return;
        }
        fxChain = new RfModel();
        // Binds every scanner in every RF group to the interface named in device settings. Any
        // exception is printed, and then fxChain is never registered with the settings loader.
        try {
            RfModel chain = fxChain;
            String nic = device.nic;
            InterfaceInfo info = NetworkUtils.findByName(nic);
            for (RfGroup effectBank : chain.groups) {
                for (DeviceScanner scanner : effectBank.scanners) {
                    scanner.setInterface(info);
                }
            }
            settingsLoader.register(fxChain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initScreen(device);
        screen.rfModel = fxChain;

        // Replaces the DisabledGain placeholder and uses the stored re-gain state.
        history = new AutoGain(channelController, device.userAppSettings.getReGainState());
        monitor = new MacroManager(this);
        observers.register(monitor);
        settingsLoader.register(monitor);
    }

    public void initEngine(ChannelController<?> channelController, ControllerSettings controllerSettings) {
        // The channel manager is built first because the layer state is built over it and then
        // listens to it.
        linker = new ChannelManager(channelController, bus);
        // One object serves as the engine and as the screen's layer controller, model and store,
        // so a change made through any of them is seen by all.
        ModelProvider modelProvider = new blob.layers.LayerState(channelController, linker, device.userAppSettings);
        linker.listeners.add(modelProvider);
        screen.channelManager = linker;
        screen.layerController = modelProvider;
        screen.layerModel = modelProvider;
        screen.layerStore = modelProvider;
        settingsLoader.register(modelProvider);
        engine = modelProvider;
        // When the controller settings list entries, the first entry's index becomes the selection
        // and fader send turns on; an empty list leaves both as they were.
        if (!controllerSettings.entries.isEmpty()) {
            modelProvider.getSelection().update(controllerSettings.entries.get(0).index, this);
            modelProvider.getFaderSend().update(true, this);
        }
    }

    /**
     * A no-op with no driver; otherwise it shuts the driver down and unregisters it from both the
     * observers and the loader, which must be set.
     */
    private void closeMidiDriver() {
        if (midiDriver == null) {
            return;
        }
        midiDriver.shutdown();
        observers.unregister(midiDriver);
        settingsLoader.unregister(midiDriver);
        midiDriver = null;
    }

    /**
     * A count of 0 closes the driver. The same count as now is a no-op. Any other count rebuilds
     * the driver, carrying its settings across in a snapshot. Example: 2 → 4 snapshots the current
     * scene, closes the 2-port driver, builds a 4-port one and restores the snapshot into it.
     */
    public void setMidiDriver(int portCount) {
        if (portCount == 0) {
            closeMidiDriver();
            return;
        }

        MidiDeviceManager current = midiDriver;
        Snapshot result = null;
        if (current != null) {
            if (current.portCount == portCount) {
                return;
            }
            // The snapshot needs a player for its scene data. If taking it fails, result stays
            // null and the new driver starts without restored settings.
            try {
                result = settingsLoader.createSnapshot("midi-driver-change", Collections.singletonList(2), player.getSceneData(), true, false);
            } catch (PersistException ignored) {
            } catch (IOException e) {
                e.printStackTrace();
            }
            closeMidiDriver();
        }

        // With no driver available, the method returns with the old driver already closed and the
        // snapshot dropped.
        MidiDriver driverEntry = BackgroundExecutors.ResourceLoader.loadMidiDriver();
        if (driverEntry == null) {
            return;
        }
        driverEntry.setPortCount(portCount);
        MidiDeviceManager midiDeviceManager = new MidiDeviceManager(driverEntry, this);
        observers.register(midiDeviceManager);
        midiDeviceManager.portCount = portCount;
        settingsLoader.register(midiDeviceManager);
        midiDriver = midiDeviceManager;

        // No restore on a first setup, since no earlier driver existed to snapshot.
        if (current != null && result != null) {
            try {
                settingsLoader.restoreSnapshot(result, Collections.singletonList(2), false);
            } catch (IOException | LoadException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The launcher screen's back stack, oldest frame first, each frame with its screen id and saved
     * state; the current screen first saves its state into the top frame.
     */
    public ApplicationContext snapshot() {
        ApplicationContext saved = new ApplicationContext();
        ConfigList frames = new ConfigList();
        // With no screen or view, the result still holds an empty "as" list.
        if (screen != null && screen.view != null) {
            ScreenManager manager = screen.view.getScreenManager();
            StateStack stack = manager.getBackStack();
            // Holds the stack's lock so no frame is pushed or popped while the list is copied.
            synchronized (stack) {
                if (manager.current != null && stack.hasEntries()) {
                    // Writes the current screen's live state into the top frame first, so the copy
                    // includes it.
                    manager.current.saveState(stack.frames.peek().state);
                }
                for (StateStack.Frame frame : stack.frames) {
                    // Each frame's state is copied, so later changes to the live stack do not
                    // alter the saved list.
                    frames.add(new ApplicationContext().put("i", frame.id).put("s", frame.state.copy()));
                }
            }
        }
        saved.put("as", frames);
        return saved;
    }

    @Override
    public final void onEvent(int eventId, Object payload, Object tag) {
        // Only event id 1 is acted on, and only while a session's engine exists. The engine
        // refreshes and the MIDI driver, if any, resets its feedback.
        switch (eventId) {
            case 1:
                if (engine == null) {
                    return;
                }
                engine.refresh();
                MidiDeviceManager driver = midiDriver;
                if (driver != null) {
                    driver.resetFeedback();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * A request that waits for its answer; timing out ends the wait without an answer.
     */
    public static final class PendingRequest {
        public boolean waiting = true;

        public final void timeout() {
            waiting = false;
        }
    }

    /**
     * Captures the engine once, at construction; startSession builds it after initEngine has set
     * the engine.
     */
    public static final class PlaybackListener implements LoadListener {
        private final ModelProvider engine;

        PlaybackListener(ModelProvider modelProvider) {
            this.engine = modelProvider;
        }

        @Override
        public final void onChanged(ItemFinder data) {
            ModelProvider modelProvider = this.engine;
            // Compares by identity, so only a load of this exact engine can add a default entry to
            // it when it is empty.
            if (modelProvider != data) {
                return;
            }

            if (modelProvider.getCount() == 0) {
                this.engine.createDefault();
            }
        }
    }
}

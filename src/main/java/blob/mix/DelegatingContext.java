/*
 * Wraps another ServiceContext and answers each call by forwarding it to that context. All
 * overrides except getEngine are final, so a subclass can swap only the engine. Interface defaults
 * such as getDeviceInfo call getEngine on the wrapper and pick up that swap. getView builds its
 * view against the wrapper rather than the wrapped context.
 */
package blob.mix;

import blob.anf.DeviceProfile;
import blob.mix2.ChannelManager;
import blob.connection3.StateMachine;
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
import blob.async.TaskQueue;
import blob.settings.SettingsStore;

public class DelegatingContext implements ServiceContext {
    /**
     * Set once by the constructor and never reassigned; every forwarded call reads it.
     */
    private final ServiceContext delegate;

    public DelegatingContext(ServiceContext delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the wrapped context, not this wrapper, so a caller asking for the context steps down
     * one level.
     */
    @Override
    public final ServiceContext getContext() {
        return delegate;
    }

    @Override
    public final ChannelController<?> getPlayer() {
        return delegate.getPlayer();
    }

    @Override
    public final EditContext getProject() {
        return delegate.getProject();
    }

    @Override
    public final GlobalSettings getDevice() {
        return delegate.getDevice();
    }

    /**
     * This is the only override left open to subclasses; getDeviceInfo and any other default that
     * calls getEngine on this wrapper sees the subclass's engine.
     */
    @Override
    public ModelProvider getEngine() {
        return delegate.getEngine();
    }

    @Override
    public final ChannelState getChannelState() {
        return delegate.getChannelState();
    }

    @Override
    public final DeviceProfile getProfile() {
        return delegate.getProfile();
    }

    /**
     * Passes this wrapper, not the delegate, into createView, so the view is built against the
     * wrapper and its getEngine. Calling delegate.getView() would build it against the wrapped
     * context instead.
     */
    @Override
    public final MixerEditor getView() {
        return delegate.createView(this);
    }

    /**
     * Forwards the caller's context unchanged.
     */
    @Override
    public final MixerEditor createView(ServiceContext view) {
        return delegate.createView(view);
    }

    @Override
    public final MidiDeviceManager getMidiDriver() {
        return delegate.getMidiDriver();
    }

    @Override
    public final StateClient<?> getDisplay() {
        return delegate.getDisplay();
    }

    @Override
    public final Preferences getSettings() {
        return delegate.getSettings();
    }

    @Override
    public final TaskQueue getMsgQueue() {
        return delegate.getMsgQueue();
    }

    @Override
    public final StateMachine getStateMachine() {
        return delegate.getStateMachine();
    }

    @Override
    public final EventBridge getBus() {
        return delegate.getBus();
    }

    @Override
    public final Router getRouter() {
        return delegate.getRouter();
    }

    @Override
    public final GainControl getHistory() {
        return delegate.getHistory();
    }

    @Override
    public final MacroManager getMonitor() {
        return delegate.getMonitor();
    }

    @Override
    public final RfModel getEffectChain() {
        return delegate.getEffectChain();
    }

    @Override
    public final ChannelManager getHandler() {
        return delegate.getHandler();
    }

    @Override
    public final SettingsStore settings() {
        return delegate.settings();
    }
}

/*
 * Synchronises with the console on its own thread after start. It first requests every model of
 * the enabled strips and waits until their ids are answered, then, unless the subscribe stage is
 * skipped, subscribes to the value handlers in two passes. Each stage is carried out by a
 * SyncHandler worker swapped in turn: idle, then pending ids, then a forced subscription and a
 * quiet one. Incoming models and events go to the current worker and count toward a percentage
 * shown through the listener. On timeout the sync fails with the stage and the worker's
 * description, and stop cancels the worker and detaches the task from the transport's controller.
 */
package blob.session2;

import blob.channel3.ChannelRegistry;
import blob.zl.BaseSubscription;
import blob.zl.ControlHandle;
import blob.zi.StatusListener;
import blob.mixer20.ChannelController;
import blob.handler2.HandlerRegistry;
import blob.model.ConsoleModel;
import blob.protocol.Packet;
import blob.packet.PacketListener;
import blob.transport.Transport;
import blob.util.ListUtil;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class SyncTask
extends ControlHandle
implements PacketListener, Runnable
{
    private final Transport host;
    /**
     * Extra models added with addObject; they are requested along with the strip models.
     */
    private final List<ConsoleModel> pending = new ArrayList<>();
    /**
     * Starts idle, so onModel, onEvent and stop have a worker to call before run begins.
     */
    private SyncHandler worker = new IdleSync();
    /**
     * Progress counters, reset at each stage: the percent is doneCount * 100 / totalCount rounded,
     * so 3 of 8 gives 37.5, which rounds to 38.
     */
    private int doneCount = 0;
    private int totalCount = 0;
    /**
     * Name of the current stage, used in the progress text and the timeout message.
     */
    private String stage = "";
    private boolean skipSubscribe;

    /**
     * Set by the session before start: the handler registry whose handlers are subscribed, the
     * registry whose channels are requested, and the console whose strip flags decide which models
     * are left out.
     */
    HandlerRegistry store;
    ChannelRegistry effects;
    ChannelController<?> device;

    SyncTask(final Transport host)
    {
        super(18000);
        this.host = host;
    }

    public final void setSkipSubscribe(final boolean skipSubscribe) {
        this.skipSubscribe = skipSubscribe;
    }

    /**
     * The console whose enabled strips the sync requests the models of.
     */
    public final void setSource(final ChannelController<?> source) {
        this.device = source;
    }

    /**
     * Passes the progress and a failure of the sync on to the session's listener, as status
     * text.
     */
    public final void setListener(final StatusListener status) {
        // Progress is reported as the stage and percent, such as "subscribe1 40%", with true;
        // finishing reports the stage at 100% with false.
        this.listener = new Listener() {
            @Override
            public void onProgress(final ControlHandle handle, final int percent) {
                status.onStatusChanged(stage + " " + percent + "%", true);
            }

            @Override
            public void onFinished(final ControlHandle handle) {
                status.onStatusChanged(stage + " 100%", false);
            }

            @Override
            public void onFailed(final ControlHandle handle, final String message) {
                status.onError(message);
            }
        };
    }

    public final void addObject(final ConsoleModel buffer) {
        this.pending.add(buffer);
    }

    @Override
    public final void start()
    {
        // Each start spawns a new thread named DataSync that runs run().
        new Thread(this, "DataSync").start();
    }

    @Override
    public final void run()
    {
        final long start = System.nanoTime();
        stage = "requestIds";
        // The controller's handler points at this task while it runs; stop sets it back to null.
        this.host.controller.handler = this;
        // Models are grouped by strip index so that a whole strip can be dropped below.
        Map<Integer, List<ConsoleModel>> added = new HashMap<Integer, List<ConsoleModel>>();
        {
            final List<ConsoleModel> objects = this.effects.getAllChannels();
            for (final ConsoleModel object : objects)
            {
                List<ConsoleModel> set = added.get(object.getStripIndex());
                if (set == null)
                {
                    set = new ArrayList<ConsoleModel>();
                    added.put(object.getStripIndex(), set);
                }
                set.add(object);
            }
        }
        // models of strips that are not enabled get no id request and no subscription
        final List<ConsoleModel> newModels = new ArrayList<ConsoleModel>();
        // Strip i is matched with the group for strip index i; a disabled strip's models move into
        // newModels, whose names later filter out their handlers.
        for ( int i = 0; i < this.device.strips.length; i++ )
        {
            if ( !this.device.strips[i].isEnabled() )
            {
                final List<ConsoleModel> extra = added.remove( i );
                if ( extra != null )
                    newModels.addAll( extra );
            }
        }
        // The set merges the remaining strip models with the addObject extras, so a model in both
        // is requested only once.
        Set<ConsoleModel> sorted = new HashSet<>( );
        for ( final List<ConsoleModel> set: added.values() )
            sorted.addAll( set);
        sorted.addAll( pending );
        totalCount = sorted.size();
        doneCount = 0;
        // PendingSync.start blocks this thread until every requested id is answered, the worker is
        // cancelled or the thread is interrupted.
        worker = new PendingSync( host, sorted );
        worker.start();

        final long step1 = System.nanoTime();
        // Subscription happens only when it is not skipped and the task is still active after the
        // id stage.
        if ( !skipSubscribe && isActive() )
        {
            stage = "subscribe";
            final Map<?, ValueModel<?>> handlers = this.store.getUnhandledHandlers();
            final List<ValueModel<?>> modelsl = new ArrayList<ValueModel<?>>(handlers.values());
            for ( final ConsoleModel added2: newModels )
            {
                final String prefix = added2.getName() + "/";
                // A handler whose label starts with a disabled model's name and a slash belongs to
                // that model and is dropped, so label "X/3" goes when model "X" is disabled.
                ListUtil.removeIf( modelsl, handler -> handler.getLabel().startsWith( prefix ));
            }
            final List<ValueModel<?>> handlers2 = this.store.eventHandlers;
            // One total covers both passes: the unhandled handlers with force, then the event
            // handlers without it.
            totalCount = modelsl.size() + handlers2.size();
            doneCount = 0;
            stage = "subscribe1";
            worker = new SubscribeSync(this.host, modelsl, true);
            worker.start();
            stage = "subscribe2";
            // A stop or timeout during the first pass skips the second.
            if ( !isActive() )
                return;
            worker = new SubscribeSync(this.host, handlers2, false );
            worker.start();

        }
        final long end = System.nanoTime();
        TimeUnit.NANOSECONDS.toMillis(end - start);
        TimeUnit.NANOSECONDS.toMillis(step1 - start);
        if ( !isActive() )
            return;
        // finish is reached only while the task is still active, so a stopped or failed sync does
        // not report completion.
        finish();
    }

    @Override
    public final void stop()
    {
        // Cancelling ends the worker's loops, and clearing the controller's handler undoes what
        // run set.
        this.worker.cancel();
        this.host.controller.handler = null;
    }

    public final void onModel(ValueModel<?> obj)
    {
        // Models that arrive after the task has stopped are ignored.
        if ( !isActive() )
            return;
        this.worker.handle( obj );


        this.doneCount++;
        setProgress( Math.round( doneCount * 100.0f / totalCount ) );
        notifyProgress();
    }

    @Override
    public final void onEvent(final Packet msg, final int objectId, final int value)
    {
        // Events always go to the worker and are counted, but only onModel updates the percentage;
        // this is how PendingSync learns that an id has been answered.
        this.worker.onEvent( msg, objectId, value );

        this.doneCount++;
        notifyProgress();
    }

    @Override
    public final void timeout()
    {
        stop();
        // The message holds the stage, both counters and the worker's description, such as the
        // list of ids still pending.
        fail("Console did not reply during " + stage + "\n(" + this.doneCount + " of " + this.totalCount + ", "+this.worker.describe()+ ")" );
    }

    /**
     * Shared base for the stage workers: cancel clears running, the loops check it, and lock
     * guards the state that start and the callbacks share.
     */
    abstract static class SyncHandler implements PacketListener
    {
        boolean running = true;
        final Object lock = new Object();

        final Transport host;

        private SyncHandler(Transport host) {

            this.host = host;
        }

        public abstract void start();

        public abstract String describe();

        protected abstract void handle(final ValueModel<?> obj);

        public void cancel() {
            running = false;
        }
    }

    /**
     * Worker that does nothing, in place until run swaps in the first real stage.
     */
    static final class IdleSync extends SyncHandler
    {
        IdleSync()
        {
            super(null);
        }

        @Override
        public final void start()
        {

        }

        @Override
        protected final void handle(final ValueModel<?> obj)
        {

        }

        @Override
        public final String describe()
        {
            return null;
        }

        @Override
        public final void onEvent(final Packet msg, final int objectId, final int value)
        {

        }
    }

    /**
     * Requests each model, then polls every 400 ms until all their ids have come back through
     * onEvent or running is cleared; an interrupt ends the wait early.
     */
    static final class PendingSync extends SyncHandler
    {
        private final Set<ConsoleModel> models;
        final Set<Integer> pendingIds = new HashSet<Integer>();

        private PendingSync(Transport host, final Set<ConsoleModel> sorted)
        {
            super(host );
            this.models = sorted;
            // Ids are collected before any request goes out, so replies that arrive while requests
            // are still being sent are counted.
            for ( final ConsoleModel added: sorted )
                this.pendingIds.add( added.getId() );
        }

        @Override
        public final void start() {

            for ( final ConsoleModel added: models )
            {
                if ( !running)
                    return;
                host.controller.requestObject( added );
            }

            for(;running;)
            {
                synchronized (lock) {
                    if (pendingIds.isEmpty())
                        return;
                }
                try
                {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }

        @Override
        protected final void handle(final ValueModel<?> obj)
        {

        }

        @Override
        public final void onEvent(final Packet msg, final int objectId, final int value)
        {
            synchronized ( this.lock )
            {
                // Removing an id that is unknown or already answered changes nothing.
                if ( this.pendingIds.remove( objectId ) )
                    return;
            }
        }

        @Override
        public final String describe()
        {
            synchronized ( this.lock )
            {
                // Lists at most four pending entries, each by the name of the model with that id,
                // or by the bare id when no model has it.
                String result = this.pendingIds.size() + " object ids pending" + ": ";
                int i = 0;
                for (final Integer id : this.pendingIds )
                {
                    Object o = id;
                    for ( ConsoleModel model: models )
                    {
                        if ( id == model.getId() )
                        {
                            o = model.getName();
                            break;
                        }
                    }
                    result += o + "\n";
                    i++;
                    if ( i > 3 )
                        return result;
                }
                return result;
            }
        }
    }

    /**
     * Subscribes to a list of value models by label through a BaseSubscription, turning each label
     * into a controller subscribe call.
     */
    static final class SubscribeSync extends SyncHandler
    {
        private final BaseSubscription subscription;
        final boolean forceSend;
        private SubscribeSync(Transport host, final List<ValueModel<?>> models, final boolean forceSend)
        {
            super(host );
            this.forceSend = forceSend;
            subscription = new BaseSubscription(18000, 20 ) {
                @Override
                public final void requestName(String name )
                {
                    super.requestName(name);
                    SubscribeSync outer = SubscribeSync.this;
                    boolean force = forceSend;
                    String s = name;
                    SubscribeSync sync = outer;

                    // names have the form "<object name>/<feature>"
                    final String[] subName = s.split("/", 2);
                    // Names without a slash are skipped; the part after the first slash must be an
                    // integer, or parseInt throws NumberFormatException; "X/12" subscribes feature
                    // 12 of object X.
                    if (subName.length >= 2) {
                        final String objectName = subName[0];
                        final int feature = Integer.parseInt(subName[1]);
                        final ConsoleModel object = sync.host.controller.registry.getChannelByName(objectName);
                        if (object != null) {
                            final int type = object.getTypeId();
                            // Objects missing from the registry or with a negative type id are not
                            // subscribed.
                            if (type >= 0) {
                                // The feature is passed twice, as both arguments after the type,
                                // and this pass's force flag goes last.
                                sync.host.controller.subscribe(object.getId(), type, feature, feature, false, force);
                            }
                        }
                    }
                }
            };
            // Duplicate labels collapse in the set, so count is the number of distinct names.
            this.subscription.pendingNames = new HashSet<>();
            for ( final ValueModel<?> added: models ) {
                this.subscription.pendingNames.add(added.getLabel());
            }
            this.subscription.count = this.subscription.pendingNames.size();
        }

        @Override
        public final void start()
        {
            // The unforced pass starts with beginQuiet(true); the forced pass starts with begin.
            if ( !forceSend )
            {
                subscription.beginQuiet(true);
            }
            else
            {
                subscription.begin();
            }
        }

        @Override
        public final void cancel() {
            super.cancel();
            // Cancelling stops the subscription itself as well as clearing the running flag.
            subscription.cancel();
        }

        @Override
        public final void handle(final ValueModel<?> obj)
        {
            subscription.onValue( obj );
        }

        @Override
        public final String describe()
        {
            return subscription.describe();
        }

        @Override
        public final void onEvent(final Packet msg, final int objectId, final int value)
        {

        }
    }
}

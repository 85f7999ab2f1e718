/*
 * Bridges one remote client to the local mix session. Packets parsed from the client arrive in
 * onPacketParsed and are dispatched by header type. Subscriptions push value and list changes back
 * out through send. A type 4 request builds the subscription list from the player's render context
 * once and publishes every entry; the list stays until a non-connected state or cleanup clears it.
 * The public session field is read on most paths, so it has to be assigned before packets or state
 * events arrive.
 */
package blob.mirror;

import blob.text.TextFormatter;
import blob.util.MenuHost;
import blob.logging.Logger;
import blob.crash.CrashLogger;
import blob.model2.ChangeListener;
import blob.model2.EditableList;
import blob.model2.ListEditListener;
import blob.model2.ValueModel;
import blob.descriptor.Descriptor;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.client.CommandHandler;
import blob.state.StateChange;
import blob.connection3.Event;
import blob.connection3.StateListener;
import blob.connection3.TopState;
import blob.mixer20.ChannelController;
import blob.mix.MixService;
import blob.net.PacketParseListener;
import blob.output.UpdateWriter;
import blob.packet.CommandPacket;
import blob.packet.NamedValuePacket;
import blob.packet.Packet;
import blob.packet.PacketHeader;
import blob.packet.RequestPacket;
import blob.packet.SubscribePacket;
import blob.packet.TextPacket;
import blob.packet.WelcomePacket;
import blob.server.ConServer;
import blob.timing.IntervalTimer;
import blob.tree4.ParameterNode;
import blob.version.Version;
import blob.effect.EffectBase;
import blob.wu.Decoder;
import blob.decoder.SubscriptionTracker;
import blob.handler2.HandlerRegistry;
import blob.command.CommandEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.websocket.api.WriteCallback;

public final class MirrorHandler implements PacketParseListener, StateListener,
        WriteCallback {
    /**
     * Gate read by MirrorTimeoutHandler before each update send; set true here, on a type 7
     * packet, and on each successful write reported through writeSuccess.
     */
    boolean ready;
    public MixService session;
    final ConServer fallback;
    final WsClientConnection connection;
    /**
     * Guarded by synchronizing on the list itself; once loaded it holds one entry per handler and
     * data handler of the render context, sorted by priority.
     */
    final List<Subscription> subscriptions = new ArrayList<>();
    final IntervalTimer heartbeat = new IntervalTimer(2000);
    /**
     * Stats ids the client subscribed to with type 9 packets, kept so cleanup can unsubscribe each
     * of them from the decoder.
     */
    private final SubscriptionTracker subscribedIds;
    ConfigFileWriter converter = new ConfigFileWriter();
    final MirrorTimeoutHandler timeoutHandler;
    public UpdateWriter writer;
    /**
     * True between loadSubscriptions and the next clearSubscriptions; a type 4 request rebuilds
     * the list only while this is false.
     */
    boolean subscribed;
    private long lastPingNanos;

    public MirrorHandler(WsClientConnection connection2) {
        this.ready = true;
        this.subscribed = false;
        this.subscribedIds = new SubscriptionTracker();
        this.connection = connection2;
        fallback = new ConServer(connection2);
        converter.formatter = new TextFormatter();
        // Each heartbeat tick sends a type 5 request and stamps the send time. The client's own
        // type 5 pings are answered with type 6 in onPacketParsed.
        heartbeat.listener = () -> {
            final RequestPacket ping;

            (ping = new RequestPacket(new PacketHeader())).header.type = 5;
            lastPingNanos = System.nanoTime();
            connection.sendFrame(ping);
        };
        timeoutHandler = new MirrorTimeoutHandler(this);
    }

    /**
     * Detaches from the state machine, stops both timers and clears subscriptions before touching
     * the player. With no player the tracked stats ids are left as they are; otherwise each one is
     * unsubscribed with an empty channel array.
     */
    public final void cleanup() {
        Logger.debug("MirrorHandler", "Cleanup");
        session.stateMachine.removeListener(this);
        fallback.closeAll();
        timeoutHandler.timer.stop();
        heartbeat.stop();
        clearSubscriptions();
        final ChannelController controller;
        if ((controller = session.player) == null) {
            return;
        }
        Decoder decoder = controller.getDriver().getStats();
        for (Integer integer : subscribedIds.getIds()) {
            decoder.unsubscribe(integer, new int[0]);
        }

    }

    /**
     * Removes this handler's listener from every model, then empties the list so the next value
     * request rebuilds it.
     */
    private void clearSubscriptions() {
        synchronized (subscriptions) {
            for (Subscription subscription : subscriptions) {
                subscription.unsubscribe();
            }
            subscriptions.clear();
        }
        subscribed = false;
    }

    public final void send(Packet frame) {
        connection.sendFrame(frame);
    }

    @Override
    public final void writeSuccess() {
        ready = true;
    }

    /**
     * Used by packet types that need a player; the ApiException it throws is caught in
     * onPacketParsed and dropped without a crash report.
     */
    private void requireConnected() throws ApiException {
        if (session.player == null) {
            throw new ApiException();
        }
    }

    /**
     * Sends the current value of every subscription in priority order; a
     * ConcurrentModificationException ends the loop without being rethrown.
     */
    private void refreshSubscriptions() {
        List list;
        list = subscriptions;
        synchronized (list) {
            try {
                for (Subscription subscription : subscriptions) {
                    subscription.publish();
                }
            } catch (ConcurrentModificationException exc) {
                return;
            }
        }
    }

    /**
     * Runs under the subscriptions lock; clearSubscriptions takes the same lock again, which
     * Java's reentrant monitors allow. Each handler becomes an ItemSubscription and each data
     * handler a ValueSubscription, and each registers itself as a listener on construction.
     */
    private void loadSubscriptions(HandlerRegistry context) {
        synchronized (subscriptions) {
            clearSubscriptions();
            for (Map.Entry entry : context.getHandlers().entrySet()) {
                subscriptions.add(new ItemSubscription((String) entry.getKey(), (ValueModel) entry.getValue()));
            }

            for (Map.Entry entry : context.getDataHandlers().entrySet()) {
                subscriptions.add(new ValueSubscription((String) entry.getKey(), (EditableList<?>) entry.getValue()));
            }
            // Sorted by ascending priority, so items with a ParameterNode order attribute are published
            // first in that order. All others have Integer.MAX_VALUE and come last.
            Collections.sort(subscriptions);
            subscribed = true;
        }

        // Each pending command callback is wrapped at most once: clearing wrapPending keeps a
        // later reload from wrapping the wrapper again.
        for (CommandEntry entry : context.listeners) {
            if (entry.wrapPending) {
                entry.callback = new SubscriptionCallback<>(entry);
                entry.wrapPending = false;
            }
        }
    }

    /**
     * Status is pushed only while the heartbeat runs, and the heartbeat starts on a type 13
     * packet. Leaving the connected state stops the update timer and drops subscriptions, so the
     * next type 4 request rebuilds them. Entering it points the update encoder at the current
     * writer.
     */
    @Override
    public final void onStateChanged(Event ev, Object data) {
        if (heartbeat.running) {
            sendStatus();
        }
        if (ev.change.top != TopState.CONNECTED) {
            timeoutHandler.timer.stop();
            clearSubscriptions();
            return;
        } else {
            timeoutHandler.encoder.writer = writer;
            return;
        }
    }

    /**
     * Always sends the state and sub-state ordinals. Without a player the model is
     * Integer.MIN_VALUE and name, version and config stay unset. Otherwise they come from the
     * player's context, and a null version is sent as an empty string.
     */
    private void sendStatus() {
        StateChange s = session.stateMachine.state;

        WelcomePacket status;
        (status = new WelcomePacket(new PacketHeader())).state = s.top.ordinal();
        status.subState = s.connectionState.ordinal();

        ChannelController ch;
        if ((ch = session.player) == null) {
            status.model = Integer.MIN_VALUE;
        } else {
            EffectBase effect = ch.getContext();
            status.model = effect.model.getModelId();
            status.name = effect.name;
            Version version;
            status.version = (version = effect.version) == null ? "" : version.format();
            ApplicationContext ctx = effect.getSettings();
            status.config = converter.write(ctx);
        }
        connection.sendFrame(status);
    }

    /**
     * Dispatches on header type, and unknown types go to the fallback ConServer. Every throwable
     * is caught, so one bad packet does not escape to the parser. Only failures that are not
     * ApiException are reported to CrashLogger.
     */
    @Override
    public final void onPacketParsed(Object frame) {
        Packet frame1 = (Packet) frame;
        try {
            // Type 14 carries text that is handed to the socket client's text handler, as if it
            // had come as a WebSocket text message.
            if (frame1.header.type == 14) {
                TextPacket frame2;
                frame2 = ((TextPacket) frame1);
                connection.connection.onWebSocketText(frame2.text);

            } else if (frame1.header.type == 0) {
                Logger.debug("MirrorHandler", "Status request");

                sendStatus();

            } else if (frame1.header.type == 13) {
                heartbeat.start();

            } else if (frame1.header.type == 5) {
                RequestPacket p;
                (p = new RequestPacket(new PacketHeader())).header.type = 6;
                send(p);

            } else if (frame1.header.type == 6) {
                // Round-trip time of the ping; the result is not used.
                TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - lastPingNanos);

            } else if (frame1.header.type == 7) {
                requireConnected();
                ready = true;
                timeoutHandler.timer.start();

            } else if (frame1.header.type == 4) {
                requireConnected();

                Logger.debug("MirrorHandler", "Value request");
                // The list is built only on the first request after a clear; later requests just
                // republish every subscription and answer with a type 15 packet.
                if (!subscribed) {
                    Logger.debug("MirrorHandler", "Client subscribed");
                    loadSubscriptions(session.player.getRenderContext());
                }
                refreshSubscriptions();

                RequestPacket p2;
                (p2 = new RequestPacket(new PacketHeader())).header.type = 15;
                send(p2);

            } else if (frame1.header.type == 2) {
                requireConnected();

                NamedValuePacket set = ((NamedValuePacket) frame1);
                ValueModel handler;
                // Type 2 sets a named value, and unknown names are ignored. Passing this handler
                // as the sender lets ItemSubscription skip echoing the change back.
                if ((handler = (ValueModel) session.player.getRenderContext().getHandlers().get(set.name)) != null) {
                    CommandHandler.applyValue(handler, set.values.value, this);
                }
            } else if (frame1.header.type == 3) {
                CommandPacket cmd = (CommandPacket) frame1;
                if (cmd.named.name.equals(CommandHandler.EXEC_NAME) && (!cmd.args.isEmpty())) {
                    CommandHandler.forwardExec(cmd,
                            session.player.getRenderContext());
                }

            } else if (frame1.header.type == 9) {
                requireConnected();
                Decoder ch = session.player.getDriver().getStats();

                SubscribePacket packet;
                // Action 0 subscribes; any other action unsubscribes. The id is tracked as well,
                // so cleanup can release it.
                if ((packet = ((SubscribePacket) frame1)).action == 0) {
                    subscribedIds.track(packet.id);

                    ch.subscribe(packet.id, packet.channels);

                } else {
                    subscribedIds.untrack(packet.id);

                    ch.unsubscribe(packet.id, packet.channels);
                }
            } else {
                fallback.handlePacket(frame1);
            }
        } catch (Throwable exc) {
            if (!(exc instanceof ApiException)) {
                CrashLogger.report(exc);
            }
        }
    }


    /**
     * Wraps a command entry's original callback. Success is passed through unchanged, while a
     * non-null error is not given to the original callback but turned into an exec request sent to
     * the client.
     */
    final class SubscriptionCallback<T> implements MenuHost.Callback<T, Object> {

        private final CommandEntry<T> subscription;
        private final MenuHost.Callback<T, Object> delegate;

        private SubscriptionCallback(CommandEntry<T> entry) {
            this.subscription = entry;
            this.delegate = entry.callback;
        }


        @Override
        public final void exec(T callContext, Object error) {
            if (error == null) {
                delegate.exec(callContext, null);
                return;
            }

            CommandPacket cmd = CommandHandler.buildExecRequest(this.subscription.name,
                    callContext);
            send(cmd);
        }
    }

    final class ItemSubscription
            extends Subscription implements ChangeListener {

        final ValueModel observable;
        final String key;

        ItemSubscription(String key, ValueModel observable) {
            this.key = key;
            this.observable = observable;
            Descriptor node;
            // Only descriptors that are ParameterNode supply an order. All others sort last.
            this.priority = !((node = observable.getDescriptor()) instanceof ParameterNode) ? Integer.MAX_VALUE
                    : ((ParameterNode) node).getAttributes().getOrder();
            observable.addListener(this);
        }


        @Override
        public final void unsubscribe() {
            this.observable.removeListener(this);
        }


        /**
         * Changes whose sender is this handler, as in the type 2 path, are not sent back, so the
         * client does not receive its own edit.
         */
        @Override
        public final void dataChanged(Object data, Object sender) {
            if (sender == MirrorHandler.this) {
                return;
            }
            publish();
        }


        /**
         * A null value sends nothing at all.
         */
        @Override
        public final void publish() {
            NamedValuePacket frame;
            (frame = new NamedValuePacket(new PacketHeader())).name = key;
            Object data;
            if ((data = this.observable.getValue()) == null) {
                return;
            }
            frame.setValue(data);
            send(frame);
        }
    }


    /**
     * Mirrors one EditableList under its key as command packets: action 0 carries all rows, 1
     * inserted rows, 2 a removed index and 3 a replaced row.
     */
    final class ValueSubscription
            extends Subscription implements ListEditListener {

        final EditableList observable;
        final String key;

        public ValueSubscription(String key, EditableList<?> data) {
            this.key = key;
            this.observable = data;
            data.addEditListener(this);
        }


        @Override
        public final void unsubscribe() {
            this.observable.removeEditListener(this);
        }

        /**
         * Sends count rows starting at index; for example, index 2 and count 3 sends rows 2 to 4.
         * It returns false in every case.
         */
        @Override
        public final boolean acceptItem(Object item, EditableList data, int index, int count) {
            sendChange(index, count, (byte) 1);
            return false;
        }

        @Override
        public final void onReplace(Object old, Object neew, EditableList data, int idx) {
            sendChange(idx, 1, (byte) 3);
        }

        /**
         * Sends one action 2 packet per removed row, highest index first: start 4 and len 3 sends
         * 6, then 5, then 4, so each index still names the row it did before the earlier removals.
         */
        @Override
        public final void onRemove(Object item, EditableList data, int start, int len) {
            for (int i = len - 1; i >= 0; i--) {
                CommandPacket cmd;
                (cmd = new CommandPacket(new PacketHeader())).setCommandName(key);
                cmd.action = 2;
                cmd.index = start + i;
                send(cmd);
            }
        }

        @Override
        public final void publish() {
            final CommandPacket cmd;
            (cmd = new CommandPacket(new PacketHeader())).setCommandName(key);
            cmd.action = 0;
            try {
                ConfigList config;
                config = observable.getTableModel().getRows();
                sendPayload(cmd, config);
            } catch (ApiException error) {
                throw new RuntimeException(error);
            }

        }

        private void sendChange(int index, int count, byte mode) {
            CommandPacket cmd;
            (cmd = new CommandPacket(new PacketHeader())).setCommandName(key);
            cmd.action = mode;
            cmd.index = index;

            try {
                ConfigList config;
                config = observable.getTableModel().getRows().subList(index, index + count);
                sendPayload(cmd, config);
            } catch (ApiException error) {
                throw new RuntimeException(error);
            }

        }

        /**
         * Rows are wrapped in a context under key l and serialized with the shared converter into
         * a single argument of the command.
         */
        private void sendPayload(CommandPacket cmd, ConfigList config) {
            ApplicationContext ctx;
            (ctx = new ApplicationContext()).put("l", config);
            NamedValuePacket.TypedValue val;
            val = new NamedValuePacket.TypedValue(converter.write(ctx));
            cmd.args.add(val);
            send(cmd);
        }
    }

    /**
     * Base type for entries in the subscriptions list; each subclass registers a listener on
     * construction and removes it in unsubscribe.
     */
    abstract static class Subscription implements Comparable {

        Subscription() {
            this.priority = Integer.MAX_VALUE;
        }

        public abstract void unsubscribe();

        public abstract void publish();

        int priority;


        @Override
        public int compareTo(Object o) {
            Subscription sub;
            sub = (Subscription) o;
            return this.priority - sub.priority;
        }
    }
}

package blob.mix;

import blob.connection3.Event;
import blob.connection3.StateListener;
import blob.connection3.StateMachine;
import blob.connection3.TopState;
import blob.defer.EventBridge;

/**
 * A request that hands the project's settings to a listener, as event 5, once the connection
 * reaches a state: at once when it is there already, else on the first change that gets there.
 */
public final class StateRequest implements StateListener {
    private final ServiceContext service;
    private final Object owner;
    private final EventBridge.EventListener listener;
    private final TopState state;

    StateRequest(ServiceContext service, Object owner, EventBridge.EventListener listener, TopState state) {
        this.service = service;
        this.owner = owner;
        this.listener = listener;
        this.state = state;
    }

    public void submit() {
        final StateMachine machine = service.getStateMachine();
        if (machine.state.top == state) {
            deliver();
        } else {
            machine.addListener(this);
        }
    }

    @Override
    public void onStateChanged(Event event, Object data) {
        if (event.change.top != state) {
            return;
        }
        service.getStateMachine().removeListener(this);
        deliver();
    }

    private void deliver() {
        listener.onEvent(5, service.getProject(), owner);
    }

    /**
     * Collects what a request is for: its owner, the listener it reaches and the state it waits for.
     */
    public static final class Builder {
        private final ServiceContext service;
        private Object owner;
        private EventBridge.EventListener listener;
        private TopState state = TopState.CONNECTED;

        public Builder(ServiceContext service) {
            this.service = service;
        }

        public Builder forOwner(Object owner, EventBridge.EventListener listener) {
            this.owner = owner;
            this.listener = listener;
            return this;
        }

        public Builder whenState(TopState state) {
            this.state = state;
            return this;
        }

        public StateRequest build() {
            return new StateRequest(service, owner, listener, state);
        }
    }
}

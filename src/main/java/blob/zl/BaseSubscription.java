package blob.zl;

import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A sync task that asks for the values of a set of names, at most a window of them at a time, and
 * finishes once a value came back for each; every reply starts the timeout over.
 */
public class BaseSubscription extends ControlHandle {
    private final int window;
    private final Set<String> requested = new HashSet<>();
    public Set<String> pendingNames = new LinkedHashSet<>();
    public int count;

    public BaseSubscription(int timeoutMs, int window) {
        super(timeoutMs);
        this.window = window;
    }

    /**
     * Asks for every one of the names, starting the task over.
     */
    public final void subscribeAll(Collection<String> names) {
        pendingNames = new LinkedHashSet<>(names);
        count = pendingNames.size();
        begin();
    }

    @Override
    public void start() {
        synchronized (this) {
            requested.clear();
        }
        if (pendingNames.isEmpty()) {
            finish();
            return;
        }
        requestNext();
    }

    /**
     * Asks for the value of one name; subclasses send the request after calling this.
     */
    public void requestName(String name) {
        synchronized (this) {
            requested.add(name);
        }
    }

    /**
     * Takes a value that came back; once every name has one, the task is finished.
     */
    public final void onValue(ValueModel<?> value) {
        final boolean last;
        final int received;
        synchronized (this) {
            final String name = value.getLabel();
            if (!pendingNames.remove(name)) {
                return;
            }
            requested.remove(name);
            last = pendingNames.isEmpty();
            received = count - pendingNames.size();
        }
        resetTimeout();
        if (count > 0 && isReportDue(received * 100 / count)) {
            notifyProgress();
        }
        if (last) {
            finish();
        } else {
            requestNext();
        }
    }

    public String describe() {
        return (count - pendingNames.size()) + "/" + count;
    }

    private void requestNext() {
        final List<String> next = new ArrayList<>();
        synchronized (this) {
            for (String name : pendingNames) {
                if (requested.size() + next.size() >= window) {
                    break;
                }
                if (!requested.contains(name)) {
                    next.add(name);
                }
            }
        }
        for (String name : next) {
            requestName(name);
        }
    }
}

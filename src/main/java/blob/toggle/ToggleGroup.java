package blob.toggle;

import java.util.ArrayList;
import java.util.List;

/**
 * Members that share one on/off phase: a new member is set to the current phase, and every change
 * of the phase is set on all members.
 */
public final class ToggleGroup {
    private final List<Checkable> members = new ArrayList<>();
    private boolean phase;

    public final synchronized void register(Checkable member) {
        if (members.contains(member)) {
            return;
        }
        members.add(member);
        member.onActiveChanged(phase);
    }

    public final synchronized void unregister(Checkable member) {
        members.remove(member);
    }

    public final void add(Checkable member) {
        register(member);
    }

    public final void remove(Checkable member) {
        unregister(member);
    }

    public final synchronized boolean isOn() {
        return phase;
    }

    public final void setPhase(boolean on) {
        List<Checkable> current;
        synchronized (this) {
            if (phase == on) {
                return;
            }
            phase = on;
            current = new ArrayList<>(members);
        }
        for (Checkable member : current) {
            member.onActiveChanged(on);
        }
    }

    /**
     * Flips the phase.
     */
    public final void toggle() {
        setPhase(!isOn());
    }
}

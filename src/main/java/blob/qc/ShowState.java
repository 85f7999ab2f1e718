package blob.qc;

import blob.monitor.Monitor;

/**
 * The show state of a console that its monitor view lists, with the recall safes of the show.
 */
public abstract class ShowState implements Monitor {
    public final SafesState safes;

    protected ShowState(SafesState safes) {
        this.safes = safes;
    }
}

package blob.panelmodel;

import blob.model2.ValueModel;

/**
 * The editor of a slot: the two values it edits and its label.
 */
public interface SlotSelection {
    ValueModel<Integer> primaryValue();

    ValueModel<Integer> secondaryValue();

    String label();
}

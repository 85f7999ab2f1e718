/*
 * Holds two background values, A and B, plus a selection value, stored under the labels bgA, bgB
 * and selection.
 */
package blob.colors2;

import blob.serial.Label;

// A, B, Selection
public final class SelectionColors<T> {
    @Label(value = "bgA")
    public T backgroundA;
    @Label(value = "bgB")
    public T backgroundB;
    @Label(value = "selection")
    public T selection;

    public SelectionColors(T backgroundA, T backgroundB, T selection) {
        this.backgroundA = backgroundA;
        this.backgroundB = backgroundB;
        this.selection = selection;
    }
}

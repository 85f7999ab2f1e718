/*
 * Interface for a component whose Color array another component can read or replace.
 */
package blob.colors;

import blob.color.Color;

public interface ArrayHolder {
    void setArrays(Color[] colors);
    Color[] getArrays();
}

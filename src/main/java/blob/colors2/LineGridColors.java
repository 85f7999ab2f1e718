/*
 * Holds values for enabled and disabled lines, a top and bottom background, a grid, a grid line
 * and a level line, each under a short label.
 */
package blob.colors2;

import blob.serial.Label;

public final class LineGridColors<T> {
    @Label(value = "lineEnabled")
    public T lineEnabled;
    @Label(value = "lineDisabled")
    public T lineDisabled;
    @Label(value = "bgBottom")
    public T backgroundBottom;
    @Label(value = "bgTop")
    public T backgroundTop;
    @Label(value = "grid")
    public T grid;
    @Label(value = "grLine")
    public T gridLine;
    @Label(value = "levelLine")
    public T levelLine;

    public LineGridColors() {
    }

    /**
     * Takes backgroundTop before backgroundBottom, the reverse of the field order, so positional
     * arguments must follow this signature.
     */
    public LineGridColors(T lineEnabled, T lineDisabled, T backgroundTop, T backgroundBottom, T grid, T gridLine, T levelLine) {
        this.lineEnabled = lineEnabled;
        this.lineDisabled = lineDisabled;
        this.backgroundTop = backgroundTop;
        this.backgroundBottom = backgroundBottom;
        this.grid = grid;
        this.gridLine = gridLine;
        this.levelLine = levelLine;
    }
}

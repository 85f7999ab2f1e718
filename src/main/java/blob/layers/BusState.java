package blob.layers;

import blob.color.Color;

/**
 * How a layer is shown in the layer list: whether it is shown at all, and its colour, which is
 * used only when the colour mode is not 0.
 */
public class BusState {
	public boolean visible = true;
	public int colorMode;
	public Color color;
}

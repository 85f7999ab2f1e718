package blob.params;

import blob.style.ColorValue;

/**
 * The panel of a device that edits one parameter: it gives the scale the parameter is shown on.
 */
public abstract class ParamPanel {

	public abstract ColorValue createParameter();
}

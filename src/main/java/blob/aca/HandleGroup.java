package blob.aca;

import blob.color.Color;
import blob.color.ColorPacking;
import blob.css.CssStyles;

/**
 * The colours shared by the handles of a diagram: the handle and outline colour and the colour of
 * the filled track, taken from a style.
 */
public final class HandleGroup
{
	public float color;
	public float trackColor;

	/**
	 * A colour the style does not declare keeps its present value.
	 */
	public void applyStyle(CssStyles.StyleDecl style)
	{
		final Color line = style.getColor("color");
		if (line != null)
			color = ColorPacking.toPackedFloat(line);
		final Color track = style.getColor("background-color");
		if (track != null)
			trackColor = ColorPacking.toPackedFloat(track);
	}
}

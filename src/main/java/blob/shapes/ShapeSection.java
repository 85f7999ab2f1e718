package blob.shapes;

import blob.extra.ExtraHandler;

/**
 * The section of a strip that draws its element, built when the strip asks for it; the strip's
 * builder hands it over as its extra block.
 */
public abstract class ShapeSection<V> extends ExtraHandler<Object>
{
	protected ShapeSection(Object module)
	{
		super(module);
	}

	public abstract V build();
}

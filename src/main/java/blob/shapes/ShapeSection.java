package blob.shapes;

/**
 * The section of a strip that draws its element, built when the strip asks for it.
 */
public abstract class ShapeSection<V>
{
	public abstract V build();
}

package blob.protocol;

/**
 * The operation codes a console uses for its message kinds, by the position of the kind.
 */
public final class CodeMap
{
	private final byte[] codes;

	public CodeMap(byte... codes)
	{
		this.codes = codes;
	}

	public byte code(int kind)
	{
		return codes[kind];
	}
}

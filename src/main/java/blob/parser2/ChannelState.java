package blob.parser2;

/**
 * Cursor over a block of received UMP words; only the first count words are read.
 */
public final class ChannelState
{
	public int[] words;
	public int count;
	public int position;

	public final boolean hasNext()
	{
		return this.position < this.count;
	}

	public final int next()
	{
		return this.words[this.position++];
	}

	public final void advance(int n)
	{
		this.position += n;
	}
}

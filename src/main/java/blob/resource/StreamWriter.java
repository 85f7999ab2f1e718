package blob.resource;

/**
 * Holds the write buffer, header and header builder for a chunk stream.
 */
public final class StreamWriter {

	public BufferWriter buffer = new BufferWriter(2000);
	public int phase = 0;
	public int remaining = 0;
	public final ChunkHeader header = new ChunkHeader();

	public final Handler handler;
	private final HeaderBuilder builder = new HeaderBuilder();

	public StreamWriter(final Handler handler) {
		this.handler = handler;
		// The builder shares this header, so changes to one are seen through the other.
		builder.header = header;
	}

	public interface Handler {
		void onChunk(Record chunk);

		void onFinish();
	}
}

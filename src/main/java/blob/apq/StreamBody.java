/*
 * Wraps a stream and content type supplied by the caller. It has no data object and reports length
 * -1 because the size is unknown in advance.
 */
package blob.apq;

import blob.util.Pair;

import java.io.InputStream;

public final class StreamBody implements Body {
	private final InputStream stream;
	private final String contentType;
	
	public StreamBody (InputStream stream, String contentType) {
		this.stream = stream;
		this.contentType = contentType;
	}
	
	@Override
	public final Object getData () {
		return null;
	}
	
	@Override
	public final Pair<InputStream, Integer> openStream () {
		// Each call returns the same stream instance, not a new one.
		return new Pair<> (stream, -1);
	}
	
	@Override
	public final String getContentType () {
		return contentType;
	}
}

/*
 * Serializes the held object through ConfigMapper into UTF-8 JSON bytes on each openStream call
 * and pairs a new stream with their byte count.
 */
package blob.apq;

import blob.util.Pair;
import blob.config.ConfigMapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class JsonBody implements Body {
	private final Object value;
	
	public JsonBody (Object value) {
		this.value = value;
	}
	
	@Override
	public final Object getData () {
		return value;
	}
	
	@Override
	public final Pair<InputStream, Integer> openStream () {
		// A null value gives an empty stream of length 0 and never reaches the mapper.
		if (value == null) {
			var bytes = new byte [0];
			return new Pair<> (new ByteArrayInputStream (bytes), bytes.length);
		}
		byte [] bytes = ConfigMapper.toJson (value, false).getBytes (StandardCharsets.UTF_8);
		return new Pair<> (new ByteArrayInputStream (bytes), bytes.length);
	}
	
	@Override
	public final String getContentType () {
		return "application/json";
	}
}

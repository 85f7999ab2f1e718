/*
 * Holds a string and serves it as UTF-8 bytes, labelled as plain text with a utf-8 charset.
 */
package blob.apq;

import blob.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class TextBody implements Body {
	private final String text;
	
	public TextBody (String text) {
		this.text = text;
	}
	
	@Override
	public final Object getData () {
		return text;
	}
	
	@Override
	public final Pair<InputStream, Integer> openStream () {
		// The length is the encoded byte count, not the character count: "héllo" has 5 characters
		// but 6 bytes.
		var bytes = text.getBytes (StandardCharsets.UTF_8);
		return new Pair<> (new ByteArrayInputStream (bytes), bytes.length);
	}
	
	@Override
	public final String getContentType () {
		return "text/plain;charset=utf-8";
	}
}

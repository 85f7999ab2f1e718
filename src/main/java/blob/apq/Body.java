/*
 * Abstracts a response body as optional data, a sized stream and content type.
 */
package blob.apq;

import blob.util.Pair;

import java.io.InputStream;

public interface Body {
	Object getData ();
	
	Pair<InputStream, Integer> openStream ();
	
	String getContentType ();
}

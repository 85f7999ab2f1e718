package blob.apo;

import blob.apq.Body;
import blob.apq.JsonBody;
import blob.apq.TextBody;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The router's reply: a status, headers and an optional body; a null body sends nothing.
 */
public final class ApiResponse {
	public int status = 200;
	public Body body;
	public final Map <String, String> headers = new LinkedHashMap <> ();
	private String contentType;
	
	public static ApiResponse text (String text) {
		return new ApiResponse ().withBody (text);
	}
	
	/**
	 * Sets the value as the body, written as JSON.
	 */
	public final ApiResponse ok (Object value) {
		this.body = new JsonBody (value);
		return this;
	}
	
	/**
	 * A client error with the message as plain text.
	 */
	public final ApiResponse error (String message) {
		this.status = 400;
		return withBody (message);
	}
	
	public final ApiResponse withBody (String text) {
		this.body = new TextBody (text);
		return this;
	}
	
	public final ApiResponse body (Body body) {
		this.body = body;
		return this;
	}
	
	/**
	 * Overrides the content type of the body.
	 */
	public final ApiResponse contentType (String contentType) {
		this.contentType = contentType;
		return this;
	}
	
	/**
	 * The content type set on the response, else the body's own, or null without a body.
	 */
	public final String getContentType () {
		if (this.contentType != null) {
			return this.contentType;
		}
		return this.body != null ? this.body.getContentType () : null;
	}
}

/*
 * Carries transport failures as a MixerException; TCP connect wraps only the IOException message,
 * while UDP open also keeps the cause.
 */
package blob.ar;

import blob.error.MixerException;

/** Thrown to describe Transport errors */
public final class TransportException extends MixerException {
	public TransportException(String message) { super(message); }
	public TransportException(Throwable cause) { super(cause); }
	public TransportException(String message, Throwable cause) {
		super(message, cause);
	}
}

/*
 * Builds the Frame that the parser fills for a given sub-header kind byte.
 */
package blob.codec.inbound;

import blob.protocol.Frame;

public interface MessageFactory
{
    Frame create(byte kind);
}

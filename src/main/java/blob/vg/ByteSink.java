/*
 * Decoder that also takes raw byte arrays along with the count of valid bytes.
 */
package blob.vg;

import blob.wu.Decoder;

public interface ByteSink
        extends Decoder
{
    void handleBytes( byte[] data, int length );
}

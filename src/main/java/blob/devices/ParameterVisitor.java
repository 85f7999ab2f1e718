/*
 * Callback from ParameterCodec.walk that receives each leaf's slash-joined path and value.
 */
package blob.devices;

import blob.config.ConfigList;

public interface ParameterVisitor {
    void visit(String path, ConfigList list);
}

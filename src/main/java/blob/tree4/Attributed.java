/*
 * Declares a descriptor whose parameter definition is exposed as its attributes.
 */
package blob.tree4;

import blob.descriptor.Descriptor;
import blob.params.ParameterDef;

public interface Attributed extends Descriptor {
  ParameterDef getAttributes();
}

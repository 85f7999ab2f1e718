/*
 * The parameter set attached to compressor and gate side-chain models; getSourceIndex returns 0 in
 * this class.
 */
package blob.processor;

import blob.model.ParameterSet;

public class Sidechain extends ParameterSet {

   public int getSourceIndex() {
      return 0;
   }
}

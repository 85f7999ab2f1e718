/*
 * Reads labels for preamp parameters by fixed id through the inherited getLabel, and
 * ProcessorFactory creates a new instance for each preamp model. The ids run from 4096 to 4106 but
 * not in getter order: phantom is 4104, after insert at 4103, and direct out is 4105.
 */
package blob.processor;

import blob.model.ParameterSet;

public class ParamLabels extends ParameterSet {

   public String getGainLabel() {
      return this.getLabel(4096);
   }

   public String getPadLabel() {
      return this.getLabel(4097);
   }

   public String getPhantomLabel() {
      return this.getLabel(4104);
   }

   public String getPolarityLabel() {
      return this.getLabel(4098);
   }

   public String getTrimLabel() {
      return this.getLabel(4099);
   }

   public String getHighpassLabel() {
      return this.getLabel(4100);
   }

   public String getLowpassLabel() {
      return this.getLabel(4101);
   }

   public String getDelayLabel() {
      return this.getLabel(4102);
   }

   public String getInsertLabel() {
      return this.getLabel(4103);
   }

   public String getDirectOutLabel() {
      return this.getLabel(4105);
   }

   public String getModelLabel() {
      return this.getLabel(4106);
   }
}

/*
 * Holds 40 input and 16 output meter parameters. All are created up front so MeterController can
 * write every slot of a type 82 packet, 40 values then 16, without null checks.
 */
package blob.metering2;

import blob.annotations.ServiceKey;
import blob.bound.BoundedParameter;

@ServiceKey(name = "ioMeters")
public class MeterBank {
    public BoundedParameter[] inputMeters;
    public BoundedParameter[] outputMeters;

    public MeterBank() {
        inputMeters = new BoundedParameter[40];
        outputMeters = new BoundedParameter[16];
        for (int i = 0; i < inputMeters.length; i++) {
            inputMeters[i] = new BoundedParameter();
        }
        for (int i = 0; i < outputMeters.length; i++) {
            outputMeters[i] = new BoundedParameter();
        }
    }
}

/*
 * Strip node whose send list comes from its own sends array when that array is non-empty, and from
 * the base class otherwise.
 */
package blob.nh;

import blob.model2.ValueModel;
import blob.dz.SendNode;
import blob.dz.StripNode;
import blob.scene.Capture;

public final class SendStrip extends StripNode {
    public ValueModel<Float> level;

    @Capture(label="main")
    SendNode[] sends=new SendNode[0];

    public SendStrip() {
    }

    @Override
    public SendNode[] getSends() {
        return sends.length==0?super.getSends():sends;
    }
}

/*
 * Base detail page for a mixer slot. bindSlot records the slot index and the controller's fx
 * processor, then subscribes to the slot's path so that every value change rebuilds the info
 * label. The label shows the slot entry's title on its own line, when there is one, followed by
 * the slot label.
 */
package blob.slotpage;

import blob.clrouting.Attachable;
import blob.device.DeviceTable;
import blob.entries.SlotEntry;
import blob.pages.SlotPage;
import blob.tree4.Icons;
import blob.tree4.ParameterNode;
import blob.tree4.ValueListener;
import blob.stage.ScreenManager;
import blob.slots.Flags;
import blob.slots.SlotInfo;
import blob.walk.AttachableListener;

public class MixerBasePage extends SlotPage.Detail implements
  ValueListener {
  protected int channelIndex;
  protected DeviceTable<?> mixerModel;
  private AttachableListener subscription;

  public MixerBasePage(ScreenManager c1) {
    super(c1);
  }

  @Override public void bindSlot(SlotInfo info,
                                 Attachable config) {
    channelIndex = info.index;
    // Both fields must be set before super.bindSlot and before the subscription, because
    // onValueChanged reads them.
    mixerModel = controller.fxProcessor;
    super.bindSlot(info, config);
    subscription = new AttachableListener(Icons.path(mixerModel.getPath(),
        Flags.slot, channelIndex), this);
    subscription.attach(mixerModel);
    // Called once with nulls to fill the label immediately; the method body does not read its
    // arguments.
    onValueChanged(null, null, null);
  }

  @Override public final void dispose() {
    super.dispose();
    if (subscription != null)
      subscription.detach();
  }

  @Override public final void onValueChanged(ParameterNode notify, String field,
                                             Object value) {
    var entry = (SlotEntry) mixerModel.blocks[channelIndex];
    String prefix = "";
    if (entry.title != null) {
      prefix = entry.title + "\n";
    }
    String text = prefix + mixerModel.slots.get(channelIndex).getLabel();
    infoLabel.setText(text);
  }
}

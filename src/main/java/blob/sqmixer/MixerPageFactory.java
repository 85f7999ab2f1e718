/*
 * Item list in which every item, whatever its index, is a new MixerSettingsPage.
 */
package blob.sqmixer;

import blob.layout4.ItemListPanel;
import blob.pages.SlotPage;
import blob.stage.ScreenManager;
import blob.slotpage.MixerSettingsPage;

public final class MixerPageFactory extends ItemListPanel {
  public MixerPageFactory(ScreenManager c1) {
    super(c1);
  }

  @Override
  public final SlotPage createItem(int index) {
    return new MixerSettingsPage(context);
  }
}

/*
 * Supplies items for the item list panel, where createItem ignores the requested type id and
 * builds a ModeNode on the panel's context every time.
 */
package blob.effectitems;

import blob.effects9.ModeNode;
import blob.items.EffectItem;
import blob.layout4.ItemListPanel;
import blob.stage.ScreenManager;

public final class EffectFactory extends ItemListPanel
{

	public EffectFactory(ScreenManager screen)
	{
		super(screen);
	}

	@Override
	public final EffectItem createItem(int typeId)
	{
		return new ModeNode(context);
	}

}

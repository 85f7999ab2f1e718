package blob.effectitems;

import blob.effects9.ModeNode;
import blob.items.EffectItem;
import blob.layout4.ItemListPanel;
import blob.screen.Screen;

public final class EffectFactory extends ItemListPanel
{

	public EffectFactory(Screen screen)
	{
		super(screen.screenManager);
	}

	@Override
	public final EffectItem createItem(int typeId)
	{
		// The type id is ignored: every request yields a new ModeNode.
		return new ModeNode(context);
	}

}

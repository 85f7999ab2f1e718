package blob.effectitems;

import blob.effects9.ModeNode;
import blob.items.EffectItem;
import blob.panels.ItemFactory;
import blob.clrouting.Screen;

public final class EffectFactory extends ItemFactory
{

	public EffectFactory(Screen screen)
	{
		super(screen);
	}

	@Override
	public final EffectItem createItem(int typeId)
	{
		// The type id is ignored: every request yields a new ModeNode.
		return new ModeNode(context);
	}

}

package blob.panels;

import blob.engine.ModuleProcessor;
import blob.layout4.AbstractLayout;
import blob.processing.ProcessContext;
import blob.screen.Screen;
import blob.slots.SlotRef;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * Base for the panels of an effect: the subclass binds its controls to each processed block and
 * builds its content; the panel counts the resources it holds while shown.
 */
public abstract class EffectPanel extends AbstractLayout
{
    protected final Resources resources = new Resources();

    public EffectPanel(ScreenManager context)
    {
        super(context);
    }

    public EffectPanel(Screen screen)
    {
        this(screen.screenManager);
    }

    public final void add(Widget child)
    {
        addChild(child);
    }

    public void prepare()
    {
    }

    @Override
    public abstract void processBlock(ModuleProcessor<?> processor, SlotRef frame, int numSamples, ProcessContext<?> context);

    @Override
    public abstract Widget buildContent();

    /**
     * The count of resource units a panel holds.
     */
    public static final class Resources
    {
        private int count;

        public void retain(int units)
        {
            count += units;
        }

        public void free(int units)
        {
            count -= units;
        }

        public int count()
        {
            return count;
        }
    }
}

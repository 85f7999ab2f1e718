package blob.panels;

import blob.effect.Effect;
import blob.engine.ModuleProcessor;
import blob.processing.ProcessContext;
import blob.screen.Screen;
import blob.slots.SlotRef;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * Base for the panels of an effect: the subclass binds its controls to each processed block and
 * builds its content; the panel counts the resources it holds while shown.
 */
public abstract class EffectPanel extends Effect
{
    protected final Resources resources = new Resources();

    /**
     * The context of the block being processed, taken by {@link #process}.
     */
    protected ProcessContext<?> hostContext;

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

    public abstract void processBlock(ModuleProcessor<?> processor, SlotRef frame, int numSamples, ProcessContext<?> context);

    public final void process(ModuleProcessor<?> processor, SlotRef frame, int numSamples, ProcessContext<?> context)
    {
        hostContext = context;
        processBlock(processor, frame, numSamples, context);
    }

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

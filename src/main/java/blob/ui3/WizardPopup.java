/*
 * Steps through an array of step factories, showing one step's view at a time above Back and Next
 * buttons, and hands the shared data to the callback after the last step. Each button reports its
 * index to onClick: 0 goes back, 1 goes forward or finishes. showStep builds the new step's view,
 * disposes of the previous one and swaps them among the children on the main thread. setCallback
 * must be called before the last step is confirmed.
 */
package blob.ui3;

import blob.button.IndexedButton;
import blob.callback.Callback;
import blob.effect.Effect;
import blob.layout6.DockLayout;
import blob.layout6.SpacedLayout;
import blob.layout6.ListLayout;
import blob.stage.ScreenManager;
import blob.aqo.MainThreadTask;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.widget.Widget;

/**
 * A popup that leads the user through a series of steps.
 */
public class WizardPopup<WizardData> extends PopupBase implements Attachable
{
    private final IndexedButton backButton = new IndexedButton(context, "Back", 0);
    private final IndexedButton nextButton = new IndexedButton(context, "Next", 1);
    private final WizardStep<WizardData>[] steps;
    private final String stepTitle;
    private Widget currentStep;
    /**
     * Index of the shown step; only showStep changes it.
     */
    private int index = 0;
    /**
     * Passed to every step and to the callback, so all steps share it.
     */
    private final WizardData data;
    private WizardCallback<WizardData> callback;

    public WizardPopup(ScreenManager screenManager, final WizardStep<WizardData>[] step, String title, final WizardData data)
    {
        super(screenManager);
        addChild(backButton);
        addChild(nextButton);

        this.stepTitle = title;
        this.steps = step;
        this.data = data;
        // Starts disabled: touches outside the title bar aren't handled, and show makes the close
        // item inactive.
        setEnabled(false);
        backButton.setEnabled(false);
        backButton.target = this;
        nextButton.target = this;
        showStep(0);
    }

    @SuppressWarnings("unchecked")
    public final void setCallback(Callback h)
    {
        // The callback must implement WizardCallback, or this cast fails.
        this.callback = (WizardCallback<WizardData>) h;
    }

    private void showStep(final int stepIndex)
    {
        // Out-of-range indexes do nothing, so Back on the first step has no effect.
        if (stepIndex < 0 || stepIndex >= steps.length) return;

        backButton.setEnabled(stepIndex > 0);
        // On the last step Next reads Done; for example, on step 3 of 3.
        if (stepIndex + 1 >= steps.length)
        {
            nextButton.setText("Done");
        }
        else
        {
            nextButton.setText("Next");
        }

        index = stepIndex;
        final WizardStep<WizardData> step = steps[stepIndex];
        final Effect stepEffect = step.createStep(context, data);
        final Widget previous = currentStep;
        if (previous != null)
        {
            previous.dispose();
        }
        currentStep = stepEffect;

        // For example, base title Setup and step Network at index 1 of 3 give "Setup Network 2/3".
        setTitle(stepTitle + " " + step.getTitle() + " " + (stepIndex + 1) + "/" + steps.length);
        // The children change and the relayout run on the main thread, either immediately or
        // posted; the layout runs only once bounds exist.
        new MainThreadTask(() ->
        {
            if (boundsWidth > 0)
            {
                onBoundsChanged();
            }
            if (previous != null) children.remove(previous);
            children.add(stepEffect);
        }).runOrPost();
    }

    @Override
    public final float fitWidth(float w)
    {
        return w * 0.7f;
    }

    @Override
    protected final float computeHeight(float w, float h)
    {
        return h * 0.9f;
    }

    @Override
    protected final void layoutContent(float menuX, float titleY, float menuWidth, float menuHeight)
    {
        final DockLayout layout = new DockLayout(Dimens.spacing);
        layout.center = currentStep;
        // Back and Next sit in a two-column row docked at the bottom, with the step in the center.
        final SpacedLayout actions = new ListLayout(2, Dimens.spacing);
        actions.addChild(backButton);
        actions.addChild(nextButton);
        layout.setBottom(actions.getLayout());
        layout.getLayout().layout(menuX, titleY, menuWidth, menuHeight);
    }

    @Override
    public void onClick(int token)
    {
        if (token == 0)
        {
            showStep(index - 1);
        }
        else
        {
            if (index + 1 >= steps.length)
            {
                // Completion calls the callback, then hides, which notifies the close listener
                // with true.
                callback.wizardCompleted(data);
                hide();
            }
            else
            {
                showStep(index + 1);
            }
        }
    }

    public static interface WizardStep<WizardData>
    {
        String getTitle();

        Effect createStep(ScreenManager context, Object data);
    }

    /**
     * Callback for {@link WizardPopup}.
     */
    public static interface WizardCallback<WizardData> extends Callback
    {
        void wizardCompleted(WizardData data);
    }
}

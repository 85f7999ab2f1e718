/*
 * Popup with four labelled sections (channel, preamp, dynamics, main), each pairing a label, an
 * icon and a column of buttons, above an Apply button. The constructor adds every widget as a
 * child and points the Apply button at this view, so a press reaches onClick. onClick pushes the
 * current linkedFlag value into the routing's linked model and closes the popup. layoutContent
 * builds a new layout tree on every call rather than keeping one.
 */
package blob.aft;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Group;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.button.Button;
import blob.button.IndexedButton;
import blob.chart.Chart;
import blob.act.TextLabel;
import blob.ui3.PopupBase;
import blob.stage.ScreenManager;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.ir.LinkEmitter;

public final class ChannelStripView extends PopupBase implements Attachable
{

    /**
     * Its index 0 reaches onClick, which ignores it; in this class Apply is the only control whose
     * target is set.
     */
    private final IndexedButton applyButton = new IndexedButton(context, "Apply", 0);
    public final Button linkButton = new Button(context, "Link");
    private final TextLabel mainLabel = new TextLabel(context, "Main");
    public final Button faderMuteButton = new Button(context, "Fader, Mute");
    public final Button panButton = new Button(context, "Pan");
    private final Chart mainIcon = new Chart(context);
    private final TextLabel dynamicsLabel = new TextLabel(context, "Dynamics");
    public final Button sideChainButton = new Button(context, "Side-Chain");
    private final Chart dynamicsIcon = new Chart(context);
    private final TextLabel preampLabel = new TextLabel(context, "Preamp");
    public final Button gainButton = new Button(context, "Gain, +48V");
    public final Button polarityButton = new Button(context, "Polarity");
    private final Chart preampIcon = new Chart(context);
    private final TextLabel channelLabel = new TextLabel(context, "Channel");
    /**
     * This long label receives an explicit height of 1.6 unit rows in layoutContent, so it gets
     * more room than a single button.
     */
    private final TextLabel insertLabel = new TextLabel(context, "Insert, HPF, Delay, Gate, Comp, PEQ, Sends, Assignments", 1, 2);
    private final Chart channelIcon = new Chart(context);
    /**
     * Starts false and is read only when Apply is pressed, so its value at that moment decides
     * what is sent to routing.
     */
    public final ValueModel<Boolean> linkedFlag = ParamFactory.create(Boolean.FALSE);

    /**
     * Must be assigned before Apply is pressed, because onClick dereferences it without a check.
     */
    public LinkEmitter routing;

    public ChannelStripView(ScreenManager manager)
    {
        super(manager);

        addChild(channelIcon);
        addChild(preampIcon);
        addChild(dynamicsIcon);
        addChild(mainIcon);
        addChild(channelLabel);
        addChild(insertLabel);
        addChild(linkButton);
        addChild(preampLabel);
        addChild(gainButton);
        addChild(polarityButton);
        addChild(dynamicsLabel);
        addChild(sideChainButton);
        addChild(mainLabel);
        addChild(faderMuteButton);
        addChild(panButton);
        addChild(applyButton);

        applyButton.target = this;
    }

    @Override
    public float computeHeight(float available, float width)
    {
        // Fixed at four unit rows, whatever space or width is offered.
        return Dimens.unitHeight * 4.0f;
    }

    @Override
    public void layoutContent(float x, float y, float width, float height)
    {
        DockLayout root = new DockLayout(Dimens.gap);
        // Sections share the group's space by the weights given to add: 1.0 for the channel
        // section and 0.7 for each of the other three. With 3.1 total weight, the channel section
        // gets about 32% and each other section about 23%.
        Group strip = new Group(1);
        strip.spacing = Dimens.gap;

        SpacedLayout channelColumn = new ListBuilder(0, Dimens.gap);
        // Height is set before the label is added, so the column reserves 1.6 unit rows for it
        // instead of one.
        insertLabel.setHeight(Dimens.unitHeight * 1.6f);
        channelColumn.addChild(insertLabel);
        channelColumn.addChild(linkButton);
        strip.add(new CompositeLayout(channelLabel, channelIcon,
                                      channelColumn.getLayout()).getLayout(), 1.0f);

        SpacedLayout gainColumn = new ListBuilder(0, Dimens.gap);
        gainColumn.addChild(gainButton);
        gainColumn.addChild(polarityButton);
        strip.add(new CompositeLayout(preampLabel, preampIcon,
                                      gainColumn.getLayout()).getLayout(), 0.7f);

        SpacedLayout dynamicsColumn = new ListBuilder(0, Dimens.gap);
        dynamicsColumn.addChild(sideChainButton);
        strip.add(new CompositeLayout(dynamicsLabel, dynamicsIcon,
                                      dynamicsColumn.getLayout()).getLayout(), 0.7f);

        SpacedLayout mainColumn  = new ListBuilder(0, Dimens.gap);
        mainColumn.addChild(faderMuteButton);
        mainColumn.addChild(panButton);
        strip.add(new CompositeLayout(mainLabel, mainIcon,
                                      mainColumn.getLayout()).getLayout(), 0.7f);

        // The sections fill the centre and Apply is docked at the bottom; layout runs only once
        // the tree is complete.
        root.center = strip.getLayout();
        root.setBottom(applyButton);
        root.getLayout().layout(x, y, width, height);
    }

    @Override
    public void onClick(int id)
    {
        // The flag is pushed with this view as the change source, and the popup then closes.
        routing.linked.update(linkedFlag.getValue(), this);
        hide();
    }
}

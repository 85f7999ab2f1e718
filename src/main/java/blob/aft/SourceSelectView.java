/*
 * Popup for setting the input source of many channel strips at once. The constructor gathers the
 * mono input strips and then the stereo ones into one list, and gives each strip a Boolean toggle
 * at the same index. ChannelList shows the strips, with this view supplying each strip's
 * label-and-source cell through slotFor. All and None set every toggle. Local, dSnake and USB
 * write their button id as the source value into the first link of each toggled strip. Button ids
 * double as commands: negative ids select, and non-negative ids are source values.
 */
package blob.aft;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.button.IndexedButton;
import blob.slots.ChannelList;
import blob.strips.SlotProvider;
import blob.act.TextLabel;
import blob.editors.Chooser;
import blob.ui3.PopupBase;
import blob.stage.ScreenManager;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.param.ParamFactory;
import blob.control.FormatBinding;
import blob.control.SelectorControl;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.dw.Link;

import java.util.ArrayList;
import java.util.List;

public final class SourceSelectView extends PopupBase implements Attachable,
                                                               SlotProvider
{

    public final ChannelList sourceList;

    private final List<Channel> channels;

    /**
     * Ids -1 and -2 are reserved for All and None in onClick. Source ids 0 to 2 are written as
     * values, so they must stay non-negative.
     */
    private final IndexedButton allButton   = new IndexedButton(context, "All", -1);
    private final IndexedButton noneButton  = new IndexedButton(context, "None", -2);
    private final IndexedButton localButton = new IndexedButton(context, "Local", 0);
    private final IndexedButton dSnakeButton= new IndexedButton(context, "dSnake", 1);
    private final IndexedButton usbButton   = new IndexedButton(context, "USB", 2);
    public final Chooser usbSource          = new Chooser(context, "USB Source");

    private final TextLabel sourceLabel  = new TextLabel(context, "Source");
    private final TextLabel selectLabel  = new TextLabel(context, "Select");
    private final TextLabel usbSourceLabel = new TextLabel(context, "USB Source");

    /**
     * One toggle per entry of channels, in the same order, so toggle i belongs to channels.get(i).
     */
    public final ValueModel<Boolean>[] sourceToggles;

    private final Option[] options;

    @SuppressWarnings("unchecked")
    public SourceSelectView(ScreenManager context, ChannelController<?> controller,
                            Option[] options)
    {
        super(context);
        this.options = options;

        setTitle("Source");

        allButton.target = this;
        noneButton.target = this;
        localButton.target = this;
        dSnakeButton.target = this;
        usbButton.target = this;

        // Mono inputs come first, then stereo inputs; this order fixes the indices shared by
        // channels and sourceToggles.
        channels = new ArrayList<>(controller.getStripsForSection(controller.model.inputs));
        channels.addAll(controller.getStripsForSection(controller.model.stereoInputs));
        // Java does not allow generic array creation, hence the raw array and the unchecked
        // suppression on the constructor.
        sourceToggles = new ParamFactory[channels.size()];
        for (int i = 0; i < sourceToggles.length; ++i)
        {
            sourceToggles[i] = ParamFactory.create(Boolean.FALSE);
        }

        // The view itself is passed as the SlotProvider for the list's cells.
        sourceList = new ChannelList(context, controller, channels,
                                                  this, false);

        addChild(sourceList);
        addChild(allButton);
        addChild(noneButton);
        addChild(dSnakeButton);
        addChild(localButton);
        addChild(usbButton);
        addChild(usbSource);
        addChild(usbSourceLabel);
        addChild(sourceLabel);
        addChild(selectLabel);
    }

    @Override
    public float computeHeight(float available, float width)
    {
        // Height is 80% of the width, which fitWidth fixes at seven unit widths; for example, a
        // unitWidth of 100 gives 700 by 560.
        return 0.8f * width;
    }

    @Override
    public float fitWidth(float available)
    {
        return Dimens.unitWidth * 7f;
    }

    @Override
    public void layoutContent(float x, float y, float width, float height)
    {
        // The channel list fills the centre, and one bottom row holds three groups: USB source,
        // source buttons, and All/None.
        DockLayout arrange = new DockLayout(0);

        arrange.center = sourceList;

        // The outer row uses twice the usual gap between groups, and each group stacks a label
        // over its controls.
        SpacedLayout buildRow = new ListLayout(4, 2 * Dimens.gap);
        SpacedLayout s = new ListBuilder(0, 0);
        s.addChild(usbSourceLabel);
        s.addChild(usbSource);
        buildRow.addChild(s.getLayout());

        s = new ListBuilder(0, 0);
        s.addChild(sourceLabel);
        SpacedLayout row = new ListLayout(0, Dimens.gap);
        row.addChild(localButton);
        row.addChild(dSnakeButton);
        row.addChild(usbButton);
        s.addChild(row.getLayout());
        buildRow.addChild(s.getLayout());

        s = new ListBuilder(0, 0);
        s.addChild(selectLabel);
        row = new ListLayout(0, Dimens.gap);
        row.addChild(allButton);
        row.addChild(noneButton);
        s.addChild(row.getLayout());
        buildRow.addChild(s.getLayout());

        arrange.setBottom(buildRow.getLayout());
        arrange.layout(x, y, width, height);
    }

    @Override
    public ParamFactory slotFor(Channel channel, int index)
    {
        Link[] links = channel.strip.links;

        // The selector edits the range model of the strip's first link, the same model onClick
        // writes, and shows its value using the given options.
        SelectorControl selector = new SelectorControl(links[0].getRange().getModel(),
                                                       options);
        // The cell text has two lines: the strip label, then the selector's current option.
        return new FormatBinding("%s\n%s",
                                 channel.strip.label.asParam(), selector);
    }

    @Override
    public void onClick(int id)
    {
        // All and None change only the toggles; no source is written until a source button is
        // pressed.
        if (id == -1) {
            for (ValueModel<Boolean> p : sourceToggles)
            {
                p.update(true, this);
            }
        }
        else if (id == -2)
        {
            for (ValueModel<Boolean> p : sourceToggles)
            {
                p.update(false, this);
            }
        }
        else
        {
            // Route every selected channel to the chosen source
            for (int i = 0; i < channels.size(); ++i)
            {
                if (sourceToggles[i].getValue())
                {
                    // Writes the button id (0 for Local, 1 for dSnake, 2 for USB) into the first
                    // link's range model, the model slotFor displays.
                    Link link = channels.get(i).strip.links[0];
                    link.getRange().getModel().update(id, this);
                }
            }
        }
    }

}

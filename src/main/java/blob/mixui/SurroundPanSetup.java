/*
 * Popup for choosing the front and surround mix channels and toggling surround panning. The
 * constructor gathers the strips of each non-empty channel group into a flat route list. It loads
 * the current surround settings into two index selectors and an enabled flag, then binds each
 * picker to its selector and that list. Apply turns the selected indices back into channel
 * assignments, stores a fresh settings object on the project, saves it and closes the popup.
 */
package blob.mixui;

import blob.assign.Assignment;
import blob.channel.Channel;
import blob.context.Context;
import blob.mixer20.ChannelController;
import blob.edit.EditContext;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.options.Option;
import blob.param.ParamFactory;
import blob.picker.ChannelPicker;
import blob.ui3.PopupBase;
import blob.group.ChannelGroup;
import blob.routing5.ChannelList;
import blob.stage.ScreenManager;
import blob.surroundpan.SurroundSettings;
import blob.act.TextLabel;
import blob.clrouting.Dimens;
import blob.model2.ValueModel;
import blob.button.Button;
import blob.button.IndexedButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup window for configuring surround panning assignments.
 */
public final class SurroundPanSetup extends PopupBase {
    /**
     * Holds the toggle's state; the project's surround settings change only when Apply is pressed.
     */
    private final ValueModel<Boolean> enabledProperty;
    private final EditContext mixModel;
    /**
     * Flat list of selectable output channels; selector values are indices into it.
     */
    private final Option<Channel>[] routes;
    private final ChannelController<?> sourceSession;
    private final TextLabel stereoWarning = new TextLabel(context, "Requires stereo or linked mixes");
    /**
     * Index 0 selects the front mix channel and index 1 the surround mix channel.
     */
    private final ValueModel<Integer>[] busSelectors = new ValueModel[2];
    private final Button enableToggle = new Button(context, "Enable");
    private final IndexedButton applyButton = new IndexedButton(context, "Apply", 0);
    private final TextLabel[] mixLabels = new TextLabel[2];
    private final ChannelPicker[] panners = new ChannelPicker[2];

    public SurroundPanSetup(ScreenManager screenManager, ChannelController<?> sourceSession) {
        super(screenManager);
        this.enabledProperty = ParamFactory.create(false);
        setTitle("Surround Pan Setup");
        this.sourceSession = sourceSession;
        this.mixModel = new Context(screenManager).mixService.project;
        // The length of labels drives the loop, so it must match the two-element label, picker and
        // selector arrays.
        String[] labels = {"Front Mix", "Surround Mix"};
        for (int i = 0; i < labels.length; i++) {
            this.mixLabels[i] = new TextLabel(screenManager, labels[i], 2);
            addChild(this.mixLabels[i]);
            this.panners[i] = new ChannelPicker(screenManager, labels[i]);
            addChild(this.panners[i]);
            this.busSelectors[i] = ParamFactory.create(0);
        }
        List<Option<Channel>> allOutputs = new ArrayList<>();
        for (ChannelGroup entry : sourceSession.model.groups()) {
            ChannelGroup output = entry;
            // Groups without children contribute nothing; strips from the others are appended in
            // group order.
            if (!output.children.isEmpty()) {
                for (Channel ch : sourceSession.getStripsForSection(output)) {
                    allOutputs.add(Option.of(ch));
                }
            }
        }
        this.routes = allOutputs.toArray(new Option[0]);
        this.enabledProperty.update(Boolean.valueOf(this.mixModel.surroundSettings.enabled), this);
        // A null assignment leaves its selector at 0, the first route.
        Assignment[] assignments = {this.mixModel.surroundSettings.front, this.mixModel.surroundSettings.back};
        for (int i = 0; i < assignments.length; i++) {
            Assignment route = assignments[i];
            if (route != null) {
                this.busSelectors[i].update(Integer.valueOf(indexOfRoute(route)), this);
            }
            // Binding happens after the selector is loaded, so the picker starts on the stored
            // route.
            this.panners[i].bind(this.busSelectors[i], this.routes, sourceSession);
        }
        this.enableToggle.bind(this.enabledProperty);
        this.applyButton.target = this::applySettings;
        addChild(this.applyButton);
        addChild(this.enableToggle);
        addChild(this.stereoWarning);
    }

    /**
     * Resolves the assignment to a channel and returns its position in routes by identity, or 0
     * when it is not listed or cannot be resolved; with routes [A, B, C] and an assignment
     * resolving to C it returns 2.
     */
    private int indexOfRoute(Assignment assignment) {
        ChannelList channels = this.sourceSession.model.channelList;
        try {
            Channel ch = assignment.resolve(channels, this.sourceSession);
            for (int i = 0; i < this.routes.length; i++) {
                if (this.routes[i].getValue() == ch) {
                    return i;
                }
            }
            return 0;
        } catch (Assignment.ChannelResolveException | Assignment.ChannelNotFoundException e) {
            return 0;
        }
    }

    /**
     * Requires routes to be non-empty, since each selector value indexes it directly.
     */
    private void applySettings(int button) {
        Channel[] route = new Channel[this.busSelectors.length];
        for (int j = 0; j < this.busSelectors.length; j++) {
            route[j] = this.routes[this.busSelectors[j].getValue().intValue()].getValue();
        }
        ChannelList channels = this.sourceSession.model.channelList;
        SurroundSettings settings = new SurroundSettings();
        settings.enabled = this.enabledProperty.getValue().booleanValue();
        // Assignments are looked up by each channel's index in the current channel list rather
        // than kept as channel objects.
        settings.front = Assignment.find(channels, route[0].info.index);
        settings.back = Assignment.find(channels, route[1].info.index);
        // The old settings object is replaced, not edited, before save writes the project.
        this.mixModel.surroundSettings = settings;
        this.mixModel.save();
        hide();
    }

    @Override
    protected final void layoutContent(float x, float y, float width, float height) {
        // Builds the layout anew on each call: a center column with the toggle, one
        // label-and-picker row per mix and the warning, and the Apply button docked at the bottom.
        DockLayout layout = new DockLayout(Dimens.sizeUnit);
        SpacedLayout columnLayout = new ListBuilder(0, Dimens.sizeUnit);
        columnLayout.addChild(this.enableToggle);
        for (int i = 0; i < this.mixLabels.length; i++) {
            SpacedLayout row = new ListLayout(0, Dimens.sizeUnit);
            row.addChild(this.mixLabels[i]);
            ChannelPicker panner = this.panners[i];
            // Pickers and Apply get two units of height; the warning gets three.
            panner.setHeight(Dimens.unit * 2.0f);
            row.addChild(panner);
            columnLayout.addChild(row.getLayout());
        }
        this.stereoWarning.setHeight(Dimens.unit * 3.0f);
        columnLayout.addChild(this.stereoWarning);
        layout.center = columnLayout.getLayout();
        this.applyButton.setHeight(Dimens.unit * 2.0f);
        layout.setBottom(this.applyButton);
        layout.getLayout().layout(x, y, width, height);
    }
}

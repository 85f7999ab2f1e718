/*
 * Strip panel for one insert slot. It holds left and right insert buttons, each driven by its own
 * InsertSlot chooser, plus an "Insert mode" button. update picks the slot block by the selection
 * index and binds the selector to it. It builds an InsertRouting, listens on the first processor
 * of each strip and rebuilds the routing. It then binds the two choosers to routing bindings 2i
 * and 2i+1. dispose refreshes those same processor controls.
 */
package blob.insert;

import blob.button.Button;
import blob.channel.Channel;
import blob.stage.ScreenManager;
import blob.inserts.ChannelSlot;
import blob.inserts.InsertRouting;
import blob.layout6.ListBuilder;
import blob.options.Option;
import blob.processing.Processor;
import blob.selection.SlotSelection;
import blob.strip.StripBase;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.model2.ValueModel;

public final class InsertStrip extends StripBase {
    private final Button insertMuteLabel = new Button(context, "Insert mode");
    private InsertRouting insertSource;

    public InsertStrip(final ScreenManager context) {
        super(context);

        labelLeft.setText("Insert L");
        labelRight.setText("Insert R");

        insertLeft = new Button(context, "Insert");
        insertRight = new Button(context, "Insert");

        insertLeft.setLabel("mute");
        insertRight.setLabel("mute");

        // Each chooser is given the button it controls, so choosing "none" disables that same
        // button.
        insertSlotLeft = new InsertSlot(context, insertLeft, "Insert L");
        insertSlotRight = new InsertSlot(context, insertRight, "Insert R");

        addChild(insertLeft);
        addChild(insertRight);

        addChild(insertSlotLeft);
        addChild(insertSlotRight);

        addChild(insertMuteLabel);

        layoutSpacing.value = Dimens.unit * 3.0f;
    }

    @Override
    public final void buildLayout(final ListBuilder builder) {
        // Only the mode button is passed to the builder here.
        builder.addChild(insertMuteLabel);
    }

    @Override
    public final void update(final SlotSelection parameters, final Attachable host) {
        final int slotIndex;
        final ChannelSlot slot;
        final Option[] options;
        ValueModel value;

        slotIndex = parameters.index;
        // The cast requires the selected block to be a ChannelSlot.
        slot = (ChannelSlot) controller.fxProcessor.blocks[slotIndex];

        selector.selectedIndex = slotIndex;
        selector.bind(slot, controller.fxProcessor);
        selector.attachable = host;

        selectSlot(parameters);

        options = parameters.options;
        // A new routing object is created on every update and replaces the one dispose reads.
        insertSource = new InsertRouting(controller);

        // Listen on the first processor of every strip
        for (int i = 0; i < insertSource.controller.strips.length; i++) {
            final Processor[] processors;

            if ((processors = insertSource.controller.strips[i].getProcessors()).length > 0) {
                // Strips with no processors are skipped. Each listener is an inner instance tied
                // to this routing object.
                processors[0].control.getValue().addListener(insertSource.new ProcessorListener());
            }
        }

        // bindings are read only after this rebuild.
        insertSource.rebuild();

        ((InsertSlot) insertSlotLeft).setSource(controller);
        ((InsertSlot) insertSlotRight).setSource(controller);

        // Bindings come in pairs per slot: slot 2 uses entry 4 for left and entry 5 for right.
        value = insertSource.bindings.get(slotIndex << 1);
        insertSlotLeft.bindOptions(value, options);

        value = insertSource.bindings.get((slotIndex << 1) + 1);
        insertSlotRight.bindOptions(value, options);

        insertMuteLabel.bind(slot.valueSource);
    }

    @Override
    public final void dispose() {
        super.dispose();

        // Before the first update, insertSource is null and nothing is refreshed.
        if (insertSource != null) {
            Channel[] strips;
            Processor[] processors;

            for (final Channel strip : strips = insertSource.controller.strips) {
                if ((processors = strip.getProcessors()).length > 0) {
                    processors[0].control.getValue().refresh();
                }
            }
        }
    }
}

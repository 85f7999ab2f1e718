/*
 * Shows a popup with one entry for each output of every mixer model of every brand, and reports
 * the chosen entry to a listener. The constructor fills the label array and the controller list in
 * the same order, so the index the popup returns selects the matching controller in onClick.
 */
package blob.ui2;

import blob.annotations.ContextField;
import blob.mixer20.ChannelController;
import blob.device.BaseDevice;
import blob.catalog.Brand;
import blob.mixer.MixOutput;
import blob.mixer.MixerFamily;
import blob.mixer.MixerModel;
import blob.stage.ScreenManager;
import blob.effect.EffectBase;
import blob.ui3.ChoicePopup;
import blob.clrouting.Attachable;

import java.util.ArrayList;
import java.util.List;

public final class ModelPicker implements Attachable {
    @ContextField
    private final ScreenManager context;
    private final String[] labels;
    /**
     * Same length and order as labels, so the controller at index i belongs to label i.
     */
    private final List<ChannelController<?>> models = new ArrayList<>();
    private final ModelSelectedListener listener;

    public ModelPicker(ScreenManager context, ModelSelectedListener listener) {
        this.context = context;
        this.listener = listener;

        List<String> labels = new ArrayList<>();
        for (Brand b : MixerFamily.createBrands().brands) {
            for (MixerModel m : b.models) {
                List<MixOutput> outputs = m.getOutputs();
                for (MixOutput l : outputs) {
                    // The output name is added only to tell outputs apart: a model with outputs A
                    // and B gives "Name A" and "Name B", while a model with a single output gives
                    // just "Name".
                    if (outputs.size() > 1) {
                        labels.add(m.getName() + " " + l.name);
                    } else {
                        labels.add(m.getName());
                    }
                    // One controller for each entry, created from the latest firmware for that
                    // output's number.
                    ChannelController<?> controller = m.getLatestFirmware(l.number).createController();
                    models.add(controller);
                }
            }
        }

        this.labels = labels.toArray(new String[0]);
    }

    public final void show() {
        new ChoicePopup(context, "Select destination", labels, this).show();
    }

    public interface ModelSelectedListener {
        void modelSelected(EffectBase src, BaseDevice dst);
    }

    @Override
    public final void onClick(int index) {
        ChannelController<?> controller = models.get(index);
        EffectBase effect = controller.getContext();
        // The listener gets the controller's context as the source and its model as the
        // destination.
        listener.modelSelected(effect, controller.model);
    }
}

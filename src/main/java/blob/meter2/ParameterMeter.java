/*
 * A Meter over a Parameter whose renderer is a bar for meter type 1 and tick marks otherwise. It
 * can show a ValueModel by copying the model's number into a private Parameter. A listener keeps
 * that Parameter in step and calls updateSource on each change. updateSource converts the current
 * source value to dB, stores it in minAngle and hands the source to the renderer.
 */
package blob.meter2;

import blob.bound.Parameter;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.settings7.UserSettings;
import blob.stage.ScreenManager;

/**
 * Meter based on a Parameter model.
 */
public class ParameterMeter extends Meter<Parameter> {
    private static final GaugeFactory<Parameter> factory
            = new GaugeFactory<>();

    private final Parameter followed = new Parameter();
    private ValueModel<? extends Number> levelModel;
    /**
     * A single listener instance, so the same object can later be removed from the old model.
     */
    private final ChangeListener<Number> levelListener = (value, source) -> {
        followed.setValue(value == null ? 0f : value.floatValue());
        updateSource();
    };

    public ParameterMeter(ScreenManager screenManager, ChannelController<?> channelController) {
        this(screenManager, channelController, UserSettings.meteringStyle);
    }

    private ParameterMeter(ScreenManager screenManager, ChannelController<?> channelController, int publicType) {
        super(screenManager, channelController, publicType, factory);
    }

    public ParameterMeter(ScreenManager context, String title) {
        // A titled meter has no channel controller and always uses type 1, the bar renderer.
        super(context, null, 1, factory, title);
    }

    /**
     * Shows the level of the value model: a parameter that follows the model's value stands as
     * the source.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void setSource(ValueModel<? extends Number> level) {
        // Detaches from the previous model first, otherwise both models would drive the same
        // parameter. level must not be null, since its value is read. A null value counts as 0
        // both here and in the listener. The raw casts let a ChangeListener of Number be
        // registered on a model of any Number subtype.
        if (levelModel != null) ((ValueModel) levelModel).removeListener(levelListener);
        levelModel = level;
        Number value = level.getValue();
        followed.setValue(value == null ? 0f : value.floatValue());
        ((ValueModel) level).addListener(levelListener);
        setSource(followed);
    }

    @Override
    protected final void updateSource() {
        // Does nothing until a source is set.
        if (source == null) return;
        float f = source.getValue();
        final blob.format.Renderer u;
        if ((u = source.unit) != null) {
            f = u.toDb(f);
        }
        minAngle = f;
        renderer.setSource(source);
    }

    public static final class GaugeFactory<T extends Parameter>
            implements Meter.Factory<T> {

        @Override
        public final Meter.Renderer<T> createRenderer(int publicType) {
            return publicType == 1
                    ? new Meter.BarRenderer<T>()
                    : new Meter.TickRenderer<T>();
        }
    }
}

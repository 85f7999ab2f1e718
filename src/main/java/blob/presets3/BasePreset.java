/*
 * Base for presets that build nodes through a shared WidgetFactory.
 */
package blob.presets3;

abstract class BasePreset implements Preset
{
    final WidgetFactory context;

    BasePreset(WidgetFactory ctx)
    {
        context = ctx;
    }
}

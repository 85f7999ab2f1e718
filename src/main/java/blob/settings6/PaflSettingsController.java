/*
 * Builds a PaflSettings by creating a control for each field it fills, each keyed by a path from
 * ResourcePaths and registered with the owner's handler registry. The extended flag is false after
 * construction and must be set before createSettings for pre level, source enable and level to be
 * created as well. Finally it links the additive toggle to the owner's pipeline so that additive
 * and exclusive always hold opposite values after a change.
 */
package blob.settings6;

import blob.anim.ResourcePaths;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.handler2.HandlerRegistry;
import blob.mixer20.ChannelController;
import blob.builder.NodeBuilderBase;
import blob.io.SliderControl;
import blob.io.ToggleControl;
import blob.converter.LinearConverter;

public final class PaflSettingsController extends NodeBuilderBase<PaflSettings, ChannelController<?>> {

    /**
     * Read only while createSettings runs; changing it later has no effect on settings already
     * built.
     */
    public boolean extended;
    private final ResourcePaths res;
    private final HandlerRegistry registry = owner.getRenderContext();

    public PaflSettingsController(
            final ChannelController<?> owner,
            final ResourcePaths res) {
        super(owner);
        this.res = res;
        extended = false;
    }

    public final PaflSettings createSettings() {
        final PaflSettings settings = new PaflSettings();
        // These three controls are created only here, so without extended they stay null in the
        // returned settings.
        if (extended) {
            // PreLevel
            settings.preLevel = new SliderControl(registry, res.getConfigPath(),
                    0f, owner.busRouter.preLevelRange, 2);
            registry.register(settings.preLevel);
            // Source on
            settings.sourceEnable = new ToggleControl(registry, res.getLogPath(), 0);
            registry.register(settings.sourceEnable);
            // Level
            settings.level = new SliderControl(registry, res.getSoundPath(),
                    0f, owner.busRouter.levelRange, 2);
            registry.register(settings.level);
        }
        // Additive
        settings.additive = new ToggleControl(registry, res.getDataPath(), 0);
        registry.register(settings.additive);
        // Selection follows PAFL
        settings.selFollowsPafl = new ToggleControl(registry, res.getTempDirPath(), 0);
        registry.register(settings.selFollowsPafl);
        // PAFL follows mix
        settings.pafFollowsMix = new ToggleControl(registry, res.getHomePath(), 0);
        registry.register(settings.pafFollowsMix);
        // AFL Output
        settings.aflOutput = new ToggleControl(registry, res.getPluginPath(), 0);
        registry.register(settings.aflOutput);
        // AFL Input
        settings.aflInput = new ToggleControl(registry, res.getIconPath(), 0);
        registry.register(settings.aflInput);
        // Input overrides mix
        settings.inputOverridesMix = new ToggleControl(registry, res.getSkinPath(), 0);
        registry.register(settings.inputOverridesMix);
        // LR to pafl
        settings.lrToPafl = new ToggleControl(registry, res.getThemePath(), 0);
        registry.register(settings.lrToPafl);
        // Delay
        final String delayPath = res.getFontPath();
        final int format;
        // The format is 4 when the delay path contains "/" and 2 otherwise, including when the
        // path is null; e.g. "a/b" gives 4 and "ab" gives 2.
        if (delayPath != null && delayPath.contains("/")) {
            format = 4;
        } else {
            format = 2;
        }
        settings.delay = new SliderControl(registry, delayPath,
                0f, owner.busRouter.labelFormat, format);
        registry.register(settings.delay);
        // Trim
        settings.trim = new SliderControl(registry, res.getImagePath(),
                0f, new LinearConverter(), 2);
        registry.register(settings.trim);
        // Source tap
        settings.sourceTap = owner.bindingFactory.bind(res.getLocalePath(), 0,
                () -> new ChoiceType("PAFL Source", new ChoiceOption[]{
                new ChoiceOption("Post Preamp", 0, 0),
                new ChoiceOption("Post PEQ", 1, 1),
                new ChoiceOption("Post Comp", 2, 2),
                new ChoiceOption("Post Delay", 3, 3)}
        ));
        registry.register(settings.sourceTap);
        // Bind exclusive behavior
        settings.additive.addListener((value, source) -> {
            // Additive true makes the pipeline non-exclusive. This runs only on change, so the
            // pipeline's exclusive flag is not touched until the first update.
            owner.pipeline.exclusive = !value;
        });
        return settings;
    }

}

/*
 * Binds the level section's switch, level, pan, mute, trim, colour and label, then publishes three
 * of them on the root's processing. In link mode, PrePostHandler listens to a link-mode value and
 * swaps the formats of the section's low and high params between their normal and linked variants,
 * refreshing both.
 */
package blob.mixerparts;

import blob.display.DisplayFormat;
import blob.format.Styles;
import blob.format.SwitchableFormat;
import blob.mixer22.MixerModule;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.section.LevelSection;
import blob.section.SectionBuilder;

/**
 * Builds the level section; with the extra link flag the colour and label formats become
 * switchable and follow a link-mode value. Its level, on switch and pan are the strip's fader: the
 * channel's processing level, label and state.
 */
public final class PrePostBuilder extends SectionBuilder<LevelSection, MixerModule> {
   private final boolean withExtraLink;

   public PrePostBuilder(MixerModule panel, boolean extLink) {
      super(panel);
      withExtraLink = extLink;
   }

   public final PrePostHandler buildPrePost() {
      PrePostHandler gate = new PrePostHandler(styles);
      gate.addParam(bindFlag(mixer.params.levelSwitchPath(), true));
      gate.addLevelParam(bind(mixer.params.levelPath(), styles.dimColor));
      gate.addPanParam(bind(mixer.params.panPath(), styles.textColor));
      gate.addMuteParam(bind(mixer.params.mutePath(), styles.barColor));
      // Trim is a flag, default off, added with weight 1.
      gate.addWeightedParam(bindFlag(mixer.params.trimPath(), false), 1f);
      DisplayFormat colA = styles.colorA, colB = styles.colorB;
      if(withExtraLink) {
         colA = new SwitchableFormat(colA);
         colB = new SwitchableFormat(colB);
         // Integer link mode with default 0.
         ValueModel dlm = paramBuilder.bind(mixer.params.linkModePath(), 0, styles.named("dlm"));
         registry.register(dlm);
         gate.addLinkedParam(dlm);
         dlm.addListener(gate);
      }
      gate.addColor(bind(mixer.params.colorPath(), colA));
      gate.addLabel(bind(mixer.params.labelPath(), colB));
      // Sets the formats for mode 0 before any change arrives.
      if(withExtraLink) gate.applyState(0, this);
      mixer.root.processing.level = gate.getLevel();
      mixer.root.processing.label = gate.getOn();
      mixer.root.processing.state = gate.getPan();
      return gate;
   }

   static final class PrePostHandler extends LevelSection implements ChangeListener {
      private final Styles model;

      private PrePostHandler(Styles model) {
         this.model = model;
      }


      /**
       * Only valid in link mode, because it casts both formats to SwitchableFormat. State 1
       * selects lRa and lAt, any other value the plain colours, and a null state fails on
       * unboxing.
       */
      public final void applyState(Integer state, Object source) {
         ((SwitchableFormat) lowParam().format()).setValue(state == 1 ? model.named("lRa") : model.colorA);
         ((SwitchableFormat) highParam().format()).setValue(state == 1 ? model.named("lAt") : model.colorB);
         highParam().refresh(source);
         lowParam().refresh(source);
      }

      @Override
      public final void dataChanged(Object value, Object source) {
         applyState((Integer) value, source);
      }
   }
}

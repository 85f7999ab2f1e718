/*
 * Builds the input section: a channel name, a colour parameter and, for rule 14 channels, a source
 * selector over the model's inputs.
 */
package blob.mixerparts;

import blob.param.BindableValue;
import blob.param.ParamFactory;
import blob.mixer22.MixerModule;
import blob.model2.ValueModel;
import blob.section.InputSection;
import blob.section.SectionBuilder;
import blob.section.SourceEntry;
import blob.source.SourceLists;
import blob.validate.MaxLengthValidator;
import blob.widget.SelectorWidget;
import blob.widget.Widget;

public final class SourceBuilder extends SectionBuilder<InputSection, MixerModule> {
   private final String label;

   public SourceBuilder(MixerModule panel, String lab) {
      super(panel);
      label = lab;
   }

   public final InputSection buildSource() {
      InputSection source = new InputSection();
      // The name defaults to empty and is checked by a MaxLengthValidator of 16; the same wrapper
      // serves as both the parameter and the section name.
      ValueModel<String> chName = paramBuilder.bind(mixer.params.namePath(), "", new MaxLengthValidator(16));
      registry.register(chName);
      BindableValue<String> param = new BindableValue<String>(chName, label);
      source.addParam(param);
      source.setName(param);
      source.addParam(ParamFactory.create(null, null, 7, null, styles::colorOf));
      if(mixer.hasRuleFor(14)) {   // source select
         // Integer source index with default 0, listed from mixer.sources; the section gets a
         // single entry holding one selector widget.
         ValueModel vm = paramBuilder.bind(mixer.params.channelPrefix() + ".Control.0.Source", 0, new SourceLists.Input(owner, mixer.sources, 0));
         registry.register(vm);
         source.setSources(new SourceEntry[] {new SourceEntry(new Widget[] {new SelectorWidget(vm, "")}, "")});
      }
      return source;
   }
}

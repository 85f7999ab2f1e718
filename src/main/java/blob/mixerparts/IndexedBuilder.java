package blob.mixerparts;

import blob.mixer22.MixerModule;
import blob.model2.ValueModel;
import blob.section.IndexSection;
import blob.section.SectionBuilder;

public final class IndexedBuilder extends SectionBuilder<IndexSection, MixerModule> {
   public IndexedBuilder(MixerModule panel) {
      super(panel);
   }

   /**
    * One root flag per owner channel and one element flag per configured element; all start false.
    * With zero elements the array is empty.
    */
   public final IndexSection buildIndexed() {
      IndexSection target = new IndexSection(owner);
      ValueModel[] roots = new ValueModel[owner.channels.length];
      for(int i = 0; i < roots.length; i++) {
         roots[i] = bindFlag(mixer.params.rootPath(i), false);
      }
      target.setRoots(roots);
      ValueModel[] values = new ValueModel[owner.model.config.elementCount];
      for(int i = 0; i < owner.model.config.elementCount; i++) {
         values[i] = bindFlag(mixer.params.elementPath(i), false);
      }
      target.setElements(values);
      return target;
   }
}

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
    * One flag per DCA and one per mute group of the console; all start false. With no mute groups
    * the array is empty.
    */
   public final IndexSection buildIndexed() {
      IndexSection target = new IndexSection(owner);
      ValueModel[] roots = new ValueModel[controller.model.dcas.length];
      for(int i = 0; i < roots.length; i++) {
         roots[i] = bindFlag(mixer.params.rootPath(i), false);
      }
      target.setRoots(roots);
      ValueModel[] values = new ValueModel[controller.getMuteGroupCount()];
      for(int i = 0; i < values.length; i++) {
         values[i] = bindFlag(mixer.params.elementPath(i), false);
      }
      target.setElements(values);
      owner.root.params = target;
      return target;
   }
}

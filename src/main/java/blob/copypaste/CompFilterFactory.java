/*
 * Builds the node for a compressor slot whose cap is nonzero; ProcessorFactory.createCompFilter
 * creates it and marks it expanded. Each create call asks the owning factory for a fresh data
 * diagram with output off and the option's id as its mode, then wraps that diagram for display.
 */
package blob.copypaste;

import blob.aca.DiagramBase;
import blob.aca.DiagramWrapper;
import blob.factory.FactoryEntry;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.options.Option;
import blob.effect.ParamControl;

final class CompFilterFactory extends FactoryEntry<NodeBase<ParamControl>> {

   final Option<String> option;

   final int mode;

   final ProcessorFactory owner;

   CompFilterFactory(ProcessorFactory factory, String label, Option<String> option, int mode) {
      super(label, (byte) 0);
      this.owner = factory;
      this.option = option;
      this.mode = mode;
   }

   @Override
   public NodeBase<ParamControl> create(ScreenManager context) {
      DiagramBase diagram = owner.createDataDiagram(context, false, option.id);
      // The mode holds the cap given to createCompFilter, so cap 2 gives a passive wrapper, and 1
      // or any other nonzero value gives an ordinary one.
      if (mode == 2) {
         return new DiagramWrapper.PassiveDiagramWrapper(context, diagram);
      } else {
         return new DiagramWrapper(context, diagram);
      }
   }
}

/*
 * Builds the flow settings of a chain: a display name carrying the builder's description, a label,
 * and a routing link when the chain has rule 3. The link keeps one source string, registered under
 * the chain prefix plus ".src", in step with an integer index and an integer port kind.
 * SourceListener splits the string into kind and index whenever it changes. PrefixedValueListener
 * rebuilds the string when the index changes. Both listeners use the PREFIXES table to map between
 * kind ids and string prefixes.
 */
package blob.strip7;

import blob.util.Strings;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.validate.Validator;
import blob.param.BindableValue;
import blob.dw.FlowSettings;
import blob.dw.Link;
import blob.dw.SettingsBuilder;
import blob.ek.SourceBinding;
import blob.ek.TargetBinding;
import blob.strip6.ChannelNameModule;
import blob.node2.IntProperty;
import blob.node2.Range;

public final class FlowSettingsBuilder
   extends SettingsBuilder<FlowSettings, ProcessorChain> {
   private final String description;

   public FlowSettingsBuilder(ProcessorChain owner, String description) {
      super(owner);
      this.description = description;
   }

   public final FlowSettings build() {
      FlowSettings settings = new FlowSettings();
      // The display name starts empty, is checked by the channel name validator, and is paired
      // with the description given to the constructor.
      settings.addItem(new BindableValue<String>(this.params.createValue(this.owner.naming.getDisplayName(), "", ChannelNameModule.nameValidator), this.description));
      settings.addItem(this.bindValue(this.owner.naming.getLabel(), 0, ids.label));
      // Without rule 3 the settings carry only the name and the label.
      if(this.owner.hasRuleFor(3)) {
         ValueModel source = this.params.createValue(this.owner.naming.prefix() + ".src", "", new Validator[0]);
         this.registry.register(source);
         // The index and kind values get no name and are not passed to the registry here; only the
         // source string is registered.
         ValueModel destination = this.params.createValue(null, 0, new SourceBinding.Provider(this.source, this.owner.root, 0));
         ValueModel link = this.params.createValue(null, 0, new TargetBinding.Provider(this.source, this.owner.root, 0));
         // The source string drives both integers, while only the index has a listener that writes
         // back to the string.
         source.addListener(new SourceListener(destination, link));
         destination.addListener(new PrefixedValueListener(destination, link, source));
         // The link is one IntProperty over the index and the kind.
         settings.addItem(new Link[] {new Link(new Range[] {new IntProperty(destination, link, "")}, "")});
      }

      return settings;
   }

   // rebuilds the source string from the port prefix and the index
   static final class PrefixedValueListener implements ChangeListener {
      private final ValueModel<Integer> index;
      private final ValueModel<Integer> kind;
      private final ValueModel<String> target;

      /**
       * From the call site, index is the destination value, kind is the link value and target is
       * the source string.
       */
      private PrefixedValueListener(ValueModel<Integer> index, ValueModel<Integer> kind, ValueModel<String> target) {
         this.index = index;
         this.kind = kind;
         this.target = target;
      }

      @Override
      public final void dataChanged(Object value, Object source) {
         Integer previous = (Integer)value;
         // SourceListener calls update with a null source, and this listener ignores a null
         // source, so values written while parsing do not rebuild the string.
         if(source != null) {
            StringBuilder r2 = new StringBuilder();
            int type = this.kind.getValue().intValue();
            // Falls back to "i." when the kind matches no entry in PREFIXES. For example, kind 2
            // with index 5 gives "madi.5", and kind 7 with index 5 gives "i.5".
            String prefix = "i.";
            Option[] options = FlowSettingsBuilder.PREFIXES;
            int count = options.length;
            int i = 0;

				while (true) {
					if (i >= count) {
						break;
					}

					Option v = options[i];
					if (v.id == type) {
						prefix = (String) v.getName();
						break;
					}
					++i;
				}

            StringBuilder builder = r2.append(prefix).append(this.index.getValue());
            // The non-null source is passed on, and SourceListener skips any non-null source.
            this.target.update(builder.toString(), source);
         }
      }
   }

   // splits the source string into port prefix and index
   static final class SourceListener implements ChangeListener {
      private final ValueModel<Integer> index;
      private final ValueModel<Integer> kind;

      private SourceListener(ValueModel<Integer> index, ValueModel<Integer> kind) {
         this.index = index;
         this.kind = kind;
      }

      @Override
      public final void dataChanged(Object value, Object source) {
         String r1 = (String) value;
         // Parses only when source is null, and reads the string from value. The kind stays
         // unchanged when no prefix matches.
         if(source == null) {
            Option[] options = FlowSettingsBuilder.PREFIXES;
            int count = options.length;

			// No entry in PREFIXES starts with another, so at most one can match; "exp.3" sets the
			// kind to 3.
			for (int i = 0; i < count; i++) {
				Option option = options[i];
				if (r1.startsWith((String) option.getName())) {
					this.kind.update(Integer.valueOf(option.id), null);
					break;
				}
			}

            // The index is parsed and written even when no prefix matched.
            int parsed = Strings.parseIndex(r1);
            this.index.update(Integer.valueOf(parsed), null);
         }

      }
   }
   /**
    * Each Option pairs a string prefix with its kind id, 0 to 3, and both listeners scan the
    * entries in this order.
    */
   private static final Option<String>[] PREFIXES = new Option[]{Option.of("h.", 0), Option.of("aes.", 1), Option.of("madi.", 2), Option.of("exp.", 3)};

}

/*
 * Builds the input source section for a dynamics module. It binds a name string with an empty
 * default and no validators, and pairs it with the label passed in. When rule 2 applies it also
 * binds an alternate input flag defaulting to 0. Each bound model is registered before use.
 */
package blob.controls2;

import blob.dynamics4.DynamicsModule;
import blob.param.BindableValue;
import blob.section.InputSection;
import blob.section.SectionBuilder;
import blob.validate.Validator;
import blob.model2.ValueModel;

/**
 * Builds channel processor input source controls
 */
public final class InputSourceControls extends SectionBuilder<InputSection, DynamicsModule> {

  /**
   * Label paired with the bound name model in BindableValue.
   */
  private final String name;

  public InputSourceControls(DynamicsModule processor, String label) {
    super(processor);
     name = label;
  }

  public final InputSection build() {
    InputSection input = new InputSection();
    ValueModel nameValue = paramBuilder.createString(module.config3.nameAddress(), "", new Validator[0]);
    registry.register(nameValue);
    input.setName(new BindableValue<String>(nameValue, name));
    if (module.hasRuleFor(2)) {
      ValueModel altInput = paramBuilder.create(module.config3.channelPath() + "/Channel_Input/main/alt_in", 0);
      registry.register(altInput);
      input.setAltInput(altInput);
     }
    return input;
  }
}

/*
 * Control node holding a list of phone entries plus name and label values, wired to console
 * controls by command code. A remove control deletes the first entry whose id equals the value it
 * receives. A change on control 6936 clears the name. Two pairs of boolean-adapted controls become
 * PairedSwitch objects, stored under the enabled and disc keys, and the name is stored under the
 * current key.
 */
package blob.phone;

import blob.adapters.BooleanAdapter;
import blob.collections.ObservableList;
import blob.util.ObservableRegistry;
import blob.controls.ControlModel;
import blob.param.ParamFactory;
import blob.project.Project;
import blob.handler2.HandlerRegistry;
import blob.sections.Keys;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;
import blob.text.CommandText;
import blob.model2.EditableList;
import blob.model2.ValueModel;

import java.util.Iterator;
import java.util.List;

public class PhoneSettings extends ControlBase {
    public static final TypedKey<PhoneSettings> blockKey = TypedKey.classKey("bl", PhoneSettings.class);
    public static final TypedKey<Boolean> discKey = TypedKey.booleanKey("disc");
    public static final TypedKey<String> currentKey = TypedKey.stringKey("current");

    public EditableList<PhoneEntry> entries = new ObservableList<>();
    public ValueModel<String> name = ParamFactory.create("");
    public ValueModel<String> label = ParamFactory.create("");

    public static final class PhoneEntry {
        public int id;
        public String name;
        public boolean enabled;
    }

    public final ValueModel<Integer> removeControl, sourceControl;

    public PhoneSettings(Project project) {
        HandlerRegistry registry=project.getRenderContext();
        sourceControl =new ControlModel(registry, CommandText.quad(6933, 1, 0, 0), 0, 3);
        registry.register(sourceControl);
        removeControl=new ControlModel(registry, "6930", 0, 3);
        registry.register(removeControl);
        // The listener's first argument is the received value, compared with each entry id. Only
        // the first match is removed, and an unmatched id leaves the list unchanged.
        removeControl.addListener((id, source) -> {
            List<PhoneEntry> phoneEntries=entries;
            ObservableRegistry.Lookup<Boolean, PhoneEntry> prop = entry -> entry.id ==id;
            for (Iterator<PhoneEntry> iterator = phoneEntries.iterator(); iterator.hasNext(); ) {
                if (!prop.get(iterator.next()))
                    continue;
                iterator.remove();
                return;
            }
        });
        ValueModel<Integer> controlA = project.bindingFactory.bind("6936", 0);
        registry.register(controlA);
        // Any change to this control clears the name, passing the change's source along.
        controlA.addListener((value, source) -> name.update("",source));
        ControlModel controlB = new ControlModel(registry, "6938", 0, 3);
        registry.register(controlB);
        ControlModel controlC = new ControlModel(registry, "6939", 0, 3);
        registry.register(controlC);
        // The higher code 6939 is passed before 6938; the disc pair at 736 likewise passes 6944
        // before 6943.
        PairedSwitch sync = new PairedSwitch(this, new BooleanAdapter(controlC, 1, 0), new BooleanAdapter(controlB, 1, 0));
        put(Keys.enabled, sync);

        ControlModel controlD = new ControlModel(registry, "6943", 0, 0);
        registry.register(controlD);
        ControlModel controlE = new ControlModel(registry, "6944", 0, 0);
        registry.register(controlE);
        PairedSwitch stateSync = new PairedSwitch(this, new BooleanAdapter(controlE, 1, 0), new BooleanAdapter(controlD, 1, 0));
        put(discKey, stateSync);
        put(currentKey, name);
    }
}

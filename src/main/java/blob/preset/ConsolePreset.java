package blob.preset;

import blob.mixer20.ChannelController;
import java.util.ArrayList;
import java.util.List;

/**
 * A preset of the whole console, of the type it names; a load collects its errors, warnings and
 * log lines.
 */
public abstract class ConsolePreset extends PresetModule {
   public final List<String> errors = new ArrayList<>();
   public final List<String> warnings = new ArrayList<>();
   public final List<String> log = new ArrayList<>();

   public ConsolePreset(ChannelController<?> controller, ChangeTracker changeTracker) {
      super(controller, changeTracker);
   }

   public abstract String getType();
}

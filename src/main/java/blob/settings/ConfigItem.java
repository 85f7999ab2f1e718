package blob.settings;

public class ConfigItem {
}

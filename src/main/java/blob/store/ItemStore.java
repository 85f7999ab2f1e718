package blob.store;

import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.storage.AppFolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Items kept as files of one folder. Each file holds a config with the item's name, identity and
 * description; a file without a name is a legacy item.
 */
public abstract class ItemStore {

    protected final AppFolder folder;
    private final ItemOrder order;

    protected ItemStore(AppFolder baseFolder, String folderName, ItemOrder order) {
        this.folder = baseFolder.subFolder(folderName);
        this.order = order;
    }

    /**
     * The items of the folder in the store's order; files that cannot be read are left out.
     */
    public List getItems() {
        List<StoreItem> items = new ArrayList<>();
        for (String name : folder.listNames(getExtension())) {
            File file = folder.file(name);
            try (InputStream in = new FileInputStream(file)) {
                items.add(readItem(readConfig(in), file));
            } catch (IOException e) {
                continue;
            }
        }
        items.sort(order);
        return items;
    }

    /**
     * Adds the item stored in a file outside the store, kept under the given id.
     */
    public final StoreItem loadFromFile(File source, long id) throws IOException {
        ApplicationContext config;
        try (InputStream in = new FileInputStream(source)) {
            config = readConfig(in);
        }
        File target = folder.file(id + getExtension());
        new ConfigFileWriter().write(config, target);
        return readItem(config, target);
    }

    protected final ApplicationContext readConfig(InputStream in) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            return new ConfigFileWriter().parse(reader);
        }
    }

    protected final StoreItem readItem(ApplicationContext config, File file) {
        String name = config.getString("name", null);
        if (name == null) {
            return createLegacyItem(file);
        }
        return createItem(name, config.getLong("id"), config.getString("description", ""), file, config.getChild("vendor"));
    }

    protected final void writeItem(ApplicationContext config, StoreItem item) throws IOException {
        config.put("name", item.getName());
        new ConfigFileWriter().write(config, item.file);
    }

    public abstract String getExtension();

    public abstract StoreItem createLegacyItem(File file);

    public abstract StoreItem createItem(String name, long identity, String description, File file, ApplicationContext vendorSettings);
}

package blob.ll;

import blob.collections.ObservableList;

import java.io.File;
import java.util.Arrays;

/**
 * The user presets stored as files in one folder, each listed under its file name for one FX
 * category.
 */
public final class UserPresetList extends ObservableList<Preset>
{
    public UserPresetList(File folder, int category)
    {
        File[] files = folder.listFiles(File::isFile);
        if (files == null)
        {
            return;
        }
        Arrays.sort(files);
        for (File file : files)
        {
            add(new UserPreset(file.getName(), category));
        }
    }

    /**
     * A preset read from a file of the user's folder.
     */
    static final class UserPreset implements Preset
    {
        private final String name;
        private final int fxType;

        UserPreset(String name, int fxType)
        {
            this.name = name;
            this.fxType = fxType;
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public int getFxType()
        {
            return fxType;
        }

        @Override
        public boolean isUser()
        {
            return true;
        }
    }
}

package blob.anim;

import blob.items.ItemRef;

/**
 * The command and resource paths of a console; a path that a console lacks is null.
 */
public interface ResourcePaths {
  String getBasePath(int index);

  String getAltPath(int index);

  String getUpdatePath();

  String getVersionPath();

  String getWorkPath();

  String getDefaultPath();

  String getIndexedPath(int group, int index);

  String getDisplayPath(int index);

  String getConfigPath();

  String getDataPath();

  String getLogPath();

  String getTempDirPath();

  String getHomePath();

  String getPluginPath();

  String getIconPath();

  String getSkinPath();

  String getThemePath();

  String getFontPath();

  String getSoundPath();

  String getImagePath();

  String getLocalePath();

  String getMapPath();

  String getModelPath();

  String getExtraPath();

  String getTitlePath();

  String getSecondaryPath();

  String getItemPath(int index);

  String getTexturePath();

  String getRootPath();

  String getUserPath();

  String getCachePath();

  String getTempPath();

  String getEntryPath(int index);

  String getSavePath();

  String getPathForIndex(ItemRef item, int index);

  String getPathForItem(ItemRef item, int index);

  String getPathForByte(ItemRef item, byte value);

  String getAltPathForByte(ItemRef item, byte value);

  String getSlotPath(ItemRef item, int index);

  String getPathFor(ItemRef item);

  String getChannelName(int index);
}

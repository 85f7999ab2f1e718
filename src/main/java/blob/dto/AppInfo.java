package blob.dto;

/**
 * The app's version text and version code.
 */
public final class AppInfo {
	public String version;
	public long versionCode;
}

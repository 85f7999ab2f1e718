package blob.crashlog;

import blob.license.LicenseContext;

/**
 * The system facts a crash report names: the OS and the program's data path.
 */
public abstract class SystemInfo {
    protected final LicenseContext context;

    protected SystemInfo(LicenseContext context) {
        this.context = context;
    }

    public abstract String getOsName();

    public abstract String getDataPath();
}

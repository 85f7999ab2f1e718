package blob.license;

import blob.record.License;

import java.io.File;

public final class ActivationResult
{
    public final License license;
    public final boolean activated;
    public final File licenseFile;
    
    public ActivationResult(final License license, final boolean activated, final File licenseFile) {
        super();
        this.license = license;
        this.activated = activated;
        this.licenseFile = licenseFile;
    }
}

package blob.license;

public final class LicenseStatus
{
    public int code;
    public Exception error;
    
    public LicenseStatus(final int value) {
        super();
        this.code = value;
    }
    
    public LicenseStatus(final Exception error) {
        super();
        this.code = 2;
        this.error = error;
    }
}

package blob.license;

public interface StatusHolder
{
    LicenseStatus getStatus();
}

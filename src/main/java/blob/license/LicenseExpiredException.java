package blob.license;

import blob.error.MixerException;
import blob.record.License;
import blob.util.Strings;

import java.util.Date;

public final class LicenseExpiredException extends MixerException
{
    public LicenseExpiredException(final License license) {
        super(new StringBuilder().append("License expired: ").append(Strings.dateFormat().format(new Date(license.expiry))).toString());
    }
}

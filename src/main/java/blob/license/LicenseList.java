package blob.license;

import blob.licensemodel.License;
import blob.serial.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts empty, so a missing list deserializes to no licenses, not null.
 */
public class LicenseList {
    @Label
    public List<License> items = new ArrayList<>();
}

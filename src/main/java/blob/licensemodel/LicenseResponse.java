package blob.licensemodel;

import blob.serial.Label;

import java.util.ArrayList;
import java.util.List;

/**
 * The licence texts of one account licence, each to be applied on its own.
 */
public class LicenseResponse {
    @Label
    public List<String> licenses = new ArrayList<>();
}

package blob.record;

/**
 * The data of a licence file: which licence, for which product and app, to whom, and until when.
 */
public class License {
    public String licenseId;
    public String code;
    public String appType;
    public String name;
    public String assignee;
    public String hwid;
    public long expiry;
}

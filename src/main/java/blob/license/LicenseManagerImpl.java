package blob.license;

import blob.activation.LicenseReader;
import blob.activation.LicenseWriter;
import blob.codec.StringCodec;
import blob.decoder.LicenseFileParser;
import blob.defer.EventDispatcher;
import blob.device.DeviceIdProvider;
import blob.device.DeviceIdException;
import blob.executors.BackgroundExecutors;
import blob.af.FileUtils;
import blob.af.SuffixFileFilter;
import blob.mixer.MixerModel;
import blob.pack.Pack;
import blob.parser.ActivationRequiredException;
import blob.parser.InvalidLicenseException;
import blob.parser.LicenseParser;
import blob.parser.LicenseWarningException;
import blob.record.License;
import blob.record.ValidLicense;

import java.io.File;
import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LicenseManagerImpl extends AbstractStatusHolder implements LicenseManager
{
    private final KeySource keySource;
    public final List<License> activeLicenses;
    private final List<License> pendingLicenses;
    private final File licenseDir;
    public final DeviceIdProvider deviceId;
    private final String appId;
    
    {
        this.activeLicenses = new ArrayList<License>();
        this.pendingLicenses = new ArrayList<License>();
    }
    
    public LicenseManagerImpl(final String parent, final KeySource keySource, final DeviceIdProvider deviceId, final String appId, final EventDispatcher eventBridge) {
        super(eventBridge);
        this.licenseDir = new File(parent, "licenses");
        this.keySource = keySource;
        this.deviceId = deviceId;
        this.appId = appId;
    }
    
    @Override
    public final DeviceIdProvider getDeviceId() {
        return this.deviceId;
    }
    
    @Override
    public final String getAppId() {
        return this.appId;
    }
    
    @Override
    public final LicenseReader getLicenseReader() {
        return new LicenseReader(this.deviceId);
    }
    
    @Override
    public final LicenseWriter getLicenseWriter() {
        return new LicenseWriter(this.deviceId);
    }
    
    @Override
    public final List<License> getActiveLicenses() {
        return this.activeLicenses;
    }
    
    @Override
    public final List<License> getPendingLicenses() {
        return this.pendingLicenses;
    }
    
    @Override
    public final boolean isLicensedFor(final MixerModel mixerModel) {
        return this.hasCoverage(Products.getPacksFor(mixerModel.getModelId()));
    }
    
    @Override
    public final boolean isAppLicensed(final String s) {
        final ArrayList<Pack> list = new ArrayList<Pack>();
        for (final Pack pack : Products.getAllPacks()) {
            if (pack.isCompatible(s)) {
                list.add(pack);
            }
        }
        return this.hasCoverage(list);
    }
    
    @Override
    public final boolean hasEverythingLicense() {
        return this.hasCoverage(Products.getEverythingPacks());
    }
    
    private boolean hasCoverage(final List<Pack> list) {
        if (list.isEmpty()) {
            return true;
        }
        for (final License license : this.activeLicenses) {
            for (final Pack pack : list) {
                if (pack.matchesId(license.code) && isNotExpired(license)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public final void refresh() {
        try {
            final PublicKey publicKey = this.keySource.getPublicKey();
            final LicenseParser licenseParser = new LicenseParser(publicKey, this.deviceId);
            final File[] licenseFiles = this.listLicenseFiles();
            if (licenseFiles == null) {
                throw new CertificateException("Could not access licenses directory");
            }
            this.activeLicenses.clear();
            this.pendingLicenses.clear();
            final File[] array = licenseFiles;
            for (int length = array.length, i = 0; i < length; ++i) {
                final File file = array[i];
                try {
                    final License parse = licenseParser.parse(FileUtils.readText(file));
                    if (parse instanceof ValidLicense && !this.isCompatible(parse.appType)) {
                        continue;
                    }
                    this.activeLicenses.add(parse);
                }
                catch (InvalidLicenseException ex) {
                    ex.printStackTrace();
                }
                catch (DeviceIdException ex2) {
                    ex2.printStackTrace();
                }
                catch (IOException ex3) {
                    ex3.printStackTrace();
                }
                catch (ActivationRequiredException ex4) {
                    this.pendingLicenses.add(ex4.license);
                }
                catch (LicenseWarningException ex5) {
                    this.pendingLicenses.add(ex5.license);
                }
            }
            this.setStatus(new LicenseStatus(1));
        }
        catch (CertificateException ex6) {
            this.setStatus(new LicenseStatus(ex6));
        }
        catch (IOException ex7) {
            this.setStatus(new LicenseStatus(ex7));
        }
        catch (DeviceIdException ex8) {
            this.setStatus(new LicenseStatus(ex8));
        }
    }
    
    public final void start() {
        BackgroundExecutors.ResourceLoader.getExecutor().execute(this::refresh);
    }
    
    @Override
    public final License getLicense(final String s) {
        for (final License license : this.pendingLicenses) {
            if (license.licenseId.equals(s)) {
                return license;
            }
        }
        for (final License license2 : this.activeLicenses) {
            if (license2.licenseId.equals(s)) {
                return license2;
            }
        }
        return null;
    }
    
    @Override
    public final List<License> removeLicenses(final String s) {
        final ArrayList<License> list = new ArrayList<License>();
        final File[] licenseFiles = this.listLicenseFiles();
        if (licenseFiles == null) {
            return list;
        }
        for (final File file : licenseFiles) {
            try {
                if (LicenseFileParser.parse(FileUtils.readText(file)).licenseId.equals(s)) {
                    file.delete();
                }
            }
            catch (IOException ex) {}
        }
        final Iterator<License> iterator2 = this.activeLicenses.iterator();
        while (iterator2.hasNext()) {
            final License license = iterator2.next();
            if (license.licenseId.equals(s)) {
                list.add(license);
                iterator2.remove();
            }
        }
        return list;
    }
    
    private File[] listLicenseFiles() {
        if (!this.licenseDir.exists() && !this.licenseDir.mkdir()) {
            return null;
        }
        return this.licenseDir.listFiles(new SuffixFileFilter(".lic"));
    }
    
    @Override
    public final ActivationResult activate(final String s) throws LicenseExpiredException, IOException, CertificateException {
        if (!this.licenseDir.exists() && !this.licenseDir.mkdir()) {
            throw new IOException(new StringBuilder().append("Could not create license dir: ").append(this.licenseDir.getAbsolutePath()).toString());
        }
        final PublicKey publicKey = this.keySource.getPublicKey();
        boolean b = true;
        License parse;
        try {
            parse = new LicenseParser(publicKey, this.deviceId).parse(s);
        }
        catch (InvalidLicenseException ex) {
            throw new IOException("License file invalid");
        }
        catch (DeviceIdException ex2) {
            throw new IOException("Could not get hardware id");
        }
        catch (ActivationRequiredException ex3) {
            b = false;
            parse = ex3.license;
        }
        catch (LicenseWarningException ex4) {
            b = false;
            parse = ex4.license;
        }
        if (!this.isCompatible(parse.appType)) {
            throw new IOException("License file not for this app type");
        }
        if (!isNotExpired(parse)) {
            throw new LicenseExpiredException(parse);
        }
        boolean b2 = false;
        final Iterator<License> iterator = this.activeLicenses.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().code.equals(parse.code)) {
                b2 = true;
                break;
            }
        }
        if (b && b2) {
            throw new IOException("Feature already activated");
        }
        // Fully valid licenses become active; the others wait as pending.
        if (b) {
            for (final License license : this.pendingLicenses) {
                if (license.licenseId.equals(parse.licenseId)) {
                    this.pendingLicenses.remove(license);
                    break;
                }
            }
            this.activeLicenses.add(parse);
        }
        else {
            this.pendingLicenses.add(parse);
        }
        final File file = new File(this.licenseDir, new StringBuilder().append("license_").append(parse.code).append(".lic").toString());
        FileUtils.writeText(file, s);
        return new ActivationResult(parse, b, file);
    }
    
    @Override
    public final ActivationResult reactivate(final String s, final String s2) throws LicenseExpiredException, IOException, CertificateException {
        final Iterator<License> iterator = this.activeLicenses.iterator();
        final ArrayList<License> list = new ArrayList<License>();
        while (iterator.hasNext()) {
            final License license = iterator.next();
            if (license.licenseId.equals(s)) {
                iterator.remove();
                list.add(license);
            }
        }
        try {
            return this.activate(s2);
        }
        catch (IOException ex) {
            this.activeLicenses.addAll(list);
            throw ex;
        }
        catch (CertificateException ex2) {
            this.activeLicenses.addAll(list);
            throw ex2;
        }
        catch (LicenseExpiredException ex3) {
            this.activeLicenses.addAll(list);
            throw ex3;
        }
    }
    
    @Override
    public final boolean isCompatible(final String s) {
        return this.appId.equals(s) || StringCodec.decode("awlwbu-ghohwcb", -14).equals(s);
    }
    
    private static boolean isNotExpired(final License license) {
        return license.expiry == 0L || license.expiry >= System.currentTimeMillis();
    }
}

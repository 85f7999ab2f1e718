/*
 * Typed backend endpoints built on ApiClient. JSON calls go through get, post or decode, so
 * backend errors surface as ApiException. App and attachment downloads use the CDN URL from
 * getCdnInfo instead of baseUrl, so getCdnInfo must be called first. Content is downloaded by id
 * to a caller-supplied file. Uploads through the stash methods return a Redirect. Crash logs and
 * telemetry are sent and their response bodies checked, but nothing is returned.
 */
package blob.api;

import blob.exitdialog.UpdateDialog;
import blob.http.HttpResult;
import blob.http.ProgressListener;
import blob.license.ActivationRequest;
import blob.license.ActivationResponse;
import blob.license.LicenseList;
import blob.model.BackupList;
import blob.model.CdnInfo;
import blob.model.ConsoleList;
import blob.model.Redirect;
import blob.model.SettingsBundle;
import blob.model.UserSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public final class AppApi extends ApiClient {
    /**
     * A null id is stored as an empty string, so the SID cookie value is never null.
     */
    public final void setSessionId(String str) {
        if (str == null) {
            str = "";
        }
        this.http.setCookie("SID", str);
    }

    public final CdnInfo getCdnInfo(String app) throws MalformedURLException {
        return get("/app/" + app + "/cdn", CdnInfo.class);
    }

    /**
     * The URL comes from the CDN base, not baseUrl: app "a" and version "2" give cdn.url +
     * "/app/a/download/2". Progress is reported to the UpdateDialog.
     */
    public final void downloadApp(CdnInfo cdn, String app, String version, File file, UpdateDialog progress) throws MalformedURLException {
        http.downloadUpdate(cdn.url + "/app/" + app + "/download/" + version, file, progress);
    }

    /**
     * Any status other than 200 becomes an IOException that names the status, e.g. "Could not
     * download update: 404".
     */
    public final void downloadAttachment(CdnInfo cdn, String app, String version, String name, File file, ProgressListener progress) throws IOException {
        HttpResult response = http.download(cdn.url + "/app/" + app + "/download/" + version + "/attachment/" + name, file, progress);
        if (response.status != 200) {
            throw new IOException("Could not download update: " + response.status);
        }
    }

    public final LicenseList getLicenses() throws MalformedURLException {
        return get("/licenses/own", LicenseList.class);
    }

    /**
     * Sends the ActivationRequest serialized as the POST body to "/license/activate".
     */
    public final ActivationResponse activateLicense(ActivationRequest credentials) throws IOException {
        return post("/license/activate", credentials, ActivationResponse.class);
    }

    public final UserSession verifySession() throws MalformedURLException {
        return get("/verifySession", UserSession.class);
    }

    public final SettingsBundle getSettings() throws MalformedURLException {
        return get("/settings/own", SettingsBundle.class);
    }

    public final ConsoleList getPresets() throws MalformedURLException {
        return get("/presets/own", ConsoleList.class);
    }

    public final ConsoleList getThemes() throws MalformedURLException {
        return get("/themes/own", ConsoleList.class);
    }

    public final BackupList getBackups() throws MalformedURLException {
        return get("/backups/own", BackupList.class);
    }

    /**
     * The no-op lambda discards progress. On a non-200 status, decode with a null class throws
     * only for a 5xx status or an "error" field; otherwise the file is still returned. The same
     * pattern is used by the preset, theme and backup downloads below.
     */
    public final File downloadSettings(long id, File out) throws MalformedURLException {
        HttpResult response = http.download(super.baseUrl + "/settings/download/" + id, out, (read, total, speed) -> {});
        if (response.status != 200) {
            decode(response, null);
        }
        return out;
    }

    public final File downloadPreset(long id, File out) throws MalformedURLException {
        HttpResult response = http.download(super.baseUrl + "/presets/download/" + id, out, (read, total, speed) -> {});
        if (response.status != 200) {
            decode(response, null);
        }
        return out;
    }

    public final File downloadTheme(long id, File out) throws MalformedURLException {
        HttpResult response = http.download(super.baseUrl + "/themes/download/" + id, out, (read, total, speed) -> {});
        if (response.status != 200) {
            decode(response, null);
        }
        return out;
    }

    public final File downloadBackup(long id, File out) throws MalformedURLException {
        HttpResult response = http.download(super.baseUrl + "/backups/download/" + id, out, (read, total, speed) -> {});
        if (response.status != 200) {
            decode(response, null);
        }
        return out;
    }

    /**
     * Uploads the stream to "/settings/stash" and decodes a Redirect, whose targetUrl is the
     * backend's answer. The other stash methods differ only in path.
     */
    public final Redirect stashSettings(InputStream in) throws MalformedURLException {
        return decode(http.upload(super.baseUrl + "/settings/stash", in), Redirect.class);
    }

    public final Redirect stashTheme(InputStream in) throws MalformedURLException {
        return decode(http.upload(super.baseUrl + "/themes/stash", in), Redirect.class);
    }

    public final Redirect stashPreset(InputStream in) throws MalformedURLException {
        return decode(http.upload(super.baseUrl + "/presets/stash", in), Redirect.class);
    }

    public final Redirect stashBackup(InputStream in) throws MalformedURLException {
        return decode(http.upload(super.baseUrl + "/backups/stash", in), Redirect.class);
    }

    /**
     * The log string is posted as the request body. The result is discarded, but decode still
     * throws on a 5xx status or an error field.
     */
    public final void sendCrash(String log) {
        decode(http.post(super.baseUrl + "/crash", log), null);
    }

    public final void sendTelemetry(File input) throws IOException {
        // try-with-resources closes the file stream whether the upload succeeds or throws.
        try (InputStream in = new FileInputStream(input)) {
            decode(http.upload(super.baseUrl + "/telemetry", in), null);
        }
    }

    public final void sendSessionTelemetry(File input) throws IOException {
        try (InputStream in = new FileInputStream(input)) {
            decode(http.upload(super.baseUrl + "/telemetry/session", in), null);
        }
    }
}

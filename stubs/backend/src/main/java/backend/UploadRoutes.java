// Stand-in for the rider app's REST backend, written from the app's callers: the upload URLs it
// hands out (event files, app state, images after a failed upload) point at the stand-in itself,
// which keeps what is PUT there and serves it back; plus the latest APK for DownloadAppService.
package backend;

import backend.Backend.Reply;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.Routes.API;
import static backend.Routes.object;
import static backend.Routes.ok;
import static backend.Routes.str;

final class UploadRoutes {
    private UploadRoutes() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        backend.route("POST", API + "generateEventsUploadUrl", r -> Reply.ok(ok(object("eventsUploadSignedURL",
                Routes.uploadUrl(backend, "events/" + r.rider.id() + "/" + Routes.number(r.json(), "timestamp", System.currentTimeMillis()) + ".tar.gz")))));

        backend.route("POST", API + "generateStateUploadUrl", r -> {
            store.record("state_upload_url", r.rider, r.json());
            return Reply.ok(ok(object("upload_url", Routes.uploadUrl(backend, "state/" + r.rider.id() + "/" + System.currentTimeMillis() + ".tar.gz"))));
        });

        backend.route("POST", API + "logS3ErrorDelete", r -> {
            JsonObject report = r.json();
            store.record("s3_error", r.rider, report);
            String path = str(report, "file_path");
            String name = path == null ? String.valueOf(System.currentTimeMillis()) : path.substring(path.lastIndexOf('/') + 1);
            return Reply.ok(ok(object("upload_url", Routes.uploadUrl(backend, "pod/" + name))));
        });

        backend.open("PUT", "/uploads/*", r -> {
            store.uploads.put(r.path.substring("/uploads/".length()), r.body);
            return Reply.bytes(new byte[0], "text/plain");
        });

        backend.open("GET", "/uploads/*", r -> {
            byte[] bytes = store.uploads.get(r.path.substring("/uploads/".length()));
            return bytes == null ? Reply.error(404, null, "Nothing uploaded at " + r.path) : Reply.bytes(bytes, "application/octet-stream");
        });

        backend.open("GET", "/downloads/rider.apk", r -> Reply.bytes(apk(store), "application/vnd.android.package-archive"));
    }

    /** An APK-shaped zip naming the latest version (there is no real build to hand out). */
    private static byte[] apk(Store store) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(String.valueOf(store.appUpdate.get("latest_version_code")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}

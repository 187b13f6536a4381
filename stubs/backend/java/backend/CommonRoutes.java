package backend;

import static backend.Backend.Raw;
import static backend.Backend.on;
import static backend.Routes.cfg;
import static backend.Routes.str;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** D common's routes: the update package that the version check offers for download. */
final class CommonRoutes {
    private CommonRoutes() {
    }

    static void register() {
        on("app.apk", r -> new Raw(apk(cfg("version")), "application/vnd.android.package-archive"));
        // for tests in other Robolectric sandboxes of this JVM (Backend.logged)
        on("backend/logged", r -> String.valueOf(Backend.logged(r.str("path"))));
    }

    /** The latest version's package: a zip that names the version it holds. */
    static byte[] apk(JsonObject version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((str(version, "upgrade_version") + " (" + str(version, "upgrade_number") + ")\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}

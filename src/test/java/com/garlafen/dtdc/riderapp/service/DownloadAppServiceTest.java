/*
 * Taps the drawer's download item and runs the download service it starts. The test then waits for
 * the landing to open the package installer and checks that the file saved under external storage
 * is a readable zip.
 */
package com.garlafen.dtdc.riderapp.service;

import static com.garlafen.dtdc.riderapp.BackendRule.awaitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.RiderSession;
import com.garlafen.dtdc.riderapp.ui.activities.MainLandingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class DownloadAppServiceTest {
    @Rule
    public RiderSession session = new RiderSession();

    @Test
    public void theDrawerDownloadsTheLatestApkAndOpensTheInstaller() throws Exception {
        MainLandingActivity landing = session.landing();
        RiderSession.tapDrawerItem(landing, R.string.nav_download_latest_app);
        session.run(DownloadAppService.class);

        // The download runs off the main thread, so the test waits for the installer intent.
        awaitUntil(() -> shadowOf(landing).peekNextStartedActivity() != null);
        Intent installer = shadowOf(landing).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The file is named after the app under Rider/App. Opening it as a zip and finding
        // version.txt shows the whole archive was written.
        File apk = new File(Environment.getExternalStorageDirectory(), "Rider/App/" + landing.getString(R.string.app_name) + ".apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("version.txt"));
        }
    }
}

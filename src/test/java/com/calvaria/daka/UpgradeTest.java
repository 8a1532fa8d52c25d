/*
 * Tests the upgrade download flow, signature reading and the click guard. The download helper sets
 * an update URL, launches home, taps update, checks the one DownloadManager request, sets its
 * status and broadcasts completion. Success must start an install intent for the downloaded APK
 * through a content URI, and failure must show a toast and unregister the completion receiver. The
 * last test checks the colon-separated SHA-1 form of the app's signature and the click guard's
 * timing window.
 */
package com.calvaria.daka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;

import app.util.ClickGuard;
import app.util.SignatureHelper;

public class UpgradeTest extends AppTestBase {

    /** Taps 更新 in home's upgrade dialog, then completes the download with the given status. */
    private MainActivity download(int status) {
        // The URL must be set before launch, since home reads it at startup to decide whether to
        // show the upgrade dialog.
        server.updateUrl = server.url() + "/daka.apk";
        MainActivity activity = launch();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_update).performClick();
        assertEquals("新版本下载中...", ShadowToast.getTextOfLatestToast());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request, for the same URL the server advertised.
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(server.url() + "/daka.apk", shadowOf(request).getUri().toString());
        shadowOf(request).setStatus(status);
        // The status is set before the completion broadcast, and idling the looper delivers it to
        // the app's receiver.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean receiverRegistered() {
        // Looks for any registered receiver whose filter has the download-complete action.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Test
    public void updateDownloadsThenStartsInstall() {
        MainActivity activity = download(DownloadManager.STATUS_SUCCESSFUL);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at a content URI from the app's file provider, with read
        // permission granted so the installer can open it.
        assertEquals("content://com.calvaria.wenjuan.fileProvider/apk/zlzq.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void failedDownloadToastsAndUnregisters() {
        MainActivity activity = download(DownloadManager.STATUS_FAILED);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // After a failed download the receiver is gone, so a later completion broadcast reaches
        // nothing.
        assertFalse(receiverRegistered());
    }

    @Test
    public void signatureAndClickGuardRules() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The helper caches by context, so the cache is cleared before each read to force a fresh
        // lookup.
        SignatureHelper.signatureCache.clear();
        assertEquals("", SignatureHelper.getSignatureSha1(context));

        byte[] cert = {1, 2, 3, (byte) 0xAB};
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature(cert)};
        SignatureHelper.signatureCache.clear();
        // Expected form is uppercase two-digit hex per digest byte joined by colons; bytes 0x0A
        // then 0xFF give 0A:FF.
        StringBuilder expected = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) {
            expected.append(expected.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }
        assertEquals(expected.toString(), SignatureHelper.getSignatureSha1(context));

        // The first call after the reset is not fast; a second call 20 ms later is; after a
        // further second the window has passed and it is not fast again.
        assertFalse(ClickGuard.isFastClick());
        Thread.sleep(20);
        assertTrue(ClickGuard.isFastClick());
        Thread.sleep(1000);
        assertFalse(ClickGuard.isFastClick());
    }
}

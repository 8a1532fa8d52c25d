package app.main.core.util;

import android.content.Context;
import android.content.Intent;

import app.util.ApkDownloader;

/** Opens an app by package name: its launch intent when installed, else the app market. */
public class AppOpener {
    public static AppOpener instance;

    public void open(Context context, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            ApkDownloader.openAppMarket(context, packageName, "");
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }
}

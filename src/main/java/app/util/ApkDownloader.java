/*
 * Downloads an app update through the system DownloadManager and opens the installer when it
 * finishes. The constructor targets a fixed file, enqueues the request, remembers its id and
 * registers a receiver for completion broadcasts. Each broadcast runs checkDownloadStatus, which
 * reads that id's status. On success it may bring the app's task forward, makes the file readable
 * and launches the package installer. On failure it toasts. The receiver is unregistered only in
 * those two final states. Two static helpers open a store page and return a fixed tag.
 */
package app.util;

import app.common.PrefsUtil;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.calvaria.daka.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApkDownloader {
    public DownloadManager downloadManager;
    public String filePath;
    public Context context;
    public long downloadId;

    public ApkDownloader(Context context, String url, String fileName) {
        this.context = context;
        // The path is fixed rather than derived from the context; filePath keeps it so the install
        // step opens the same file.
        File file = new File("/storage/emulated/0/Android/data/com.calvaria.wenjuan/files", fileName);
        filePath = file.getAbsolutePath();

        PrefsUtil.showToast(this.context, "新版本下载中...");
        //创建请求
        DownloadManager.Request request = null;
        // A malformed or non-HTTP URL makes the Request constructor throw; the toast shows why and
        // the constructor returns before enqueueing or registering anything.
        try {
            request = new DownloadManager.Request(Uri.parse(url));
        } catch (Exception e) {
            //提示异常信息
            PrefsUtil.showToast(this.context, e.getMessage());
            return;
        }
        //允许Wifi和移动网络下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //设置在通知栏显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置通知标题
        request.setTitle(context.getString(R.string.app_name));
        //设置内容
        request.setDescription("正在下载");
        //在下载管理界面中显示
        request.setVisibleInDownloadsUi(true);
        //设置下载的路径
        request.setDestinationUri(Uri.fromFile(file));
        // The field is always null in a fresh object; if the service lookup also yields null,
        // nothing is enqueued and downloadId stays 0.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        if (downloadManager != null) {
            //添加下载队列，返回下载id
            downloadId = downloadManager.enqueue(request);
        }
        // 注册广播接收者
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The filter matches the completion of any download, not just this one;
        // checkDownloadStatus narrows it by downloadId.
        context.registerReceiver(downloadReceiver, filter);
    }


    /**
     * Reads the row for downloadId; pending, running and paused states fall through without work,
     * so only success and failure act.
     */
    public final void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        //获取下载管理器中的下载信息
        Cursor cursor = downloadManager.query(query);
        // An empty cursor, such as for a removed download, skips all handling, but the cursor is
        // still closed.
        if (cursor.moveToFirst()) {
            //获取下载状态
            int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
//            DownloadManager.STATUS_FAILED    16   下载失败。
//                    DownloadManager.STATUS_PAUSED  4   下载暂停
//                    DownloadManager.STATUS_PENDING  1   即将开始下载
//                    DownloadManager.STATUS_RUNNING  2   下载正在进行。
//                    DownloadManager.STATUS_SUCCESSFUL 8   下载完成

            switch (downloadStatus) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    //下载中
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成
                    boolean isInBackground = false;
                    // The app counts as background only when its own process entry is found with a
                    // non-foreground importance; with no matching entry, the flag stays false.
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                        if (appProcess.processName.equals(context.getPackageName())) {
                            if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                isInBackground = true;
                            }
                            break;
                        }
                    }
                    if (isInBackground) {
                        //应用处于后台
                        Toast.makeText(context, context.getString(R.string.app_name) + "下载完成，请到通知栏点击安装", Toast.LENGTH_SHORT).show();
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        // Up to 100 running tasks are scanned, and the first whose top activity
                        // belongs to this package is moved to the front before the installer
                        // opens.
                        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
                        for (ActivityManager.RunningTaskInfo task : tasks) {
                            if (task.topActivity.getPackageName().equals(context.getPackageName())) {
                                //把应用程序调回前台
                                am.moveTaskToFront(task.id, 0);
                                break;
                            }
                        }
                    }
//                        文件设为所有用户可读（不可写），供安装程序读取安装包。
                    File apkFile = new File(filePath);
                    // Read access is granted to all users so the installer can open the file; a
                    // failure is only printed and installation still proceeds.
                    if (!apkFile.setReadable(true, false)) {
                        new IOException("setReadable failed: " + filePath).printStackTrace();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    // From Android N a file URI handed to another app throws, so the file is
                    // shared through the FileProvider authority with a read grant; setFlags
                    // replaces flags, so this branch carries no new-task flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(FileProvider.getUriForFile(context,
                                "com.calvaria.wenjuan.fileProvider", new File(filePath)), "application/vnd.android.package-archive");
                    } else {
                        // Older versions pass the raw file URI and start the installer in a new
                        // task.
                        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    }

                    context.startActivity(intent);
                    context.unregisterReceiver(downloadReceiver);
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    //释放资源
                    context.unregisterReceiver(downloadReceiver);
                    break;
            }
        }
        cursor.close();
    }

    /**
     * Created during field initialization, before the constructor body registers it; the incoming
     * intent is not examined.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //检查下载状态
            checkDownloadStatus();
        }
    };

    /**
     * Returns the fixed tag "DAKA" in every case, including when the installed-package list is
     * null.
     */
    public static String getPackageTag(Context context) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> packages = manager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packages == null) return "DAKA";
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            packageNames.add(packageInfo.packageName);
        }
        return "DAKA";
    }

    /**
     * Opens the store details page for packageName, limited to browserPkg when that is given. An
     * empty packageName returns "" at once. A launch exception is printed, and the call still
     * returns the tag.
     */
    public static String openAppMarket(Context context, String packageName, String browserPkg) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                return "";
            }
            String mAddress = "market://details?id=" + packageName;
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAddress));
            if (!TextUtils.isEmpty(browserPkg)) {
                marketIntent.setPackage(browserPkg);
            }
            // The new-task flag lets the store open from a context that is not an activity.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getPackageTag(context);
    }
}

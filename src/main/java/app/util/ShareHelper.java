package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.Telephony;

import app.ResourceIds;

import java.io.File;

public class ShareHelper {
    private static ShareHelper instance;

    public enum ShareType { TYPE_VIDEO, TYPE_AUDIO }

    public static synchronized ShareHelper getInstance() {
        if (instance == null) instance = new ShareHelper();
        return instance;
    }

    /** Throws ActivityNotFoundException when no mail app is installed; callers catch it. */
    public void sendEmail(Activity activity, String[] to, String subject, String body) {
        // ACTION_SENDTO with a bare mailto: uri narrows the handlers to mail apps; the recipients
        // come from EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(intent);
    }

    /** Lets file:// uris of saved files go out to other apps. */
    public void clearShareState() {
        // The empty builder enables no checks and replaces the VM policy for the whole process,
        // not only for this share.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public void shareVideoTo(Activity activity, String packageName, String path) { shareTo(activity, packageName, path, "video/*"); }

    public void shareAudioTo(Activity activity, String packageName, String path) { shareTo(activity, packageName, path, "audio/*"); }

    public void shareVideo(Activity activity, String path) { shareTo(activity, null, path, "video/*"); }

    public void shareAudio(Activity activity, String path) { shareTo(activity, null, path, "audio/*"); }

    public void shareViaMessage(Activity activity, String path, ShareType type) {
        // getDefaultSmsPackage returns null when no default SMS app is set, which makes shareTo
        // show the chooser; any type other than TYPE_VIDEO, null included, is shared as audio.
        String sms = Telephony.Sms.getDefaultSmsPackage(activity);
        shareTo(activity, sms, path, type == ShareType.TYPE_VIDEO ? "video/*" : "audio/*");
    }

    /** A named app that is not installed opens its store page instead; no package shows a chooser. */
    private void shareTo(Activity activity, String packageName, String path, String mime) {
        clearShareState();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mime);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        if (packageName == null) {
            activity.startActivity(Intent.createChooser(intent, activity.getString(ResourceIds.text_share_via)));
        } else if (AppUtils.isPackageInstalled(packageName, activity)) {
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } else {
            AppUtils.openPlayStore(activity, packageName);
        }
    }
}

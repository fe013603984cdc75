/*
 * Settings screen that shows the save folder and a fixed version string, and wires the base
 * class's settings actions to concrete intents. onCreate installs one listener whose methods open
 * a document link, finish the screen, open the fan page, open or share the Play Store entry, or
 * compose a feedback email; the base class decides when each method is called. initViews fills the
 * two bound text views.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.ShareHelper;
import app.util.ToastUtils;

import butterknife.BindView;

import g3.coreview.actsetting.ViewSettingActivity;
import g3.coreview.actsetting.SettingActionListener;
import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.R;

public class SettingActivity extends ViewSettingActivity {
    @BindView(R.id.pathSavePhoto)
    TextView pathSavePhoto;
    @BindView(R.id.txtCurrentVersionSetting)
    TextView txtCurrentVersionSetting;

    /**
     * send Email to my develop
     */
    private void sendFeedbackEmail() {
        // The subject is formatted with the app name and package name. The body starts with four
        // blank lines for the user's own text, then a message between separators, then a line with
        // the device model, the literal version "4.0" and the SDK level from AppUtils. Any
        // exception while building or sending is caught and shown as the install_application_email
        // toast.
        try {
            String subject = getString(R.string.email_feedback_subject, getString(R.string.app_name), getPackageName());
            final String model = Build.MODEL;
            final String version = String.valueOf(AppUtils.getSdkVersion());
            StringBuilder body = new StringBuilder("\n\n\n\n-------------------------------\n");
            body.append(getString(R.string.email_feedback_body, getString(R.string.app_name)));
            body.append("\n-------------------------------\n");
            body.append(getString(R.string.email_feedback_sent_from, model, "4.0", version));
            ShareHelper.getInstance().sendEmail(this, new String[]{"feedback@developer.example"},
                    subject, body.toString());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getString(R.string.install_application_email));
        }
    }

    @Override
    protected void initViews() {
        // Shows AppConstants.appDir as it stands when the views are initialised.
        String pathFolderSave = AppConstants.appDir;
        pathSavePhoto.setText(pathFolderSave);
        String currentVersion = String.format(getString(R.string.text_setting_current_version), "4.0");
        txtCurrentVersionSetting.setText(currentVersion);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate; the settingActionListener field belongs to the base
        // class.
        settingActionListener = new SettingActionListener() {
            @Override
            public void onOpenDocument() {
                AppUtils.openUrl(SettingActivity.this,
                        "https://docs.google.com/document/d/example-document-id/edit");
            }

            @Override
            public void onBack() {
                SettingActivity.this.finish();
            }

            @Override
            public void onOpenFanPage() {
                // Tries the app URI first; if no installed app handles it, the
                // ActivityNotFoundException branch opens the same page through a web URL instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage/"));
                    startActivity(intent);
                }
            }

            @Override
            public void onRateApp() {
                // Both rating and updating open the Play Store listing for this package.
                AppUtils.openPlayStore(SettingActivity.this, getPackageName());
            }

            @Override
            public void onSendFeedback() {
                SettingActivity.this.sendFeedbackEmail();
            }

            @Override
            public void onShareApp() {
                // The link is built from the running package name, so a build with another
                // application id shares its own listing.
                String shareContent = "https://play.google.com/store/apps/details?id=" + getPackageName();
                AppUtils.shareTextOptionalChooser(SettingActivity.this, shareContent, true);
            }

            @Override
            public void onUpdateApp() {
                AppUtils.openPlayStore(SettingActivity.this, getPackageName());
            }
        };
    }

}

/*
 * onCreate sets the settings layout, binds ButterKnife, points the seven rows' clicks at this
 * activity and then calls the initViews hook. onClick maps the clicked row's id to exactly one
 * SettingActionListener method.
 */
package g3.coreview.actsetting;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import g3.videoeditor.photovideomaker.R;

/**
 * The settings screen: its layout and rows. Each row reports to settingActionListener, read at
 * click time, so a subclass may set it after super.onCreate.
 */
public abstract class ViewSettingActivity extends AppCompatActivity implements View.OnClickListener {
    protected SettingActionListener settingActionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Every id here must exist in activity_setting; a missing one makes findViewById return
        // null and onCreate fail with a NullPointerException.
        for (int id : new int[]{R.id.ln_setting_back, R.id.ln_setting_document, R.id.ln_setting_fanpage, R.id.ln_setting_rate,
                R.id.ln_setting_feedback, R.id.ln_setting_share, R.id.ln_setting_update}) {
            findViewById(id).setOnClickListener(this);
        }
        // Runs after the click wiring, so a subclass's initViews can replace any of these row
        // listeners.
        initViews();
    }

    protected void initViews() {
    }

    @Override
    public void onClick(View view) {
        SettingActionListener l = settingActionListener;
        // Clicks made before a listener is set are dropped silently.
        if (l == null) return;
        int id = view.getId();
        // An id not in this chain falls through and does nothing.
        if (id == R.id.ln_setting_back) l.onBack();
        else if (id == R.id.ln_setting_document) l.onOpenDocument();
        else if (id == R.id.ln_setting_fanpage) l.onOpenFanPage();
        else if (id == R.id.ln_setting_rate) l.onRateApp();
        else if (id == R.id.ln_setting_feedback) l.onSendFeedback();
        else if (id == R.id.ln_setting_share) l.onShareApp();
        else if (id == R.id.ln_setting_update) l.onUpdateApp();
    }
}

/*
 * Shows the app's version name: onCreate asks the package manager for this package's info, formats
 * the name into a string resource and wires the back icon to finish.
 */
package com.easefun.polyv.livedemo.vclass;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.easefun.polyv.livecommon.ui.window.PLVBaseActivity;
import com.easefun.polyv.livedemo.R;

/**
 * 版本信息页：显示应用的版本
 */
public class TorlevoVersionActivity extends PLVBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.torlevo_activity_version);
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup throws, an empty name is formatted into the label so the page still
            // opens.
            versionName = "";
        }
        ((TextView) findViewById(R.id.tv_version_name)).setText(getString(R.string.torlevo_version_name, versionName));
        findViewById(R.id.iv_version_back).setOnClickListener(v -> finish());
    }
}

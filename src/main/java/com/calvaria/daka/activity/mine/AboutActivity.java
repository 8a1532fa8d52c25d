/*
 * Fills the shared text layout with the app name as the title and a version line built from the
 * installed package's versionName.
 */
package com.calvaria.daka.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.calvaria.daka.R;

/** The app's name and version. */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.tv_text_title)).setText(R.string.app_name);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            // If the package lookup fails, the version placeholder is filled with an empty string.
            version = "";
        }
        ((TextView) findViewById(R.id.tv_text_content)).setText(getString(R.string.about_version, version));
    }
}

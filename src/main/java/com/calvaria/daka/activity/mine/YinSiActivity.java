/*
 * Fills the shared text layout only from fixed resources, privacy_title and privacy_text, so
 * unlike the agreement screen it takes no intent extras.
 */
package com.calvaria.daka.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.calvaria.daka.R;

/** The privacy statement. */
public class YinSiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.tv_text_title)).setText(R.string.privacy_title);
        ((TextView) findViewById(R.id.tv_text_content)).setText(R.string.privacy_text);
    }
}

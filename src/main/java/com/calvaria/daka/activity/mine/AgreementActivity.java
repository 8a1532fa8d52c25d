/*
 * Reuses the shared text layout: the caller supplies the title as an intent extra, while the body
 * is always the agreement_text string resource.
 */
package com.calvaria.daka.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.calvaria.daka.R;

/** The user agreement under the "title" extra. */
public class AgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.tv_text_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_text_content)).setText(R.string.agreement_text);
    }
}

/*
 * Subclass whose onCreate passes the activity, saved state and 145 to JniLib1585729454.cV, without
 * calling super.
 */
package com.ralmetra.ui.activity;

import android.os.Bundle;

import com.bangcle.andJni.JniLib1585729454;

public class CCBBaseWebViewActivity extends BaseWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JniLib1585729454.cV(this, savedInstanceState, 145);
    }
}

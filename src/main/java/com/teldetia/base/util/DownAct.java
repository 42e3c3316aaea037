/*
 * Activity that calls InstallUtil.install as soon as it is created, and calls it again when a
 * result for InstallUtil.UNKNOWN_CODE comes back as RESULT_OK.
 */
package com.teldetia.base.util;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class DownAct extends AppCompatActivity {

    private InstallUtil mInstallUtil;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results with any other request code, or a result that is not OK, are ignored.
        if (resultCode == RESULT_OK && requestCode == InstallUtil.UNKNOWN_CODE) {

            mInstallUtil.install();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInstallUtil = new InstallUtil(this, "");
        mInstallUtil.install();
    }
}

package com.garritia.schoolconnect.teacher;

import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: one progress dialog at a time, and "press back again to exit"
 * unless a screen turns it off with setShowBackMessage(false).
 */
public class BaseActivity extends AppCompatActivity {
    private Dialog progressDialog;
    private boolean showBackMessage = true;
    private long lastBackPressed;

    public void setShowBackMessage(boolean showBackMessage) {
        this.showBackMessage = showBackMessage;
    }

    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(cancelable, getString(R.string.progress_title));
    }

    public void showProgressDialog(boolean cancelable, String message) {
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
        }
        ((TextView) progressDialog.findViewById(R.id.txtMessage)).setText(message);
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog shows; after the screen is destroyed its window is gone already.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (showBackMessage && System.currentTimeMillis() - lastBackPressed > 2000) {
            lastBackPressed = System.currentTimeMillis();
            Toast.makeText(this, R.string.click_back_to_exit, Toast.LENGTH_SHORT).show();
            return;
        }
        super.onBackPressed();
    }
}

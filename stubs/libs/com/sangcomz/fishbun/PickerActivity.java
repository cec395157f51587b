// Part of the stand-in for the FishBun library (replaces its album screen): a window-less activity
// that opens the system picker (ACTION_GET_CONTENT, image/*, multiple) and returns at most
// maxCount picked Uris as an ArrayList under FishBun.INTENT_PATH. Fewer than minCount cancels.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class PickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("maxCount", 1) > 1);
            startActivityForResult(pick, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    add(picked, clip.getItemAt(i).getUri());
                }
            } else {
                add(picked, data.getData());
            }
        }
        if (picked.size() >= getIntent().getIntExtra("minCount", 1)) {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(FishBun.INTENT_PATH, picked));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void add(ArrayList<Uri> picked, Uri uri) {
        if (uri == null || picked.size() >= getIntent().getIntExtra("maxCount", 1)) {
            return;
        }
        if (getIntent().getBooleanExtra("exceptGif", false) && "image/gif".equals(getContentResolver().getType(uri))) {
            return;
        }
        picked.add(uri);
    }
}

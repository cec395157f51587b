// Stand-in for com.sangcomz.fishbun.FishBun (FishBun library, not served by any registry): the
// builder chain the app uses. It starts PickerActivity (same package) through the caller's
// launcher; the result carries the picked Uris as an ArrayList under INTENT_PATH.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

public class FishBun {
    public static final String INTENT_PATH = "intent_path";
    private final Activity activity;
    private int maxCount = 1;
    private int minCount = 1;
    private boolean exceptGif = false;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    public FishBun setImageAdapter(GlideAdapter adapter) {
        return this;
    }

    public FishBun setMaxCount(int count) {
        maxCount = count;
        return this;
    }

    public FishBun setMinCount(int count) {
        minCount = count;
        return this;
    }

    /** The system picker offers no camera, so this stand-in has none either. */
    public FishBun setCamera(boolean camera) {
        return this;
    }

    public FishBun exceptGif(boolean except) {
        exceptGif = except;
        return this;
    }

    public void startAlbumWithActivityResultCallback(ActivityResultLauncher<Intent> launcher) {
        launcher.launch(new Intent(activity, PickerActivity.class)
                .putExtra("maxCount", maxCount)
                .putExtra("minCount", minCount)
                .putExtra("exceptGif", exceptGif));
    }
}

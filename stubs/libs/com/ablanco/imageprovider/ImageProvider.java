// Stand-in for com.ablanco.imageprovider.ImageProvider (imageprovider library, not served by any
// registry). getImage opens the system image picker (ACTION_GET_CONTENT, image/*) through the
// activity's ActivityResultRegistry and hands the picked image to the callback as a Bitmap (null
// when it cannot be decoded). Nothing is called when the user cancels.
package com.ablanco.imageprovider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ImageProvider {
    private static int requests = 0;
    private final ComponentActivity activity;

    public ImageProvider(ComponentActivity activity) {
        this.activity = activity;
    }

    public void getImage(ImageSource source, final Function1<? super Bitmap, Unit> callback) {
        final AtomicReference<ActivityResultLauncher<String>> launcher = new AtomicReference<>();
        launcher.set(activity.getActivityResultRegistry().register("ImageProvider#" + (requests++),
                new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
                    @Override
                    public void onActivityResult(Uri uri) {
                        launcher.get().unregister();
                        if (uri == null) {
                            return;
                        }
                        Bitmap bitmap = null;
                        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.invoke(bitmap);
                    }
                }));
        launcher.get().launch("image/*");
    }
}

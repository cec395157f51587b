// Stand-in for com.ablanco.imageprovider.ImageSource (imageprovider library, not served by any
// registry). The app only uses GALLERY.
package com.ablanco.imageprovider;

public enum ImageSource {
    GALLERY
}

// Stand-in for droidninja.filepicker.FilePickerBuilder (FilePicker library, not served by any
// registry). The app only calls getInstance() and discards the result.
package droidninja.filepicker;

public class FilePickerBuilder {

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }
}

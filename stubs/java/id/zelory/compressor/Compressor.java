// Stand-in for Compressor 1.x (id.zelory.compressor): the served Compressor (2.x, 3.x) has no
// getDefault(Context), which the app calls. Compresses through the ImageZipper stand-in; a file
// that is no image comes back as it was.
package id.zelory.compressor;

import android.content.Context;

import com.developers.imagezipper.ImageZipper;

import java.io.File;
import java.io.IOException;

public class Compressor {

    private final Context context;

    private Compressor(Context context) {
        this.context = context;
    }

    public static Compressor getDefault(Context context) {
        return new Compressor(context.getApplicationContext());
    }

    public File compressToFile(File file) {
        try {
            return new ImageZipper(context).compressToFile(file);
        } catch (IOException e) {
            return file;
        }
    }
}

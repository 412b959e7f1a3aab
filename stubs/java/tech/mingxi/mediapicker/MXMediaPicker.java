// Stand-in for MXMediaPicker (tech.mingxi.mediapicker): opens the system's document picker and copies
// each picked item into the app's cache, so the caller gets a file path with the item's name.
package tech.mingxi.mediapicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import tech.mingxi.mediapicker.models.PickerConfig;
import tech.mingxi.mediapicker.models.ResultItem;

public class MXMediaPicker {

    private static MXMediaPicker instance;

    private final Context context;
    private PickerConfig pickerConfig = new PickerConfig();

    private MXMediaPicker(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new MXMediaPicker(context.getApplicationContext());
    }

    public static MXMediaPicker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MXMediaPicker.init(context) was not called");
        }
        return instance;
    }

    public void setPickerConfig(PickerConfig pickerConfig) {
        this.pickerConfig = pickerConfig;
    }

    public void chooseImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType(pickerConfig.getFileType()));
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, pickerConfig.isMultiSelect());
        activity.startActivityForResult(intent, requestCode);
    }

    private static String mimeType(int fileType) {
        switch (fileType) {
            case 1:
                return "video/*";
            case 2:
                return "image/*";
            default:
                return "*/*";
        }
    }

    /** Null when nothing was picked; items that cannot be read are left out. */
    public List<ResultItem> getSelectedItems(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            return null;
        }
        int max = pickerConfig.isMultiSelect() ? pickerConfig.getMultiSelectMaxCount() : 1;
        File dir = new File(context.getCacheDir(), "picked/" + System.currentTimeMillis());
        List<ResultItem> items = new ArrayList<>();
        for (Uri uri : uris.subList(0, Math.min(max, uris.size()))) {
            try {
                items.add(new ResultItem(uri.toString(), toFile(uri, dir).getAbsolutePath()));
            } catch (IOException | RuntimeException e) {
                Log.e("MXMediaPicker", "Cannot read " + uri, e);
            }
        }
        return items;
    }

    private File toFile(Uri uri, File dir) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, displayName(uri));
        ContentResolver resolver = context.getContentResolver();
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("No content at " + uri);
            }
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }

    /** The provider's display name, given the extension of the item's type when it has none. */
    private String displayName(Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                name = cursor.getString(0);
            }
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment() == null ? "picked" : uri.getLastPathSegment();
        }
        name = new File(name).getName();
        if (!name.contains(".")) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            if (extension != null) {
                name = name + "." + extension;
            }
        }
        return name;
    }
}

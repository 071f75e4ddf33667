// Stand-in for the device's media store, which Robolectric lacks: answers image queries from the
// picture files under one folder (the system property "pictures", else the folder that holds the public
// Pictures folder).
// The start run and the tests register it with Robolectric.setupContentProvider(..., MediaStore.AUTHORITY).
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * One row a picture: _data, bucket_display_name, mime_type and title. A selection's arguments
     * are taken as the mime types wanted ("mime_type IN(?,?)"); the sort order may name title.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String root = System.getProperty("pictures");
        List<String[]> rows = new ArrayList<>();
        collect(root != null ? new File(root) : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile(), rows);
        if (selectionArgs != null) {
            List<String> types = Arrays.asList(selectionArgs);
            rows.removeIf(row -> !types.contains(row[2]));
        }
        if (sortOrder != null && sortOrder.startsWith(MediaStore.Images.Media.TITLE)) {
            Comparator<String[]> byTitle = Comparator.comparing(row -> row[3]);
            rows.sort(sortOrder.endsWith("DESC") ? byTitle.reversed() : byTitle);
        }
        List<String> columns = Arrays.asList(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.TITLE);
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                int column = columns.indexOf(projection[i]);
                values[i] = column < 0 ? null : row[column];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private void collect(File dir, List<String[]> rows) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            if (file.isDirectory()) {
                collect(file, rows);
            } else if (type != null && type.startsWith("image/")) {
                rows.add(new String[]{file.getAbsolutePath(), dir.getName(), type, name.substring(0, dot)});
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

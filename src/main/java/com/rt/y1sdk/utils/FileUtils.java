package com.rt.y1sdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    private static final FileUtils instance = new FileUtils();

    private FileUtils() {
    }

    public static FileUtils getInstance() {
        return instance;
    }

    /**
     * Get the paths of files ending with one of the given suffixes, queried through MediaStore.
     * @param context Context
     * @param extension Suffixes (for example: zip, mp3, mp4, etc.)
     * @return The absolute paths of the matching files.
     */
    public List<String> getSpecificTypeOfFile(Context context, String[] extension) {
        List<String> paths = new ArrayList<>();
        Uri filePath = MediaStore.Files.getContentUri("external");
        String[] projection = new String[] { MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE };
 
        // Construct the selection parameters.
        String selection = "";
        String[] selectionArgs = new String[extension.length];
        for (int i = 0; i < extension.length; i++) {
            if (i != 0) {
                selection = selection + " OR ";
            }
            selection = selection + MediaStore.Files.FileColumns.DATA + " LIKE ?";
            // No dot is added, so "zip" matches any path ending in that text. SQLite LIKE ignores
            // ASCII case, so ".ZIP" matches too.
            selectionArgs[i] = "%" + extension[i];
        }
        ContentResolver resolver = context.getContentResolver();
        // Sort by modification time
        Cursor cursor = resolver.query(filePath, projection, selection, selectionArgs, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC ");
 
        if (cursor == null) {
            return paths;
        }
 
        // The query sorts newest first, but this walks the cursor from last to first, so the list
        // ends up oldest first.
        if (cursor.moveToLast()) {
            do {
                String path = cursor.getString(0);
                String name = path.substring(path.lastIndexOf("/") + 1);
                //path：the absolute path for file
                //name：The name of a file that a user might want to see (which may contain a suffix)
                paths.add(path);
                Log.d("tag", "path:" + path + "|name:" + name);
            } while (cursor.moveToPrevious());
        }
        cursor.close();
         
        return paths;
    }

    /**
     * Recursively collect the files with a given suffix.
     * @param files List that the found files are added to.
     * @param path Specify the path to retrieve.
     * @param ext Specify the file name suffix.
     * @return The given list with all matching files added, or null if the path does not exist.
     */
    public List<File> getSuffixFile(List<File> files, String path, String ext) {
        File fs = new File(path);
        // Null only when the top-level path is missing. Nested calls ignore their result and add
        // straight into the same list.
        if (!fs.exists())
            return null;
        File[] usefulJsonFile = fs.listFiles();
        if (usefulJsonFile == null)
            return files;
        for (File file : usefulJsonFile) {
            // endsWith is case-sensitive, unlike the LIKE match in getSpecificTypeOfFile.
            if (file.isFile() && file.getName().endsWith(ext)) {
                files.add(file);
            } else if (file.isDirectory()) {
                // Depth-first: files of a subdirectory are added before the entries listed after
                // it.
                getSuffixFile(files, file.getAbsolutePath(), ext);
            }
        }
        return files;
    }

}

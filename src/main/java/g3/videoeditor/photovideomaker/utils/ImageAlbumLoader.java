/*
 * Builds photo albums from the device's MediaStore images: loadImageAlbums reads every image path,
 * keeps those that pass the blank and file checks, and groupImagesByFolder sorts them into
 * AlbumImage groups keyed by parent folder name. Grouping runs a linear search of the album list
 * for each image, so albums appear in order of their highest _id image and keep the query's
 * descending _id order inside.
 */
package g3.videoeditor.photovideomaker.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;
import app.util.FileUtils;

import g3.videoeditor.photovideomaker.model.AlbumImage;
import g3.videoeditor.photovideomaker.model.LocalImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ImageAlbumLoader {
    /**
     * Appends the image to the first album whose name equals its folder name and reports whether
     * one was found.
     */
    private static boolean addImageToAlbum(List<AlbumImage> list, LocalImage image) {
        boolean hasAlbum = false;
        for (int i = 0; i < list.size(); i++) {
            if (getFolderName(image.getPath()).equals(list.get(i).getName())) {
                list.get(i).getLocalImages().add(image);
                hasAlbum = true;
                break;
            }
        }
        return hasAlbum;
    }

    /**
     * Albums are keyed by folder name only, so /a/Camera/x.jpg and /b/Camera/y.jpg land in one
     * album whose path is the parent of the first image met, /a/Camera/.
     */
    private static List<AlbumImage> groupImagesByFolder(List<LocalImage> images) {
        List<AlbumImage> albums = new ArrayList<>();
        for (LocalImage image : images) {
            if (!addImageToAlbum(albums, image)) {
                List<LocalImage> folderImages = new ArrayList<>();
                folderImages.add(image);
                AlbumImage album = new AlbumImage(folderImages, getFolderName(image.getPath()));
                album.setPath(getParentPath(image.getPath()));
                albums.add(album);
            }
        }
        return albums;
    }

    /**
     * Takes the second-to-last segment: /storage/DCIM/Camera/a.jpg splits into empty, storage,
     * DCIM, Camera, a.jpg and yields Camera; a path with no slash returns itself.
     */
    private static String getFolderName(String imagePath) {
        String[] pathParts = imagePath.split("/");
        if (pathParts.length >= 2) {
            return pathParts[pathParts.length - 2];
        }
        return pathParts[0];
    }

    public static List<AlbumImage> loadImageAlbums(Context context) {
        // Returns null, not an empty list, when READ_EXTERNAL_STORAGE is not granted (0 is
        // PERMISSION_GRANTED).
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            return null;
        }
        List<LocalImage> images = new ArrayList<>();
        String[] projection = {"_data", "_id"};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_id DESC");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                for (int i = 0; i < count && !cursor.isClosed(); i++) {
                    cursor.moveToPosition(i);
                    int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
                    Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId);
                    // Column 0 is _data because of the projection order.
                    String imagePath = cursor.getString(0);
                    if (!AppUtils.isBlank(imagePath) && FileUtils.isValidFile(imagePath)) {
                        LocalImage localImage = new LocalImage();
                        localImage.setUri(imageUri);
                        localImage.setPath(imagePath);
                        localImage.setName(new File(imagePath).getName());
                        images.add(localImage);
                    }
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return new ArrayList(groupImagesByFolder(images));
    }

    /**
     * Cuts the last segment off and keeps the trailing slash, e.g. /storage/DCIM/Camera/a.jpg
     * gives /storage/DCIM/Camera/.
     */
    private static String getParentPath(String path) {
        String[] split = path.split("/");
        return path.substring(0, path.length() - split[split.length - 1].length());
    }
}

/*
 * Keeps a list of attachment image Uris and shows each as a subsampled thumbnail in an
 * adapter-backed view. Uris come in one at a time through addUri, which also records them as newly
 * added, or as a comma-separated string through addUris, which drops Uris whose files no longer
 * exist; joinUris writes the list back in the same comma form. Each Uri is turned into a file path
 * by a content query, with getFilePath used for display and removal and resolveFilePath for
 * parsing and deletion. Removed camera images and newly added Uris are remembered so
 * deleteCameraFiles and deleteAddedFiles can remove their files later, and recycleBitmaps frees
 * the bitmaps getView decoded.
 */
package com.dorvotro;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class AttachmentImageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Uris in display order; getCount, getUri, getFilePath and getView all index into this list.
     */
    private ArrayList uriList; //存放Uri的列表
    /**
     * Every bitmap getView decodes is appended here so recycleBitmaps can free it later.
     */
    private ArrayList bitmapCache; //缓存图片
    /**
     * Paths of camera images removed through removeAt, waiting for deleteCameraFiles.
     */
    private ArrayList cameraPaths; //相机的图片
    /**
     * Only addUri appends here, not addUris, so only Uris added one at a time are candidates for
     * deleteAddedFiles.
     */
    private ArrayList addedUris; //新增加的Uri

    private BitmapFactory.Options decodeOptions = null; //图片设置，降低采样率
    ContentResolver contentResolver = null;

    public AttachmentImageAdapter(Context cxt) {
        context = cxt;
        uriList = new ArrayList();
        bitmapCache = new ArrayList();
        cameraPaths = new ArrayList();
        addedUris = new ArrayList();

        decodeOptions = new BitmapFactory.Options();
        // An inSampleSize above 1 makes BitmapFactory decode a smaller bitmap than the file,
        // keeping thumbnail memory low; every decode in getView uses these options.
        decodeOptions.inSampleSize = 10;

        contentResolver = context.getContentResolver();
    }

    //路径分析，skipExistCheck为true时不检查文件是否存在
    private static String resolveFilePath(Context context, Uri uri, boolean skipExistCheck) {
        // Queries the Uri and takes the first row's column 1 as the path. When the query gives no
        // cursor the Uri's own path is used instead, and a path containing media/external gives
        // null. An empty cursor gives null.
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) { //说明是外部内容提供者的数据
                //media/external
                path = uri.getPath();
                if (-1 != path.indexOf("media/external"))
                    return null;
            } else if (false == cursor.moveToFirst()) {
                cursor.close();
                return null;
            } else {
                // The cursor is closed right after the path is read, before the existence check.
                path = cursor.getString(1);
                cursor.close();
            }

            // With skipExistCheck false, a path whose file does not exist gives null. With true, the
            // path is returned unchecked.
            if (false == skipExistCheck) {
                File file = new File(path);
                if (file.exists())
                    return path;
                else
                    return null;
            } else {
                return path;
            }
        } catch (Exception e) {
            // On any exception the cursor is closed and path is returned as far as it had been
            // set, possibly null and without the existence check.
            if (cursor != null) cursor.close();
        }

        return path;
    }

    /**
     * Splits comma-separated Uris and keeps only paths under /DorvoTro/camera/ or
     * /DorvoTro/backup/, without checking that the files exist. Null or empty input gives null,
     * not an empty list.
     */
    public static ArrayList parseAttachmentPaths(Context context, String uris) {
        // Example: "a,b" where a resolves to a path containing /DorvoTro/camera/ and b to one
        // outside both folders gives a list holding only a's path.
        String uriPaths = uris;
        Uri uri = null;
        String path = null;

        if (uris == null || uris.equals("")) return null;

        ArrayList ret = new ArrayList();
        String[] splitPaths = uriPaths.split(",");
        for (int count = 0; count < splitPaths.length; count++) {
            uri = Uri.parse(splitPaths[count]);
            if (uri == null) continue;
            path = resolveFilePath(context, uri, true);
            if (path == null) continue;

            // indexOf matches the folder anywhere in the path, not only at its start.
            if (-1 != path.indexOf("/DorvoTro/camera/")
                    || -1 != path.indexOf("/DorvoTro/backup/")) {
                ret.add(path);
            }
        }

        return ret;
    }

    /**
     * Returns the field itself, so changes made through it change what the adapter shows.
     */
    public final ArrayList getUriList() {
        return uriList;
    }

    //添加URI，已存在的不重复添加
    public final void addUri(Uri uri) {
        // Linear scan by Uri.equals; a duplicate leaves both lists unchanged. Unlike addUris, the
        // file is not checked for existence, and a new Uri is also recorded in addedUris.
        boolean find = false;
        Iterator it = uriList.iterator();
        while (it.hasNext()) {
            if (((Uri) it.next()).equals(uri)) {
                find = true;
                break;
            }
        }

        if (false == find) {
            uriList.add(uri);
            addedUris.add(uri);
        }
    }

    //添加URI，逗号分割
    public final void addUris(String uriPath) {
        // Null or empty input does nothing and shows no toast.
        if (uriPath == null || uriPath.equals("")) return;

        Uri uri = null;
        boolean find = false;
        String[] paths = uriPath.split(",");
        boolean existLost = false;

        // Each part must resolve to an existing file, then is matched against uriList, which
        // already holds parts added earlier in this loop. Example: "a,b,a" with both files present
        // adds a and b once; if b's file is gone, only a is added and the toast is shown.
        for (int count = 0; count < paths.length; count++) {
            find = false;
            uri = Uri.parse(paths[count]);
            if (uri == null) continue;

            if (null == resolveFilePath(context, uri, false)) {
                existLost = true;
                continue;
            }

            Iterator it = uriList.iterator();
            while (it.hasNext()) {
                if (((Uri) it.next()).equals(uri)) {
                    find = true;
                    break;
                }
            }

            if (false == find) {
                uriList.add(uri);
            }
        }

        // One toast covers all missing parts and is shown after the loop.
        if (existLost) {
            Toast toast = Toast.makeText(context, "部分文件已经被删除或移动!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Removes the Uri at index and, when its file still exists under /DorvoTro/camera/, queues the
     * path for deleteCameraFiles; other files are left on disk. Always returns true.
     */
    public final boolean removeAt(int index) {
        // The path is read before removal because getFilePath looks up by index. When it resolves
        // to null (the file was deleted or moved), the entry goes and no file is queued.
        String toDelete = getFilePath(index);
        if (toDelete == null) {
            uriList.remove(index);
            return true;
        }

        uriList.remove(index);

        if (-1 != toDelete.indexOf("/DorvoTro/camera/")) {
            //相机的文件
            cameraPaths.add(toDelete);
        }

        return true;
    }

    public final BitmapFactory.Options getDecodeOptions() {
        return decodeOptions;
    }

    public final Uri getUri(int index) {
        return (Uri) uriList.get(index);
    }

    /**
     * Joins the Uris with commas and no comma after the last, the form addUris and
     * parseAttachmentPaths split. Example: Uris a and b give "a,b"; an empty list gives an empty
     * string.
     */
    public final String joinUris() {
        String ret = new String();
        for (int i = 0; i < uriList.size(); i++) {
            try {
                ret += ((Uri) uriList.get(i)).toString();
                if (i != uriList.size() - 1) {
                    ret += ",";
                }
            } catch (NullPointerException ex) {
            }
        }

        return ret;
    }

    /**
     * Resolves the Uri at index the way resolveFilePath does with the existence check, but a null
     * Uri path is tolerated before the media/external test. index must lie within uriList.
     */
    public final String getFilePath(int index) {
        String path = null;

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query((Uri) uriList.get(index), null, null, null, null);
            if (cursor == null) { //说明是外部内容提供者的数据
                //media/external
                path = ((Uri) uriList.get(index)).getPath();
                if (path != null) {
                    if (-1 != path.indexOf("media/external"))
                        return null;
                }
            } else if (false == cursor.moveToFirst()) {
                cursor.close();
                cursor = null;
                return null;
            } else {
                path = cursor.getString(1);
                cursor.close();
            }

            File file = new File(path);
            // An existing file keeps path; otherwise path becomes null.
            if (file.exists()) ;
            else path = null;
        } catch (Exception e) {
            if (cursor != null) cursor.close();
        }

        return path;
    }

    /**
     * Resolves each Uri recorded by addUri with the existence check and passes matching files to
     * SDCardAccessor.deleteRecursive; addedUris itself is not cleared.
     */
    public final void deleteAddedFiles() {
        //删除新增的文件
        Uri uri = null;
        File file = null;
        String path = null;
        for (int index = 0; index < addedUris.size(); index++) {
            uri = ((Uri) addedUris.get(index));
            if (uri == null) continue;
            path = resolveFilePath(context, uri, false);
            if (path == null) continue;

            // Only files under /DorvoTro/camera/ are deleted. Added Uris that point elsewhere stay
            // on disk.
            if (-1 == path.indexOf("/DorvoTro/camera/")) continue;

            file = new File(path);
            if (file != null) {
                SDCardAccessor.deleteRecursive(file);
            }
        }
    }

    //删除相机拍摄的图片
    public final void deleteCameraFiles() {
        // Passes each path queued by removeAt to SDCardAccessor.deleteRecursive; the queue is not
        // cleared afterwards.
        File file = null;
        for (int index = 0; index < cameraPaths.size(); index++) {
            file = new File((String) cameraPaths.get(index));
            if (file != null)
                SDCardAccessor.deleteRecursive(file);
        }
    }

    /**
     * Frees each cached bitmap not yet recycled; the isRecycled check lets this run more than once
     * over the same list.
     */
    public final void recycleBitmaps() {
        for (int count = 0; count < bitmapCache.size(); count++) {
            if (bitmapCache.get(count) != null
                    && ((Bitmap) bitmapCache.get(count)).isRecycled() == false)
                ((Bitmap) bitmapCache.get(count)).recycle();
        }
    }

    @Override
    public final int getCount() {
        return uriList.size();
    }

    /**
     * Returns the position itself, not the Uri; callers use getUri for the Uri.
     */
    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Inflates R.layout.image_view only when no view is given to reuse. Every call resolves and
     * decodes the file again with decodeOptions, shows it fitted to the center and appends the
     * bitmap to bitmapCache; a null path sets no bitmap.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View retView;

        if (convertView == null) {
            try {
                LayoutInflater inflater = LayoutInflater.from(context);
                retView = inflater.inflate(R.layout.image_view, parent, false);
            } catch (InflateException ex) {
                retView = convertView;
            } catch (NullPointerException ex) {
                return convertView;
            }
        } else {
            retView = convertView;
        }

        try {
            ImageView image = (ImageView) retView.findViewById(R.id.image);
            ((FrameLayout) retView.findViewById(R.id.frame)).setBackgroundDrawable(Colors.boxBackground);

            String path = getFilePath(position);
            if (path != null) {
                Bitmap bm = BitmapFactory.decodeFile(path, decodeOptions);
                image.setImageBitmap(bm);
                bitmapCache.add(bm);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } catch (NullPointerException ex) {
        }

        return retView;
    }
}

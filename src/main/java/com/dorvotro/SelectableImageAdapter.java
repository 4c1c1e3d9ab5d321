/*
 * Grid adapter that lets the user pick images from the URI list of an AttachmentImageAdapter. The
 * constructor decodes every image into bitmaps, a list that runs parallel to imageUris. getView
 * draws each cell with a check mark when its position is in selectedPositions. toggleSelection
 * edits that list in single or multi mode, redraws the grid and updates the status text.
 * getSelectedUris and getSelectedPaths turn the stored positions back into URIs or file paths.
 */
package com.dorvotro;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public final class SelectableImageAdapter extends BaseAdapter {
    /**
     * One entry per URI, at the same index. An entry may be null.
     */
    private ArrayList bitmaps;
    private Context context;
    private BitmapFactory.Options decodeOptions = null;
    private ArrayList imageUris;
    /**
     * Selected positions as Integers, kept in the order they were picked.
     */
    private ArrayList selectedPositions = null;
    private TextView statusView = null;
    private ShareChoiceType choiceType = ShareChoiceType.ShareChoiceType_Single;

    public SelectableImageAdapter(Context localContext, TextView shareStatus, AttachmentImageAdapter source) {
        this.context = localContext;
        // The source's list and decode options are stored as they are returned.
        this.imageUris = source.getUriList();
        this.decodeOptions = source.getDecodeOptions();
        this.selectedPositions = new ArrayList();
        this.bitmaps = new ArrayList();
        this.statusView = shareStatus;

        // Bitmaps are decoded once, up front. A position whose path does not resolve adds no
        // bitmap but a null, so positions stay aligned.
        int position = 0;
        // Every image is decoded here at once, so memory use grows with the number of URIs.
        // decodeFile returns null for an undecodable file, which also leaves a null entry.
        for (; position < getCount(); position++) {
            String imagePath = getImagePath(position);
            if (imagePath != null) {
                this.bitmaps.add(BitmapFactory.decodeFile(imagePath, this.decodeOptions));
            }
            else {
                this.bitmaps.add(null);
            }
        }
        updateStatusText();
    }

    /**
     * Finds a file path in one of three ways. With no cursor, the URI's own path is used unless it
     * contains "media/external". An empty cursor gives null. Otherwise column 1 of the first row
     * is used. A path whose file does not exist becomes null.
     */
    private String getImagePath(int position) {
        String path = null;
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query((Uri) imageUris.get(position), null, null, null, null);
            if (cursor == null) {
                String uriPath = ((Uri) imageUris.get(position))
                        .getPath();
                if (uriPath != null) {
                    // external media paths without a cursor are skipped
                    if (-1 != uriPath.indexOf("media/external")) {
                        return null;
                    }
                }

                path = uriPath;
            } else if (!cursor.moveToFirst()) {
                cursor.close();
                return null;

            } else {
                path = cursor.getString(1);
                cursor.close();
            }

            File file = new File(path);
            if (!file.exists()) {
                path = null;
            }
        } catch (Exception e) {
            if (cursor != null) cursor.close();
        }

        return path;
    }

    private void updateStatusText() {
        // The status line shows the selection count, or a no-selection message when the list is
        // empty.
        if (selectedPositions.size() > 0) {
            statusView.setText("当前已选中" + selectedPositions.size() + "张图片");
        } else {
            statusView.setText("没有选中图片");
        }
    }

    public final int getCount() {
        return imageUris.size();
    }

    public final Object getItem(int position) {
        // The item is the position itself, boxed; callers map it through the selection methods.
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        int convertIndex = 0;
        View view = convertView;

        // If inflation throws InflateException, view stays null. The NullPointerException from
        // findViewById is then caught, so null is returned.
        if (view == null) {
            try {
                view = LayoutInflater.from(context).inflate(R.layout.imageview_cell, parent, false);
            } catch (InflateException exception) {
                // the view stays unset
            } catch (NullPointerException exception) {
                return convertView;
            }
        }
        try {

            ImageView imgView = (ImageView) view.findViewById(R.id.imageview_thumb);
            Bitmap bitmap = (Bitmap) bitmaps.get(position);
            imgView.setImageBitmap(bitmap);

            TextView textView = (TextView) view.findViewById(R.id.imageview_play);
            textView.setVisibility(View.GONE);

            ImageView checkMark = (ImageView) view.findViewById(R.id.imageview_selected_mark);
            // Linear search of the selection. If convertIndex reaches the list size, the position
            // was not found, and the mark is hidden because the cell view may be reused.
            for (; convertIndex < this.selectedPositions.size(); convertIndex++) {
                Integer selected = (Integer) this.selectedPositions.get(convertIndex);
                if (selected.intValue() == position) {
                    checkMark.setVisibility(View.VISIBLE);
                    break;
                }
            }

            if (convertIndex >= this.selectedPositions.size()) {
                checkMark.setVisibility(View.GONE);
            }

        } catch (NullPointerException ne) {

        }

        return view;
    }

    public final ArrayList getSelectedPaths() {
        ArrayList paths = new ArrayList();
        for (int i = 0; i < selectedPositions.size(); i++) {
            Integer position = (Integer) selectedPositions.get(i);
            // Each selected position is resolved again with a new query, so an entry can be null.
            // The order matches the order of selection.
            String path = getImagePath(position.intValue());
            paths.add(path);
        }

        return paths;
    }

    public final ArrayList getSelectedUris() {
        ArrayList uris = new ArrayList();
        for (int i = 0; i < selectedPositions.size(); i++) {
            Integer position = (Integer) selectedPositions.get(i);
            uris.add(imageUris.get(position.intValue()));
        }

        return uris;
    }

    public final void setChoiceType(ShareChoiceType Type) {
        this.choiceType = Type;
    }

    /**
     * Single mode: tapping the selected image clears the selection, and tapping another replaces
     * it. Multi mode: a present position is removed, otherwise it is appended. Example: [2, 5]
     * with 2 tapped becomes [5], then 7 tapped gives [5, 7].
     */
    public final void toggleSelection(int selectionIndex) {
        if (choiceType == ShareChoiceType.ShareChoiceType_Single) {
            if (selectedPositions.size() > 0) {
                if (((Integer) selectedPositions.get(0)).intValue() == selectionIndex) {
                    selectedPositions.clear();
                } else {
                    // switch selection
                    selectedPositions.clear();
                    selectedPositions.add(Integer.valueOf(selectionIndex));
                }
            } else {
                selectedPositions.add(Integer.valueOf(selectionIndex));
            }

        } else if (choiceType == ShareChoiceType.ShareChoiceType_Multi) {
            if (selectedPositions.size() > 0) {
                int found = 0;
                for (int i = 0; i < selectedPositions.size(); i++) {
                    Integer index = (Integer) selectedPositions.get(i);
                    if (index.intValue() == selectionIndex) {
                        // remove is given the int index i, so it removes by position in the list,
                        // not by value.
                        selectedPositions.remove(i);
                        found = 1;
                        break;
                    }
                }
                if (found == 0) {
                    selectedPositions.add(Integer.valueOf(selectionIndex));
                }

            } else {
                // add to selected
                selectedPositions.add(Integer.valueOf(selectionIndex));
            }

        }
        // The grid is redrawn so check marks match the new selection before the count text is
        // updated.
        notifyDataSetChanged();
        updateStatusText();

    }
}

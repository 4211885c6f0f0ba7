/*
 * Lists every gallery picture whose file still exists, from a MediaStore query made once when the
 * screen is created. The pictures are shown in a grid whose adapter reads the shared selected list
 * to draw check marks. Grid taps either change that list or, in single mode, return at once; the
 * done button and a returned photo also end the screen through returnSelection, which hands that
 * same list back as the result. The optional camera cell sits at position 0, so the adapter shifts
 * every picture by one when it is shown.
 */
package com.dalbemex.tyhealthapp.util.multi_image_selector;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.camerademo.TakePhoteActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the device's gallery (MediaStore): a grid of the pictures, newest first, with
 * check marks. In single mode a tap returns that picture; in multi mode the title bar's done
 * button returns the checked ones, up to the given count. The optional first cell takes a photo
 * (TakePhoteActivity) and returns it with the selection. The result is RESULT_OK with the file
 * paths under {@link #EXTRA_RESULT}.
 */
public class MultiImageSelectorActivity extends BaseActivity {

    /** int: how many pictures may be picked in multi mode (default 9). */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /** int: {@link #MODE_SINGLE} or {@link #MODE_MULTI} (the default). */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /** boolean: whether the first cell takes a photo. */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /** ArrayList of paths: the pictures checked when the screen opens. */
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    /** ArrayList of paths: the result. */
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    /**
     * Request code that lets onActivityResult tell a returned photo apart from other results.
     */
    private static final int REQUEST_CAMERA = 100;

    private GridView gvImages;
    private TextView tvEmpty;
    private TextView titleRight;
    private ImageAdapter adapter;
    /**
     * Limit on the selection in multi mode, read from the intent once; single mode never checks
     * it.
     */
    private int maxCount;
    private int mode;
    private boolean showCamera;
    /**
     * Paths in the order they were picked, kept free of duplicates by the toggle in the click
     * handler; this very list becomes the result.
     */
    private final ArrayList<String> selected = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_multi_image_selector;
    }

    @Override
    public void findView() {
        gvImages = (GridView) findViewById(R.id.gvImages);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        titleRight = (TextView) findViewById(R.id.titleRight);
    }

    @Override
    public void setListener() {
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checked before getItem, which returns null for the camera cell.
                if (adapter.isCamera(position)) {
                    // The photo is added to the selection on return, so a full selection blocks
                    // the camera: with maxCount 9 and 9 checked, the tap only shows the limit
                    // toast.
                    if (mode == MODE_MULTI && selected.size() >= maxCount) {
                        ToastUtils.getInstance().showToast(getString(R.string.image_select_max, maxCount));
                        return;
                    }
                    startActivityForResult(new Intent(MultiImageSelectorActivity.this, TakePhoteActivity.class), REQUEST_CAMERA);
                    return;
                }
                String path = adapter.getItem(position);
                // Single mode uses no check marks: the tapped picture replaces any selection and
                // is returned at once.
                if (mode == MODE_SINGLE) {
                    selected.clear();
                    selected.add(path);
                    returnSelection();
                    return;
                }
                // Unchecking is allowed even at the limit; checking a tenth picture while 9 of 9
                // are checked shows the toast and changes nothing.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxCount) {
                    ToastUtils.getInstance().showToast(getString(R.string.image_select_max, maxCount));
                    return;
                } else {
                    selected.add(path);
                }
                // Redraws the grid so getView repaints the check marks from the updated list.
                adapter.notifyDataSetChanged();
                updateDoneButton();
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.image_select_title));
        Intent intent = getIntent();
        // Nine when the caller gives no count.
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // Pre-checked paths are kept only in multi mode; single mode starts empty because a tap
        // returns just one picture.
        if (defaults != null && mode == MODE_MULTI) {
            selected.addAll(defaults);
        }
        if (mode == MODE_MULTI) {
            // The done button is set up only in multi mode; single mode returns on the tap itself.
            setRightBtnText(R.id.titleRight, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnSelection();
                }
            }, true);
            // Sets the first label and state to match any pre-checked pictures.
            updateDoneButton();
        }
        // The gallery is read on the main thread before the grid is shown, and the list is not
        // refreshed while the screen stays open.
        adapter = new ImageAdapter(queryImages());
        gvImages.setAdapter(adapter);
        // Counts only pictures, so the empty text appears even when the camera cell is in the
        // grid.
        tvEmpty.setVisibility(adapter.images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The paths of the gallery's pictures, newest first. */
    private List<String> queryImages() {
        List<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        // Sorted by DATE_ADDED descending, so the newest pictures come first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty grid rather than an error.
        if (cursor == null) {
            return paths;
        }
        try {
            // Throws IllegalArgumentException if the column is absent from the cursor.
            int data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(data);
                // Skips rows with no path and rows whose file no longer exists on disk, so the
                // grid never loads a missing file.
                if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return paths;
    }

    private void updateDoneButton() {
        // With 3 of 9 checked the label is built from image_select_done with 3 and 9; an empty
        // selection shows the plain complete label and disables the button.
        titleRight.setText(selected.isEmpty() ? getString(R.string.complete)
                : getString(R.string.image_select_done, selected.size(), maxCount));
        titleRight.setEnabled(!selected.isEmpty());
    }

    private void returnSelection() {
        Intent data = new Intent();
        // The selected list itself is put into the intent as the result, in pick order.
        data.putStringArrayListExtra(EXTRA_RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty camera result leaves the screen open with the selection unchanged.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri photo = data.getData();
            // Single mode returns only the new photo; multi mode returns the checked pictures plus
            // the photo, which the check at the camera tap keeps within maxCount.
            if (mode == MODE_SINGLE) {
                selected.clear();
            }
            // The path of the file Uri that TakePhoteActivity returns.
            selected.add(photo.getPath());
            returnSelection();
        }
    }

    /** The grid: an optional camera cell, then the pictures with their check marks. */
    private class ImageAdapter extends BaseAdapter {
        private final List<String> images;

        ImageAdapter(List<String> images) {
            this.images = images;
        }

        /**
         * Position 0 is the camera cell only when showCamera is set.
         */
        boolean isCamera(int position) {
            return showCamera && position == 0;
        }

        @Override
        public int getCount() {
            // With 5 pictures and the camera shown, the grid has 6 cells.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            // Shifts past the camera cell: with the camera shown, position 1 maps to images[0].
            return isCamera(position) ? null : images.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The grid reuses views, so each branch below sets every child's visibility rather
            // than relying on the inflated defaults.
            if (view == null) {
                view = LayoutInflater.from(MultiImageSelectorActivity.this).inflate(R.layout.item_select_image, parent, false);
            }
            ImageView ivImage = (ImageView) view.findViewById(R.id.ivImage);
            ImageView ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
            TextView tvCamera = (TextView) view.findViewById(R.id.tvCamera);
            if (isCamera(position)) {
                // Cancels any load Glide started for a reused cell, so a late picture cannot be
                // drawn over the camera image.
                Glide.clear(ivImage);
                ivImage.setImageResource(R.drawable.bg_select_image_camera);
                tvCamera.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);
                return view;
            }
            String path = getItem(position);
            tvCamera.setVisibility(View.GONE);
            Glide.with(MultiImageSelectorActivity.this).load(new File(path)).centerCrop().into(ivImage);
            if (mode == MODE_MULTI) {
                ivCheck.setVisibility(View.VISIBLE);
                // Looks the path up in the selected list on every draw, so notifyDataSetChanged
                // alone refreshes the marks.
                ivCheck.setImageResource(selected.contains(path) ? R.mipmap.ic_squre_check : R.mipmap.ic_squre_uncheck);
            } else {
                ivCheck.setVisibility(View.GONE);
            }
            return view;
        }
    }
}

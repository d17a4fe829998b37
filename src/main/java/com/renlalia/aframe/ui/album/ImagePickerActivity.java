/*
 * Shows one folder's images in a grid with a toggle on each, lets the user select up to
 * MAX_SELECTION of them, and returns the choice to AlbumActivity through a result code. onCreate
 * reads the title and path list from the launching intent, then initViews builds the adapter and
 * bindListeners wires it. This order matters because bindListeners uses the adapter. selectedPaths
 * is one list shared by the adapter, SelectionChangeHandler and PickerClickListener: the handler
 * edits it, the adapter reads it to set each toggle, and the click listener returns it.
 */
package com.renlalia.aframe.ui.album;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renlalia.res.R;

import java.util.ArrayList;

public class ImagePickerActivity extends Activity {
    private GridView gridView;
    private TextView backView;
    private ImageAdapter imageAdapter;
    private TextView confirmView;
    private TextView doneView;
    private TextView titleView;
    /**
     * Stays empty unless the intent carries a non-null pathlist, in which case the grid shows
     * nothing.
     */
    private ArrayList<String> paths = new ArrayList<>();
    ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Not final, so it can be changed at run time; SelectionChangeHandler reads it on every check.
     */
    static int MAX_SELECTION = 20;

    private View.OnClickListener clickListener = new PickerClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_magesize);
        /* 获取数据 */
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("pathlist")
                && bundle.getSerializable("pathlist") != null) {
            // Expects the serialized list that AlbumActivity put under pathlist.
            paths = (ArrayList<String>) bundle.getSerializable("pathlist");
        }
        /* 标题 */
        titleView = (TextView) findViewById(R.id.a_magesize_top_tv_title);
        if (bundle != null && bundle.containsKey("title") && bundle.getString("title") != null
                && titleView != null) {
            titleView.setText(bundle.getString("title"));
        }
        /* 视图初始化 */
        initViews();
        /* 监听初始化 */
        bindListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        gridView = (GridView) findViewById(R.id.a_magesize_gridlist);
        imageAdapter = new ImageAdapter(this, paths, selectedPaths);
        gridView.setAdapter(imageAdapter);
        backView = (TextView) findViewById(R.id.a_magesize_top_tv_folder);
        // Uses the same id that PickerClickListener maps to result 20, which makes AlbumActivity
        // close as well.
        confirmView = (TextView) findViewById(R.id.a_modulefolder_back);
        doneView = (TextView) findViewById(R.id.a_magesiz_top_tv_select);
    }

    /**
     * 监听初始化
     */
    private void bindListeners() {
        /* 选择监听 */
        imageAdapter.setSelectionListener(new SelectionChangeHandler(this));
        if (backView != null) {
            backView.setOnClickListener(clickListener);
        }
        if (confirmView != null) {
            confirmView.setOnClickListener(clickListener);
        }
        if (doneView != null) {
            doneView.setOnClickListener(clickListener);
        }
    }

    /**
     * 选择变化监听
     */
    public interface OnSelectionChangedListener {
        /**
         * Called after the toggle has already flipped, so checked is the new state, which the
         * handler may accept or undo.
         */
        public void onSelectionChanged(ToggleButton button, int position, String path,
                                       boolean checked);
    }

    /**
     * 适配器
     */
    class ImageAdapter extends BaseAdapter implements View.OnClickListener {
        private Context context;
        private ArrayList<String> paths;
        private ArrayList<String> selected;
        private OnSelectionChangedListener selectionListener;
        private com.renlalia.aframe.bitmap.ImageLoader imageLoader;

        /**
         * 构造器
         *
         * @param context
         * @param paths
         */
        public ImageAdapter(Context context, ArrayList<String> paths, ArrayList<String> selected) {
            this.context = context;
            this.paths = paths;
            // Kept by reference, so changes made by SelectionChangeHandler show on the next
            // getView.
            this.selected = selected;
            imageLoader = com.renlalia.aframe.bitmap.ImageLoader.getInstance(this.context);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int i) {
            return paths.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ImageViewHolder holder;
            if (view == null) {
                holder = new ImageViewHolder();
                view = LayoutInflater.from(this.context).inflate(R.layout.a_item_image, viewGroup,
                        false);
                holder.imageView = (ImageView) view
                        .findViewById(R.id.a_itemimage_gridview_gv_imageiten);
                holder.checkBox = (ToggleButton) view
                        .findViewById(R.id.a_itemimage_gridview_gv_cb_imageiten);
                view.setTag(holder);
            } else {
                holder = (ImageViewHolder) view.getTag();
            }

            String path = null;
            // The bounds check leaves path null for an index beyond the list; then no image loads
            // and the toggle shows unchecked.
            if (paths != null && paths.size() > i) {
                path = paths.get(i);
            }
            if (path != null) {
                imageLoader.display(holder.imageView, path, null);
            }

            /* 指定点击 */
            holder.checkBox.setTag(i);
            holder.checkBox.setOnClickListener(this);

            // Checked state is set on every bind because a recycled toggle keeps the state of the
            // row it showed before.
            if (isSelected(path)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            return view;
        }

        /**
         * Linear search by equals; a null path never matches. Example: with selected [a, b],
         * isSelected(b) is true after two comparisons.
         */
        private boolean isSelected(String thumbnailPath) {
            boolean result = false;
            for (int i = 0; i < selected.size(); i++) {
                if (selected.get(i).equals(thumbnailPath)) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        @Override
        public void onClick(View view) {
            // A ToggleButton has already flipped when its click listener runs, so isChecked is the
            // state the user just asked for.
            if (view instanceof ToggleButton) {
                ToggleButton checkBox = (ToggleButton) view;
                int pos = (Integer) checkBox.getTag();
                if (paths != null && selectionListener != null && pos < paths.size()) {
                    selectionListener.onSelectionChanged(checkBox, pos, paths.get(pos),
                            checkBox.isChecked());
                }
            }
        }

        /**
         * 选择变化
         *
         * @param selectionListener
         */
        public void setSelectionListener(OnSelectionChangedListener selectionListener) {
            this.selectionListener = selectionListener;
        }

        private class ImageViewHolder {
            public ImageView imageView;
            public ToggleButton checkBox;
        }
    }
}

/*
 * Shows the device's image folders as a list, hands the chosen folder to ImagePickerActivity, and
 * relays the picker's outcome back to whoever launched the album. onCreate scans folders into
 * folderMap, builds one list row per entry while filling folderNames in the same order, and at
 * once opens the picker on the first folder. Tapping a row opens the picker for that folder
 * through FolderItemClickListener. The scroll listener toggles FolderAdapter's scrolling flag so
 * thumbnails are not loaded during a fling. Results with request code 100 decide whether the album
 * closes, closes with the selection, or stays open.
 */
package com.renlalia.aframe.ui.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlalia.aframe.bitmap.ImageLoader;
import com.renlalia.aframe.media.ImageFolder;
import com.renlalia.aframe.media.MediaScanner;
import com.renlalia.res.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumActivity extends Activity {

    /**
     * Maps each folder key to its image paths. It is filled once in onCreate and read by the
     * adapter and by FolderItemClickListener.
     */
    HashMap<String, List<String>> folderMap;
    /**
     * Folder keys in list-row order, so row position n maps to folderNames.get(n) and from there
     * to folderMap.
     */
    List<String> folderNames = new ArrayList<String>();
    private MediaScanner loader;
    FolderAdapter folderAdapter;
    private ListView folderList;
    private final int firstIndex = 0;
    /**
     * Must match the 100 that FolderItemClickListener passes, since onActivityResult only reacts
     * to this code.
     */
    private final int requestCode = 100;
    /**
     * Built at construction, before onCreate assigns folderAdapter; it only touches the adapter
     * once scroll events arrive.
     */
    AbsListView.OnScrollListener scrollListener = new FolderScrollListener(this);
    Handler handler = new FolderMessageHandler(this);

    /**
     * 打开相册
     *
     * @param context
     * @param code
     */
    public static void launch(Activity context, int code) {
        // A null activity is ignored. Once images are chosen, the caller gets code back with
        // RESULT_OK and a selectlist extra.
        if (context != null) {
            Intent mIntent = new Intent(context, AlbumActivity.class);
            context.startActivityForResult(mIntent, code);
        }
    }

    /**
     * 预加载
     */
    public static void preload() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_album);
        /* 数据 */
        loader = new MediaScanner(this);
        /* 通知 */
        notifyMediaMounted();
        /* 返回视图初始化 */
        TextView backView = (TextView) findViewById(R.id.a_modulefolder_back);
        if (backView != null) {
            backView.setOnClickListener(new FolderBackClickListener(this));
        }
        /* 目录列表视图初始化 */
        folderList = (ListView) findViewById(R.id.a_modulefolder_listview);
        // The returned map is used at once, so the scan completes before the list is set up.
        folderMap = loader.scanImageFolders();
        folderAdapter = new FolderAdapter(this, buildFolderItems(folderMap));
        // With no folders the adapter is never attached and only a toast shows; the click and
        // scroll listeners are still set.
        if (folderMap.size() > 0) {
            folderList.setAdapter(folderAdapter);
        } else {
            Toast.makeText(this, "没有图片", Toast.LENGTH_LONG).show();
        }
        folderList.setOnItemClickListener(new FolderItemClickListener(this));
        folderList.setOnScrollListener(scrollListener);
        // Opens the picker on the first folder straight away. The folder list is seen only after
        // the picker returns without closing the album, for example with result 10.
        if (folderNames.size() > 0) {
            Intent intent = new Intent(this, ImagePickerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", folderNames.get(firstIndex));
            bundle.putSerializable("pathlist",
                    (Serializable) folderMap.get(folderNames.get(firstIndex)));
            intent.putExtras(bundle);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 通知
     */
    public void notifyMediaMounted() {
        // Broadcasts a media-scanner scan request for the external storage root.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                + Environment.getExternalStorageDirectory())));
    }

    /**
     * 创建对象列表
     */
    private List<ImageFolder> buildFolderItems(HashMap<String, List<String>> map) {
        // Returns null for an empty map; onCreate then skips setAdapter, so the null list is never
        // read.
        if (map.size() == 0) {
            return null;
        }
        // One ImageFolder is built per entry, in the same loop that fills folderNames, so both
        // share the map's iteration order.
        List<ImageFolder> items = new ArrayList<ImageFolder>();
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            ImageFolder imageFolder = new ImageFolder();
            String path = entry.getKey();
            List<String> folder = entry.getValue();
            imageFolder.setPath(path);
            folderNames.add(path);
            imageFolder.setCount(folder.size());
            // The name holds the folder's first image path, later used as the row thumbnail, so
            // each list needs at least one entry. Example: a key with paths [a.jpg, b.jpg] gives
            // path = key, count 2 and name a.jpg.
            imageFolder.setName(folder.get(firstIndex));
            items.add(imageFolder);
        }
        return items;
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Picker results: 20 closes the album too, and 30 forwards the selection intent as
        // RESULT_OK and closes. A 10, or any other code such as from a system back press, leaves
        // the folder list open.
        if (requestCode == request) {
            if (20 == result) {
                this.finish();
            } else if (30 == result) {
                this.setResult(RESULT_OK, data);
                this.finish();
            }
        }
    }

    /**
     * List adapter for folder rows; the thumbnail load is skipped while scrolling is true.
     */
    class FolderAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ImageLoader imageLoader;
        private List<ImageFolder> folders;
        private boolean scrolling = false;

        public FolderAdapter(Context context, List<ImageFolder> folderlist) {
            this.folders = folderlist;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
        }

        public void setScrolling(boolean scrolling) {
            this.scrolling = scrolling;
        }

        @Override
        public int getCount() {
            // Counts folderMap, which has as many entries as folders whenever this adapter is
            // attached.
            return folderMap.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FolderViewHolder holder;
            final ImageFolder item = folders.get(position);
            // The thumbnail source is the folder's first image, which buildFolderItems stores as
            // its name.
            final String path = item.getName();
            // Row views are reused. The holder caches the child views so findViewById runs only on
            // first inflation.
            if (convertView == null) {
                holder = new FolderViewHolder();
                convertView = inflater.inflate(R.layout.a_module_moduleresource_folderadapter, null);
                holder.titleView = (TextView) convertView.findViewById(
                        R.id.a_module_folderadapter_resourceTitle);
                holder.countView = (TextView) convertView.findViewById(R.id.a_module_folderadapter_count);
                holder.thumbView = (ImageView) convertView.findViewById(R.id.a_module_folderadapter_album);
                convertView.setTag(holder);
            } else {
                holder = (FolderViewHolder) convertView.getTag();
            }

            holder.titleView.setText(item.getPath());
            holder.countView.setText("(" + item.getCount() + ")");

            // During a fling a reused row keeps whatever thumbnail it last showed until the next
            // refresh after scrolling stops.
            if (!scrolling) {
                imageLoader.display(holder.thumbView, path, null);
            }

            return convertView;
        }

    }

    class FolderViewHolder {
        private ImageView thumbView;
        private TextView countView;
        private TextView titleView;
    }
}

/*
 * Presents a dialog that browses folders under external storage and, if enabled, image files, then
 * lets the caller read the chosen location. onCreate binds the views and lists the directory held
 * in path, falling back to the storage root when path is empty. Tapping a folder descends into it,
 * the "..." row goes up, and tapping an image selects it. Each of these steps rewrites path, so
 * getPath returns either the current directory or the last picked file. setPath and setShowPic
 * must be called before the dialog is created. setOkOnClick must be called afterwards, because the
 * OK button is bound in onCreate.
 */
package com.obberia.cpos.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obberia.bean.FolderInfo;
import com.obberia.cpos.R;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.MediaFileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FolderListDialog extends BaseDialog implements OnItemClickListener {
    private ImageView ivBack;
    private ListView mlistview;
    /**
     * Shows the absolute path of the directory currently being listed.
     */
    private TextView fullPath;//当前目录的全路径
    List<FolderInfo> folderlist;
    private Button btnCancel, btnComfirm;
    /**
     * Serves as both the directory being browsed and the selection result that getPath returns.
     */
    private String path;
    private boolean isShowPic;

    public void setPath(String path) {
        this.path = path;
    }

    public void setShowPic(boolean showPic) {
        isShowPic = showPic;
    }

    /**
     * Evaluated once at class load; the parent row and going up are both suppressed only when path
     * equals this string exactly.
     */
    private final static String rootDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();

    public FolderListDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public FolderListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_folder_list);
        initView();
        refreshListItems(path);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.imageView_back);
        mlistview = (ListView) findViewById(R.id.listView_folder);
        fullPath = (TextView) findViewById(R.id.textView_path);
        btnCancel = (Button) findViewById(R.id.button_cancel);
        btnComfirm = (Button) findViewById(R.id.button_ok);
        // 返回按钮
        ivBack.setOnClickListener((View v) -> {
                goToParent();
        });
        btnCancel.setOnClickListener(v -> dismiss());
        setOkView(btnComfirm);
    }

    public void setOkOnClick(View.OnClickListener click) {
        // btnComfirm is assigned in initView, so calling this before onCreate finds it null.
        btnComfirm.setOnClickListener(click);
    }

    public String getPath() {
        return path;
    }

    /**
     * 获取文件夹列表
     *
     * @param myPayh 要显示的目录，为空时使用根目录
     */
    private void refreshListItems(String myPayh) {
        // An empty or null argument resets both the displayed and the stored path to the storage
        // root.
        if (BaseUtil.isNull(myPayh)) {
            myPayh = Environment.getExternalStorageDirectory().getAbsolutePath();
            path = myPayh;
            LogUtil.I("根目录:" + path);
        }
        fullPath.setText(myPayh);
        folderlist = getFolderList(myPayh);
        // A new adapter is built on every refresh, and the listener is re-registered, so the list
        // always reflects the latest disk contents.
        FolderAdapter adapter = new FolderAdapter(folderlist, getContext());
        mlistview.setAdapter(adapter);
        mlistview.setOnItemClickListener(this);
        mlistview.setSelection(0);// 让ListView从第一项开始显示
    }

    /**
     * 获取List集合
     *
     * @param path 路径
     */
    private List<FolderInfo> getFolderList(String path) {
        File[] files = new File(path).listFiles();
        List<FolderInfo> list = new ArrayList<FolderInfo>();
        // An unreadable or non-directory path yields an empty list, without even the "..." row.
        if (files == null) {
            return list;
        }
        if (!rootDirectory.equals(path)) {
            // Adds a synthetic parent row whose empty folder path is what onItemClick uses to
            // recognise it.
            FolderInfo folderInfo = new FolderInfo();
            folderInfo.setFolderIcon(R.drawable.swf_folder);
            folderInfo.setFolderName("...");
            folderInfo.setFolderPath("");
            folderInfo.setFolderToTal(getContext().getString(R.string.parent_directory));
            list.add(folderInfo);
        }
        // Arrays.asList is backed by the array, so sorting the list sorts files in place:
        // directories first, then case-sensitive name order.
        Collections.sort(Arrays.asList(files), new Comparator<File>() {

            @Override
            public int compare(File o1, File o2) {
                if (o1.isDirectory() && o2.isFile())// 文件夹在前文件在后
                    return -1;
                if (o1.isFile() && o2.isDirectory())
                    return 1;
                return o1.getName().compareTo(o2.getName());
            }
        });
        for (File f : files) {
            // Directories whose name starts with "." are skipped. Files appear only when isShowPic
            // is set and the name is an image type; everything else is omitted.
            if (f.isDirectory() && f.getName().indexOf(".") != 0) {// 不显示隐藏文件夹
                FolderInfo folderInfo = new FolderInfo();
                folderInfo.setFolderIcon(R.drawable.swf_folder);
                folderInfo.setFolderName(f.getName());
                folderInfo.setFolderPath(f.getPath());
                folderInfo.setFolderTime(longDateToString(f.lastModified()));// 获取最后编辑该文件夹的时间
                folderInfo.setFolderToTal(getSubfolder(f.getPath()));
                list.add(folderInfo);
            } else if (isShowPic && MediaFileUtil.isImageFileType(f.getPath())) {//判断是否显示图片文件
                FolderInfo folderInfo = new FolderInfo();
                folderInfo.setFolderIcon(R.drawable.swf_pic);
                folderInfo.setFolderName(f.getName());
                folderInfo.setFolderPath(f.getPath());
                folderInfo.setFolderTime(longDateToString(f.lastModified()));// 获取最后编辑该文件夹的时间
                // Called on a file path, listFiles returns null, so image rows always read as 0
                // items.
                folderInfo.setFolderToTal(getSubfolder(f.getPath()));
                list.add(folderInfo);
            }

        }
        return list;
    }

    /**
     * 返回上一级目录，需要判断条件是否为根目录
     */
    private void goToParent() {
        // At the root nothing moves: a toast is shown and the same directory is reloaded.
        if (!rootDirectory.equals(path)) {
            File f = new File(path).getParentFile();
            if (f.equals(rootDirectory)) {
                // 上一级目录为根目录时提示并刷新当前目录
                Toast.makeText(getContext(), getContext().getString(R.string.already_root_directory), Toast.LENGTH_SHORT).show();
                refreshListItems(path);
            } else {
                // 改变path的值，刷新也目录列表
                path = f.getAbsolutePath();
                refreshListItems(path);
            }

        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.already_root_directory), Toast.LENGTH_SHORT).show();
            refreshListItems(path);
        }
    }

    /**
     * 获取二级子目录的数量
     *
     * @param path 目录路径
     * @return 返回一共有几个文件或文件夹
     */
    private String getSubfolder(String path) {
        int i = 0;
        File[] files = new File(path).listFiles();
        // A path that cannot be listed reports a count of zero rather than failing.
        if (files == null) {
            return getContext().getString(R.string.gong) + "0" + getContext().getString(R.string.item);
        } else {
            for (File f : files) {
                // Counts visible subdirectories plus image and video files directly inside the
                // path; hidden folders and other files are excluded.
                if (f.isDirectory() && f.getName().indexOf(".") != 0) {
                    i++;
                } else if (MediaFileUtil.isImageFileType(f.getPath())
                        || MediaFileUtil.isVideoFileType(f.getPath())) {
                    i++;
                }
            }
        }
        return getContext().getString(R.string.gong) + i + getContext().getString(R.string.item);
    }

    /**
     * 将long类型时间戳转换成string类型的时间格式，时间格式为yyyy-MM-dd
     *
     * @param time 要转换的时间戳
     */
    @SuppressLint("SimpleDateFormat")
    private String longDateToString(long time) {
        try {
            // Formats in the device's default time zone; a new formatter is made per call, since
            // SimpleDateFormat is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(time);
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * ListView的选项
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        // An empty path marks the "..." row, which behaves like the back arrow.
        if (folderlist.get(position).getFolderPath().isEmpty()) {//列表第一个加的返回
            goToParent();
        } else {
            // path is overwritten before the type check, so even a tapped entry that no longer
            // exists becomes the stored result.
            path = folderlist.get(position).getFolderPath();
            File file = new File(path);
            if (file.isDirectory()) {
                refreshListItems(path);
            } else if (file.isFile()) {//标记选中的文件
                // A tapped file is highlighted and stays the selection; the listing does not
                // change.
                view.setBackgroundResource(R.color.item_selected);
                path = file.getPath();
            }
        }
    }

    /**
     * 适配器To show folder information
     */
    public class FolderAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<FolderInfo> folderlist;
        private Context mContext;

        public FolderAdapter(List<FolderInfo> folderlist, Context mContext) {
            this.folderlist = folderlist;
            this.mContext = mContext;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return folderlist.size();
        }

        @Override
        public Object getItem(int item) {
            return folderlist.get(item);
        }

        @Override
        public long getItemId(int id) {
            // Every row reports id 0; clicks are resolved by position instead.
            return 0;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only when there is no recycled view, and caches the child views in
            // the tag to avoid repeated lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listview_folder_item, null);
                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_folderIcon);
                viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tv_folderTotal);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_folderTime);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_folderName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.ivIcon.setImageResource(folderlist.get(position).getFolderIcon());
            viewHolder.tvName.setText(folderlist.get(position).getFolderName());
            viewHolder.tvTotal.setText(folderlist.get(position).getFolderToTal());
            viewHolder.tvTime.setText(folderlist.get(position).getFolderTime());
            return convertView;
        }

        class ViewHolder {
            public ImageView ivIcon;
            public TextView tvName;
            public TextView tvTime;
            public TextView tvTotal;
        }
    }

}

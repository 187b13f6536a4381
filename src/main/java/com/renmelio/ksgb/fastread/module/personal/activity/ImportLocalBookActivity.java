/*
 * Lets the user browse the device file system and tick files for import. Browsing starts from
 * external storage, or from the system root when external storage is not mounted. rootDir tracks
 * the directory being shown; clicks on folders, the previous button and the back key change it,
 * and each of these calls loadData. Ticked files are recorded in hashMap keyed by row position,
 * with list keeping the same keys in order, and the add button walks them, asking for confirmation
 * for each file over 10 MiB.
 */
package com.renmelio.ksgb.fastread.module.personal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.util.FileUtils;
import com.renmelio.ksgb.fastread.module.book.adapter.LocalBookAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportLocalBookActivity extends Activity implements View.OnClickListener {

    private ListView listView;
    private TextView dirPath;
    private LocalBookAdapter localBookAdapter;
    /**
     * The directory currently shown, not a fixed root; it moves down on folder clicks and up
     * through previousDir.
     */
    private File rootDir;   //默认目录
    /**
     * Selected rows keyed by their position as a string, such as "3", mapped to that row's item
     * map.
     */
    private Map<String, Map<String, Object>> hashMap = new HashMap<>();
    /**
     * The same keys in selection order; the add loop indexes it by i up to hashMap.size(), so both
     * must change together.
     */
    private List<String> list = new ArrayList<>();//用来标记位置
    private ArrayList<HashMap<String, Object>> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_book);
        //各个实例化
        dirPath = (TextView) findViewById(R.id.tv_dir_local);
        findViewById(R.id.ll_local_back).setOnClickListener(this);
        findViewById(R.id.tv_previous).setOnClickListener(this);
        findViewById(R.id.btn_local_add).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_local);
        //得到根目录
        /**
         * Environment.getExternalStorageState() 得到当前外部存储设备的状态
         */
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootDir = Environment.getExternalStorageDirectory();
        } else {
            rootDir = Environment.getRootDirectory();
        }
//读取加载到已经存在的具体的目录
        loadData(rootDir);
        //列表被点击的时候触发
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are maps holding the File under "file"; the add button also reads "name"
                // from them.
                HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);
                //被点击之后的情况
                File clicked = (File) map.get("file");
                if (clicked.isDirectory()) {//是目录
                    rootDir = clicked;
                    loadData(rootDir);    //重新赋值,加载进去
                    // Positions belong to the old listing, so the selection is dropped after
                    // descending into a folder.
                    hashMap.clear();
                    list.clear();
                } else if (clicked.exists()) {//是个文件
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_local_check);
                    boolean isCheck = checkBox.isChecked();
                    checkBox.setChecked(!isCheck);
                    // The state before the flip decides the update: tapping unchecked row 2 stores
                    // key "2", and tapping it again removes that key.
                    if (!isCheck) {
                        hashMap.put(position + "", map);
                        list.add(position + "");
                    } else {
                        hashMap.remove(position + "");
                        // The argument is a String, so List.remove(Object) removes the key itself
                        // rather than an element at an index.
                        list.remove(position + "");
                    }
                    HashMap<String, Object> item = (HashMap<String, Object>) localBookAdapter.getItem(position);
                    // The new checked state is also written into the adapter's item under
                    // "ic_checked".
                    item.put("ic_checked", !isCheck);
                }
            }
        });
    }

  //读取目录中的文件
    private void loadData(File file) {
        data.clear();//先清缓存，防止影响下个文件夹的数据获取
        FileUtils.read(file);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ImportLocalBookActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ImportLocalBookActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_local_back:
                finish();
                break;
            case R.id.tv_previous: {
                previousDir();
                break;
            }
            case R.id.btn_local_add: {
                // With nothing selected a toast is shown and the method returns before the reload
                // below.
                if (hashMap.size() != 0) {
                    for (int i = 0; i < hashMap.size(); i++) {
                        File file = new File(hashMap.get(list.get(i)).get("file").toString());
                        // Integer division gives whole MiB rounded down: a 10.9 MiB file gives 10
                        // and shows no dialog, while an 11 MiB file gives 11 and shows one.
                        long size = file.length() / 1048576;
                        if (size > 10) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("确认导入");
                            builder.setMessage("当前" + hashMap.get(list.get(i)).get("name") + "文件过大,确定导入");
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int j = 0; j < hashMap.size(); j++) {
                                            }
                                            // The Thread object is only used as a Runnable:
                                            // runOnUiThread calls its run() on the main thread
                                            // without starting it, so the maps are cleared and the
                                            // folder reloaded there.
                                            runOnUiThread(new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hashMap.clear();
                                                    list.clear();
                                                    loadData(rootDir);
                                                }
                                            }));
                                        }
                                    }).start();
                                }
                            });
                            // One dialog is built and shown per oversize file, so several large
                            // selections open several dialogs.
                            builder.show();
                        }
                    }
                } else {
                    Toast.makeText(this, "请选择文件", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reloads right away, before any open dialog is answered; the selection maps are
                // cleared only when a dialog is confirmed.
                loadData(rootDir);
                break;
            }
        }
    }

    //返回上一层
    private void previousDir() {
        // At the file-system root getParentFile() returns null, so rootDir is kept and the toast
        // is shown.
        try {
            File parent = rootDir.getParentFile();
            if (parent == null) {
                Toast.makeText(this, "已经到根目录了", Toast.LENGTH_SHORT).show();
                return;
            }
            rootDir = parent;
            // Unlike descending, going up keeps hashMap and list as they were.
            loadData(rootDir);
        } catch (Exception e) {
            // Any exception is logged and reported with the same message as the null-parent case.
            e.printStackTrace();
            Toast.makeText(this, "已经到根目录了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        //得到根目录的绝对路径去长度
        int dirLength = 0;
        if (rootDir != null) {
            dirLength = rootDir.getAbsolutePath().length();
        }
        // Back moves up while the current path is longer than one character, so
        // "/storage/emulated/0" goes up one level, but at "/" (length 1) the default key handling
        // runs instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && rootDir != null && dirLength > 1) {    //不等于跟目录的时候
            previousDir();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

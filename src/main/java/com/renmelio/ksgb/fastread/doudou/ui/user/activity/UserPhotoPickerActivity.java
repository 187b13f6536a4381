/*
 * Lists every image in the device's external MediaStore as a three-column grid and lets the user
 * pick up to three of them. A worker thread reads the image rows into mAllImageList and posts one
 * message. The handler then sorts the list on the main thread, marks the images that were passed
 * in through the "checkImage" extra, copies the paths into mAllFileNameList and hands the list to
 * the adapter. Tapping a checkbox toggles a selection in mCheckImageList. Tapping a photo opens
 * UserPhotoPreviewActivity at that position. Confirming returns the selections as
 * "checkImageList".
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.adapter.user.UserPhotoPickerQuickAdapter;
import com.dl7.recycler.divider.GridDivider;
import com.renmelio.ksgb.fastread.model.user.UserPhotoPickerBean;
import com.renmelio.ksgb.fastread.model.user.UserPhotoPickerCheckBean;
import com.renmelio.ksgb.fastread.model.view.DataUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class UserPhotoPickerActivity extends BaseActivity {

    @BindView(R.id.recyclerView_image)
    RecyclerView recyclerViewImage;
    private UserPhotoPickerQuickAdapter userPhotoPickerQuickAdapter;
    /**
     * Every image row from MediaStore. It is filled by the loader thread and sorted by the
     * handler, and grid positions index into it after that.
     */
    private ArrayList<UserPhotoPickerBean.ListBean> mAllImageList;
    /**
     * Current selections, capped at 3 by setItemCheckBoxJudge. It is seeded from the "checkImage"
     * extra and returned as "checkImageList".
     */
    private ArrayList<UserPhotoPickerCheckBean> mCheckImageList;
    private Thread mThread;
    /**
     * Image paths in the same sorted order as the grid, so a grid position also picks the matching
     * path in the preview.
     */
    private ArrayList<String> mAllFileNameList;
    /**
     * Request code used when starting the preview screen.
     */
    public final int REQUESR_CODE = 1001;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message can arrive after the activity is gone, so nothing is touched then.
            if (isDestroyed()) {
                return;
            }
            // Sorting comes before restoring checks and copying names, so the grid,
            // mAllFileNameList and the preview all share one order.
            Collections.sort(mAllImageList);
            Log.i(TAG, "handleMessage: 完成");
            // For each preselected name, the first image with an equal path is marked checked, and
            // names that match no image are ignored. Example: incoming [a.jpg, c.jpg] with images
            // a, b and c leaves a and c checked.
            if (mCheckImageList.size() > 0) {
                for (UserPhotoPickerCheckBean userPhotoPickerCheckBean : mCheckImageList) {
                    if (!TextUtils.isEmpty(userPhotoPickerCheckBean.getCheckFileName())) {
                        for (UserPhotoPickerBean.ListBean listBean : mAllImageList) {
                            if (!TextUtils.isEmpty(listBean.getFileName())) {
                                if (listBean.getFileName().equals(userPhotoPickerCheckBean.getCheckFileName())) {
                                    mAllImageList.get(mAllImageList.indexOf(listBean)).setCheck(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The names are copied after sorting so that they line up with adapter positions.
            setFileNameData();
            userPhotoPickerQuickAdapter.setNewData(mAllImageList);
            userPhotoPickerQuickAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Appends each path in the list's current order without clearing first, so it must run only
     * once per load.
     */
    private void setFileNameData() {
        for (UserPhotoPickerBean.ListBean listBean : mAllImageList) {
            mAllFileNameList.add(listBean.getFileName());
        }
    }


    /**
     * 设置item的checkbox选中与否与数据
     *
     * @param position
     * @param checkBox
     */
    private void setItemCheckBoxJudge(int position, ImageView checkBox) {

        // An unchecked item is selected only while fewer than 3 are held. Example: with 3 already
        // picked, a fourth tap shows the toast and nothing changes. Each new entry records the
        // path and grid position.
        if (!mAllImageList.get(position).isCheck()) {
            if (getIntent() != null) {
                if (mCheckImageList != null && mCheckImageList.size() < 3) {
                    mCheckImageList.add(new UserPhotoPickerCheckBean(mAllImageList.get(position).getFileName(), position));
                    mAllImageList.get(position).setCheck(true);
                    checkBox.setSelected(true);
                } else {
                    Toast.makeText(UserPhotoPickerActivity.this, "最多只能选择3张图片", Toast.LENGTH_SHORT).show();

                }
            }
        } else
        {
            // Unchecking clears the flag and the checkbox, then drops the first selection whose
            // name equals this image's path.
            mAllImageList.get(position).setCheck(false);
            checkBox.setSelected(false);

            if (mCheckImageList != null && mCheckImageList.size() > 0) {
                for (UserPhotoPickerCheckBean userPhotoPickerCheckBean : mCheckImageList) {
                    if (userPhotoPickerCheckBean.getCheckFileName().equals(mAllImageList.get(position).getFileName())) {
                        mCheckImageList.remove(userPhotoPickerCheckBean);
                        // The loop ends right after the remove, because continuing a for-each over
                        // a list that has just changed would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            }
        }

    }


    @Override
    protected void initData() {


        // Starts the background load; the grid stays empty until the handler fills it.
        getAllImages();

    }

    @Override
    protected void initView() {
        setTitleContent(R.mipmap.user_select_photo_close, "选择图片", "确定");
        // Three vertical columns. GridDivider gets two spacing sizes and the same span count of 3.
        recyclerViewImage.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerViewImage.addItemDecoration(new GridDivider(getResources().getDimensionPixelSize(R.dimen.px_21), getResources().getDimensionPixelSize(R.dimen.px_18), 3));
        // The loader thread and the handler write to these lists, so they are created here.
        mAllImageList = new ArrayList<>();
        mCheckImageList = new ArrayList<>();
        mAllFileNameList = new ArrayList<>();

        // An incoming selection replaces the list, so previously picked images come back checked
        // once loading ends.
        if (getIntent() != null && getIntent().getParcelableArrayListExtra("checkImage") != null) {
            if (mCheckImageList != null) {
                mCheckImageList.clear();
            }
            mCheckImageList.addAll(getIntent().getParcelableArrayListExtra("checkImage"));
        }
        setAdapter();
    }

    private void setAdapter() {

        if (userPhotoPickerQuickAdapter == null) {
            // Starts with no data; the handler later supplies the list through setNewData.
            userPhotoPickerQuickAdapter = new UserPhotoPickerQuickAdapter(R.layout.user_photo_picker_item, null);
        }
        // Only these two child ids send clicks to the listener below.
        userPhotoPickerQuickAdapter.addChildClickViewIds(R.id.imageView_photoCheckBox, R.id.imageView_photo);
        recyclerViewImage.setAdapter(userPhotoPickerQuickAdapter);
        userPhotoPickerQuickAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Looks up the row's checkbox view so that the toggle can set its selected state
                // directly.
                ImageView checkBox = (ImageView) adapter.getViewByPosition(position, R.id.imageView_photoCheckBox);
                switch (view.getId()) {
                    case R.id.imageView_photoCheckBox:
                        setItemCheckBoxJudge(position, checkBox);
                        break;
                    case R.id.imageView_photo:
                        // Publishes the path list through the DataUtil singleton. The preview
                        // reads it when no "fileNameData" extra is given, and the passed position
                        // then picks the tapped image.
                        if (mAllFileNameList != null && mAllFileNameList.size() > 0) {
                            DataUtil.getInstance().setMediaData(mAllFileNameList);
                        }
                        Intent intent = new Intent(UserPhotoPickerActivity.this, UserPhotoPreviewActivity.class);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, REQUESR_CODE);

                        break;
                    default:
                        break;

                }
            }
        });

    }

    @Override
    protected void onLeftClick(View v) {
        finish();
    }

    @Override
    protected void onRightClick(View v) {

        // Confirming needs at least one selection; otherwise a toast is shown and the screen stays
        // open.
        if (mCheckImageList.size() > 0) {
            Bundle params = new Bundle();

            params.putParcelableArrayList("checkImageList", mCheckImageList);
            // The intent only carries the result extras. setResult delivers it to the caller, and
            // the class named in it is not started.
            Intent intent = new Intent(this, UserHelpFeedbackActivity.class);
            intent.putExtras(params);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(UserPhotoPickerActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();

        }


    }

    @Override
    public void onSuccessful(Object response, int callbackFlag, Map map) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.user_photo_picker_activity;
    }


    /**
     * Runs the query on a new thread. Null projection, selection and sort return every column of
     * every external image row in the provider's default order.
     */
    private void getAllImages() {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = getContentResolver();
                Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
                // A null cursor ends the thread without posting, so the handler never runs and the
                // grid stays empty.
                if (cursor == null) {
                    Log.i(TAG, "run: 空");
                    return;
                }
                while (cursor.moveToNext()) {

                    // the stored path blob ends with a trailing terminator byte, which is dropped
                    byte[] fileName = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Each row becomes a ListBean holding the path, an unchecked flag and
                    // DATE_TAKEN.
                    mAllImageList.add(new UserPhotoPickerBean().new ListBean(new String(fileName, 0, fileName.length - 1), false, cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN))));

                    Log.i(TAG, "run: " + new String(fileName, 0, fileName.length - 1));
                }


                // Posted once after all rows are added, so the handler sees the complete list. The
                // cursor is closed afterward.
                mHandler.sendMessage(mHandler.obtainMessage());
                cursor.close();

            }
        });
        mThread.start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills recyclerViewImage through the generated binding, using the window's decor view as
        // the root.
        ButterKnife.bind(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending load message. This works together with the isDestroyed check in the
        // handler.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

    }
}

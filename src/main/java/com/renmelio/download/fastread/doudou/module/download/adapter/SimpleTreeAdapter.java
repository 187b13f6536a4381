/*
 * Renders a two-level chapter list for choosing what to download. A row with a non-empty id is a
 * group, and the empty-id rows that follow it, up to the next group, are its chapters. In edit
 * mode, tapping a row's check icon flips its is_download flag and passes the change down to the
 * group's chapters or up to the group through notifyData. statisticalSelect then recounts the
 * selection and reports chapter and bean totals to the registered listener. Status text comes from
 * the chapter cache, from failure records kept per chapter, and from the download service's queue.
 */
package com.renmelio.download.fastread.doudou.module.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.download.fastread.doudou.R;
import com.renmelio.download.fastread.doudou.module.download.bean.DownLoadChapterBean;
import com.renmelio.download.fastread.doudou.module.download.service.DownloadBookService;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * When false, taps on the check icon are ignored; the selection can still be changed through
     * setSelectAllState.
     */
    private boolean mIsEdit = true;
    private onSelectChapterListener mListener;

    public void setSelectChapterListener(onSelectChapterListener listener) {
        mListener = listener;
    }

    public SimpleTreeAdapter(ListView listView, Context context, List<DownLoadChapterBean> datas) {
        super(listView, context, datas);
    }

    /**
     * Sets the selection flag and is_canceldownload on every node, and the selection flag on each
     * group's chapters. Totals are counted from groups only and only when selecting, so
     * deselecting reports 0 chapters and 0 beans; e.g. two groups of 10 and 5 chapters with
     * group_beans 30 and 0 report 15 chapters and 30 beans.
     */
    public void setSelectAllState(boolean select) {

        int sumChapter = 0;
        int sumBean = 0;
        for (DownLoadChapterBean bean : mNodes) {

            bean.is_download = select;
            bean.is_canceldownload = select;
            //计算已选章节数和妖豆数
            if (!TextUtils.isEmpty(bean.id) && select) {
                sumChapter += bean.chapters.size();
                sumBean += bean.group_beans;
            }
            //设置所有章节选状态
            if (!TextUtils.isEmpty(bean.id) && bean.chapters != null) {
                for (DownLoadChapterBean chapter : bean.chapters) {
                    chapter.is_download = select;
                }
            }
        }
        if (mListener != null) {
            mListener.selectChapterListener(sumChapter, sumBean);
        }
        notifyDataSetChanged();
    }

    public void setIsEdit(boolean isEdit) {
        mIsEdit = isEdit;
    }

    public boolean getIsEdit() {
        return mIsEdit;
    }

    public List<DownLoadChapterBean> getData() {
        return mAllNodes;
    }

    private class ViewHolder {
        TextView chapterTitle;
        ImageView slectState;
        TextView downloadState;
        ImageView groupSwitch;
        View divider;
    }

    @Override
    public View getConvertView(DownLoadChapterBean bean, int position, View convertView, ViewGroup parent) {

        // Child views are looked up only when a view is first inflated; a recycled view reuses the
        // holder stored in its tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_download_chapter, parent, false);
            holder = new ViewHolder();
            holder.slectState = convertView.findViewById(R.id.select_download_state);
            holder.chapterTitle = convertView.findViewById(R.id.download_chapter_title);
            holder.downloadState = convertView.findViewById(R.id.download_state);
            holder.groupSwitch = convertView.findViewById(R.id.is_show_switch);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener captures this bind's bean and position, so it is reattached on every bind
        // to match whatever row the recycled view now shows.
        holder.slectState.setOnClickListener(view -> {
            if (!mIsEdit) return;
            if (view instanceof ImageView) {
                bean.is_download = !bean.is_download;
                ((ImageView) view).setImageResource(bean.is_download ? R.mipmap.ic_dowaload_selected : R.mipmap.ic_dowaload_uncheck);
                notifyData(bean, position);

                statisticalSelect();
            }

        });

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
        // Group rows get a white background, a visible arrow reflecting is_show and a full-width
        // divider; chapter rows are indented with 20dp padding and a 43dp divider margin.
        if (!TextUtils.isEmpty(bean.id)) {
            convertView.setBackgroundResource(R.color.white);
            DisplayUtils.visible(holder.groupSwitch);
            holder.groupSwitch.setImageResource(bean.is_show ? R.mipmap.ic_download_arrow_down : R.mipmap.ic_download_person_expand);
            initGroupDownloadState(holder, bean);
            lp.setMargins(0, 0, 0, 0);
            convertView.setPadding(0, 0, 0, 0);
        } else {
            convertView.setBackgroundResource(R.color.color_fafafa);
            DisplayUtils.gone(holder.groupSwitch);
            initChildDownloadState(holder, bean, position);
            lp.setMargins(DisplayUtils.dip2px(convertView.getContext(), 43), 0, 0, 0);
            convertView.setPadding(DisplayUtils.dip2px(convertView.getContext(), 20), 0, 0, 0);

        }
        holder.divider.setLayoutParams(lp);

        holder.slectState.setImageResource(bean.is_download ? R.mipmap.ic_dowaload_selected : R.mipmap.ic_dowaload_uncheck);

        holder.chapterTitle.setText(bean.title);
        return convertView;
    }

    /**
     * Type 0 is waiting, 1 downloading, 2 downloaded and 3 failed; any other value only makes the
     * view visible and keeps its previous text.
     */
    private void initDownloadState(TextView state, int type) {

        DisplayUtils.visible(state);
        switch (type) {
            case 0:
                //等待下载
                state.setTextColor(mContext.getResources().getColor(R.color.theme));
                state.setText("等待下载");
                break;
            case 1:
                //下载中
                state.setTextColor(mContext.getResources().getColor(R.color.theme));
                state.setText("下载中");
                break;
            case 2:
                //已下载
                state.setTextColor(Color.parseColor("#DADADA"));
                state.setText("已下载");
                break;
            case 3:
                //下载失败
                state.setTextColor(Color.parseColor("#FF5A41"));
                state.setText("下载失败");
                break;
        }
    }

    /**
     * Derives a group's status from its chapters: the scan stops after a free chapter is recorded
     * as failed, and a paid chapter (beans not zero) or a free chapter with no cached file marks
     * the group as not fully downloaded.
     */
    private void initGroupDownloadState(ViewHolder holder, DownLoadChapterBean bean) {

        boolean isFail = false;
        boolean notLoad = false;

        for (DownLoadChapterBean chapter : bean.chapters) {

            if (isFail) {
                break;
            }
            if (chapter.beans == 0) {

                if (MMKVUserManager.getInstance().checkChapterIsFail(chapter.book_id, bean.id, chapter.content_id, chapter.order))
                    isFail = true;
            } else {
                //付费章节视为未下载
                notLoad = true;
                continue;
            }
            // Once one chapter is known to be missing, later chapters skip the cache lookup but
            // are still checked for failure.
            if(!notLoad){

                if (CacheManager.getInstance().getDownloadChapterFile(chapter.book_id, chapter.order) == null)
                    notLoad = true;
            }
        }
        // Queue state wins over failure, and failure over completion: a queued group shows
        // downloading only if it is the group the service is working on now, otherwise waiting; an
        // unqueued, unfailed group with a missing chapter hides the status.
        DisplayUtils.visible(holder.downloadState);
        //区分正在下载队列的组和正在下载队列的等待下载的组
        if (DownloadBookService.isExistQueue(bean.id))
            initDownloadState(holder.downloadState, TextUtils.equals(DownloadBookService.getCurrentGroupId(), bean.id) ? 1 : 0);
        else if (bean.chapters.size() > 0 && isFail)
            initDownloadState(holder.downloadState, 3);
        else if (!notLoad) {
            initDownloadState(holder.downloadState, 2);
        } else
            DisplayUtils.gone(holder.downloadState);
    }

    /**
     * A chapter with a cached file shows downloaded. Otherwise the loop walks back from this row
     * to the nearest group row, whose id is needed for the failure lookup, and either shows failed
     * or hides the status.
     */
    private void initChildDownloadState(ViewHolder holder, DownLoadChapterBean bean, int position) {

        //判断是否存在缓存来区分
        if (CacheManager.getInstance().getDownloadChapterFile(bean.book_id, bean.order) == null)
            for (int i = position; i < mNodes.size(); i--) {
                if (!TextUtils.isEmpty(mNodes.get(i).id)) {
                    //查询章节下载状态
                    if (MMKVUserManager.getInstance().checkChapterIsFail(bean.book_id, mNodes.get(i).id, bean.content_id, bean.order)) {
                        initDownloadState(holder.downloadState, 3);
                        break;
                    } else {
                        DisplayUtils.gone(holder.downloadState);
                        break;
                    }
                } else
                    continue;
            }
        else
            initDownloadState(holder.downloadState, 2);
    }

    /**
     * For a chapter row, walks back to its group, marks that group as having a selection, and sets
     * the group's is_download only if every chapter up to the next group is selected. For a group
     * row, copies its flag to is_canceldownload and to all its chapters. E.g. unticking one of
     * three chapters leaves the group with is_canceldownload true and is_download false.
     */
    private void notifyData(DownLoadChapterBean bean, int position) {
        //是否全都是同一状态
        boolean isAll = true;
        if (TextUtils.isEmpty(bean.id))
            for (int i = position; i < mNodes.size(); i--) {
                if (!TextUtils.isEmpty(mNodes.get(i).id)) {
                    mNodes.get(i).is_canceldownload = true;
                    // The scan stops at the next group row or at the first unselected chapter.
                    for (int j = i + 1; j < mNodes.size(); j++) {
                        if (!TextUtils.isEmpty(mNodes.get(j).id))
                            break;
                        if (!mNodes.get(j).is_download) {
                            isAll = false;
                            break;
                        }
                    }
                    mNodes.get(i).is_download = isAll;
                    break;
                } else
                    continue;
            }
        else {
            //设置子节点的选中情况
            bean.is_canceldownload = bean.is_download;
            for (int i = position + 1; i < mNodes.size(); i++) {
                if (!TextUtils.isEmpty(mNodes.get(i).id))
                    break;
                mNodes.get(i).is_download = bean.is_download;
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Counts only nodes flagged is_canceldownload: a fully selected group adds its group_beans and
     * its chapter count, while a partly selected group adds the beans of each selected chapter.
     * E.g. ticking the first two of three chapters costing 5, 5 and 0 adds 2 chapters and 10
     * beans.
     */
    private void statisticalSelect() {

        int sumChapter = 0;
        int sumBean = 0;
        for (DownLoadChapterBean bean : mAllNodes) {
            if (bean.is_canceldownload) {
                if (bean.is_download) {
                    sumBean += bean.group_beans;
                    sumChapter += Utils.isEmptyList(bean.chapters) ? 0 : bean.chapters.size();
                } else {
                    for (DownLoadChapterBean chapter : bean.chapters) {
                        if (chapter.is_download) {
                            sumBean += chapter.beans;
                            sumChapter += 1;
                        }
                    }
                }
            } else {
                continue;
            }
        }
        if (mListener != null)
            mListener.selectChapterListener(sumChapter, sumBean);
    }

    /**
     * Receives the selected chapter count and bean total after each change in selection.
     */
    public interface onSelectChapterListener {

        void selectChapterListener(int sumChapter, int sumBean);
    }
}

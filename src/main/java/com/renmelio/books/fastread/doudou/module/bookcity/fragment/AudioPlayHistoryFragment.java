/*
 * Shows a bottom sheet listing the user's audio play history and marks the row whose audio the
 * player service is currently playing. onViewCreated binds to AudioPlayerService and starts the
 * history request; Connection stores the binder in the shared binder field and subscribes to
 * service state changes so that rows are rebound and re-check their playing state. Tapping a row
 * fetches that audio's details and posts a PlayEvent on the default EventBus. onDestroyView
 * unbinds, detaches the listener and disposes both requests, so no callback reaches the destroyed
 * view.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioPlayHistoryBean;
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlayEvent;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataExceptionKt;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class AudioPlayHistoryFragment extends BottomSheetDialogFragment {

    /**
     * Created with the fragment, so Connection can notify it even if the service connects before
     * any data has loaded.
     */
    final Adapter adapter = new Adapter();
    /**
     * Holds the running history request; DisposableHelper.set disposes whatever it held before, so
     * a retry cancels the previous load.
     */
    private final AtomicReference<Disposable> dataDisposable = new AtomicReference<>();
    /**
     * Holds the detail request from the latest row tap; a newer tap disposes the older request, so
     * only the latest tap can post a PlayEvent.
     */
    final AtomicReference<Disposable> clickDataDisposable = new AtomicReference<>();
    /**
     * Null until onServiceConnected runs; onBindViewHolder treats null as "nothing playing".
     */
    AudioPlayerService.AudioPlayerBinder binder;

    private LoadingDialog loadingDialog;

    /**
     * Bridges the service binding to the fragment: it installs and removes one state listener and
     * refreshes the list when the service connects.
     */
    static final class Connection implements ServiceConnection {

        private final Function1<AudioPlayerService, Unit> onStateChangeListener;
        final AudioPlayHistoryFragment fragment;

        Connection(final AudioPlayHistoryFragment fragment) {
            this.fragment = fragment;
            // A single listener instance is kept so the same reference passed to add() can later
            // be passed to remove().
            onStateChangeListener = new Function1<AudioPlayerService, Unit>() {
                @Override
                public Unit invoke(AudioPlayerService audioPlayerService) {
                    fragment.adapter.notifyDataSetChanged();
                    return Unit.INSTANCE;
                }
            };
        }

        public final Function1<AudioPlayerService, Unit> getOnStateChangeListener() {
            return onStateChangeListener;
        }

        /**
         * Runs both when Android reports a lost service and when onDestroyView calls it directly;
         * it only detaches the listener and keeps binder as it is.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (fragment.binder != null) {
                AudioPlayerService service = fragment.binder.getService();
                if (service != null) {
                    service.getListeners().getOnStateChangeListener().remove(onStateChangeListener);
                }
            }
        }

        /**
         * The cast assumes the service's onBind returns an AudioPlayerBinder.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            fragment.binder = (AudioPlayerService.AudioPlayerBinder) service;
            if (fragment.binder != null) {
                AudioPlayerService audioPlayerService = fragment.binder.getService();
                if (audioPlayerService != null) {
                    audioPlayerService.getListeners().getOnStateChangeListener().add(onStateChangeListener);
                }
            }
            // Rows bound before the connection showed "not playing", so they are rebound now that
            // the playing state can be read.
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Created once per fragment so that bindService and unbindService get the same
     * ServiceConnection object.
     */
    private final Connection conn = new Connection(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio_play_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().findViewById(R.id.close_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((EmptyLayout) getView().findViewById(R.id.empty_layout)).setRetryListener(new EmptyLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                initData();
            }
        });
        RecyclerView recyclerView = getView().findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        if (getContext() != null) {
            // BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later
            // through conn.onServiceConnected on the main thread.
            getContext().bindService(new Intent(getContext(), AudioPlayerService.class), conn, Context.BIND_AUTO_CREATE);
        }
        // Runs after the adapter is attached, so rows that arrive can be drawn at once.
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the view that holds the sheet layout transparent, so the layout's own background
        // is what shows.
        ViewParent viewParent = getView().findViewById(R.id.play_history_root).getParent();
        if (viewParent instanceof View) {
            ((View) viewParent).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroyView() {
        //断开服务事，回调一下onServiceDisconnected
        if (getContext() != null) {
            getContext().unbindService(conn);
        }
        // Android calls onServiceDisconnected only when the service is lost, not on unbind, so the
        // listener is detached here by hand.
        conn.onServiceDisconnected(null);

        super.onDestroyView();
        // Passing null disposes the current request and clears the slot, so a reply that arrives
        // later never touches the destroyed view.
        DisposableHelper.set(clickDataDisposable, null);
        DisposableHelper.set(dataDisposable, null);
        dismissLoading();
    }

    /**
     * Shows the loading state, requests the history list and, on the main thread, fills the
     * adapter or shows the no-data or no-network state; it is called on first view creation and
     * again from the empty layout's retry button.
     */
    @SuppressLint("CheckResult")
    private void initData() {
        //load data
        ((EmptyLayout) getView().findViewById(R.id.empty_layout)).setEmptyStatus(EmptyLayout.STATUS_LOADING);
        Disposable disposable = BookCityServices.get().getAudioPlayHistoryList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResult<List<AudioPlayHistoryBean>>>() {
                    @Override
                    public void accept(BaseResult<List<AudioPlayHistoryBean>> result) throws InvalidDataException {
                        // If data() throws, RxJava routes the exception to the error consumer
                        // below, which shows the no-network state.
                        List<AudioPlayHistoryBean> data = result.data();
                        if (data.isEmpty()) {
                            ((EmptyLayout) getView().findViewById(R.id.empty_layout)).setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
                        } else {
                            // Clear before addAll so a retry replaces the list rather than
                            // appending duplicates.
                            adapter.getData().clear();
                            adapter.getData().addAll(data);
                            adapter.notifyDataSetChanged();
                            ((EmptyLayout) getView().findViewById(R.id.empty_layout)).setEmptyStatus(EmptyLayout.STATUS_HIDE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        // Shows the exception's message when the helper can extract one, otherwise
                        // the fixed fallback text.
                        ToastUtil.showMessage(
                                InvalidDataExceptionKt.message(throwable, "数据获取失败")
                        );
                        ((EmptyLayout) getView().findViewById(R.id.empty_layout)).setEmptyStatus(EmptyLayout.STATUS_NO_NET);
                    }
                });
        // Stored only after subscribe returns, replacing and disposing any earlier load.
        DisposableHelper.set(dataDisposable, disposable);
    }

    public final LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public final void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    /**
     * The message is used only when the dialog is first created; later calls reuse the existing
     * dialog and ignore msg, and nothing happens once the fragment is detached from its context.
     */
    public final void showLoading(String msg) {
        Context context = getContext();
        if (context == null) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, msg);
        }
        // The isShowing check lets repeated taps call this without stacking show() calls.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Safe to call when no dialog was ever created, as onDestroyView does.
     */
    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Inner class so rows can read the fragment's binder and start detail requests through the
     * fragment's disposable slot and loading dialog.
     */
    public final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Filled only by initData; Connection and the state listener just rebind the rows.
         */
        private final List<AudioPlayHistoryBean> data = new ArrayList<>();

        public final List<AudioPlayHistoryBean> getData() {
            return data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            // Uses an anonymous ViewHolder subclass; views are looked up by id on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_fragment_audio_play_history, parent, false)) {
            };
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final AudioPlayHistoryBean bean = data.get(position);
            // Playing only when the binder and service exist, the service reports playing, and its
            // current bean's audio_id equals this row's audio_id; any failed check gives false.
            boolean playing = (binder != null
                    && binder.getService() != null
                    && binder.getService().isPlaying()
                    && TextUtils.equals(binder.getService().getBean() != null
                            ? binder.getService().getBean().getAudio_id() : null, bean.audio_id)
            );
            // The playing row gets the darker title colour #333333, all others the lighter
            // #999999.
            if (playing) {
                ((TextView) holder.itemView.findViewById(R.id.title)).setTextColor(Color.parseColor("#333333"));
            } else {
                ((TextView) holder.itemView.findViewById(R.id.title)).setTextColor(Color.parseColor("#999999"));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty message: the dialog's text is fixed by its first showLoading call.
                    showLoading("");
                    // The bean is captured per bind, so the listener always requests the audio
                    // shown in this row when it was last bound.
                    Disposable disposable = BookCityServices.get().getAudioDetails(bean.audio_id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<BaseResult<AnchorPushBookBean>>() {
                                @Override
                                public void accept(BaseResult<AnchorPushBookBean> result) throws InvalidDataException {
                                    AnchorPushBookBean bookBean = result.data();
                                    // The fragment does not start playback itself; whatever
                                    // subscribes to PlayEvent does.
                                    EventBus.getDefault().post(new PlayEvent(bookBean));
                                    dismissLoading();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) {
                                    // Hidden before the toast on failure, just as after a
                                    // successful post.
                                    dismissLoading();
                                    ToastUtil.showMessage(
                                            InvalidDataExceptionKt.message(throwable, "数据获取失败")
                                    );

                                }
                            });
                    // Disposes any earlier tap's request still running, so only this tap's details
                    // can arrive.
                    DisposableHelper.set(clickDataDisposable, disposable);

                }
            });
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(bean.audio_title);
            ((TextView) holder.itemView.findViewById(R.id.anchor_name)).setText(bean.nickname);
            // The activated state lets the play_status view's resources draw a playing or idle
            // look.
            holder.itemView.findViewById(R.id.play_status).setActivated(playing);
        }
    }
}

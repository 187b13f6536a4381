/*
 * Game center screen that embeds the CmGameSdk game list, registers itself for the SDK's click,
 * play-time, ad, account and exit callbacks, and shows a "recently played" row. onCreate inflates
 * the game view, registers the callbacks and fills the row. Each play-time callback reloads the
 * row from the SDK, and tapping an entry launches that game and logs a tracking event. onDestroy
 * removes the five callbacks registered in onCreate and clears the SDK's move view.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity;

import com.dl7.recycler.listener.OnRecyclerViewItemClickListener;

import com.dl7.recycler.helper.RecyclerViewHelper;

import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IGameClickCallback;
import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.IGameExitInfoCallback;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.personal.fastread.doudou.R;
import com.renmelio.personal.fastread.doudou.module.personal.adapter.RecentlyPlayAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/personal/game_center_activity")
public class GameCneterActivity extends BaseActivity implements IGameClickCallback, com.cmcm.cmgame.IGamePlayTimeCallback, IGameAdCallback, IGameAccountCallback, IGameExitInfoCallback, OnRecyclerViewItemClickListener {

    private TextView mRecentlyPlayTitle;
    private RecyclerView mRecylerView;
    /**
     * Created on the first refresh that finds recent games.
     */
    private RecentlyPlayAdapter mAdapter;
    /**
     * Replaced by the SDK's list on each refresh, so onItemClick indexes the list last shown.
     */
    private List<GameInfo> mRecentlyPlayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center);
        setTitle("豆豆小游戏");

        // Below Android 5.0 a notice is shown and the screen is closed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            Toast.makeText(this, "不支持低版本，仅支持android 5.0或以上版本!", Toast.LENGTH_LONG).show();
            finish();
        }

        GameView view = (GameView) findViewById(R.id.gameView);
        view.inflate(this);

        // 注册游戏回调监听
        CmGameSdk.setGameClickCallback(this);
        CmGameSdk.setGameExitInfoCallback(this);
        CmGameSdk.setGameAdCallback(this);
        CmGameSdk.setGamePlayTimeCallback(this);
        CmGameSdk.setGameAccountCallback(this);

        mRecentlyPlayTitle = (TextView) findViewById(R.id.recently_play_title);
        mRecylerView = (RecyclerView) findViewById(R.id.recyler_view);
        refreshRecentPlay();

        Log.e("doudougameym", "show");
        // Event parameters are given as alternating key and value strings.
        AdPresenter.touTiaoEvent("doudougameym", new String[]{"where", "doudougameym", "act", "show"});
    }

    /**
     * Hides the title and list when the SDK reports no recent games. Otherwise it shows both and
     * pushes the new list into the adapter.
     */
    private void refreshRecentPlay() {
        mRecentlyPlayList = CmGameSdk.getRecentlyPlayedGames();
        if (Utils.isEmptyList(mRecentlyPlayList)) {
            DisplayUtils.gone(mRecentlyPlayTitle, mRecylerView);
        } else {
            DisplayUtils.visible(mRecentlyPlayTitle, mRecylerView);
            // Adapter creation, RecyclerViewHelper setup and the click listener run only once;
            // later refreshes only replace the data.
            if (mAdapter == null) {
                mAdapter = new RecentlyPlayAdapter(this, mRecentlyPlayList);
                RecyclerViewHelper.initRecyclerViewH(this, mRecylerView, mAdapter);
                mAdapter.setOnItemClickListener(this);
            }
            mAdapter.setData(mRecentlyPlayList);
        }
    }

    //游戏点击回调
    @Override
    public void gameClickCallback(String gameId, String gameName) {
        Log.d("GameCneterActivity", gameName + "----" + gameId);
    }

    //游戏时长回调，刷新最近在玩
    @Override
    public void gamePlayTimeCallback(String gameId, int playTimeInSeconds) {
        Log.d("GameCneterActivity", "play game ："+gameId + "playTimeInSeconds : "+playTimeInSeconds);
        // A reported play time can change the recent list, so it is reloaded here.
        refreshRecentPlay();
    }

    //游戏广告行为回调
    @Override
    public void onGameAdAction(String gameId, int adType, int adAction) {
        Log.d("GameCneterActivity", "onGameAdAction gameId: " + gameId + " adType: " + adType + " adAction: " + adAction);
    }

    //游戏账号回调
    @Override
    public void onGameAccount(String loginInfo) {
        Log.d("GameCneterActivity", "onGameAccount loginInfo: " + loginInfo);
    }

    //游戏退出信息回调
    @Override
    public void gameExitInfoCallback(String info) {
        Log.d("GameCneterActivity", "gameExitInfoCallback: " + info);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CmGameSdk.removeGameClickCallback();
        CmGameSdk.setMoveView(null);
        CmGameSdk.removeGamePlayTimeCallback();
        CmGameSdk.removeGameAdCallback();
        CmGameSdk.removeGameAccountCallback();
        CmGameSdk.removeGameExitInfoCallback();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Guards against a click for a position past the current list, such as after a refresh has
        // shortened it.
        if (!Utils.isEmptyList(mRecentlyPlayList) && position < mRecentlyPlayList.size()) {
            CmGameSdk.startH5Game(mRecentlyPlayList.get(position));

            // Positions are logged 1-based, so the first item is logged as "click1" and sent as
            // pos "1".
            Log.e("recently", "click" + (position+1));
            AdPresenter.touTiaoEvent("recently", new String[]{"where", "doudougameym", "act", "click", "pos", String.valueOf(position+1), "ext", mRecentlyPlayList.get(position).getGameId()});
        }
    }
}

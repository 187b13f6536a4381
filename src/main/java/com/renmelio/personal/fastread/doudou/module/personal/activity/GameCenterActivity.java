/*
 * Game center screen that hosts the CmGameSdk GameView. In onCreate it registers this activity as
 * the SDK's click, exit-info, ad, play-time and account callback, and onDestroy removes them
 * again. A list of recently played games is loaded when the screen is created and reloaded after
 * each play-time callback; it is hidden when empty. Tapping an entry starts that game as an H5
 * game and reports an event with the 1-based position and the game id.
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

/**
 * 游戏中心
 */
@Route(path = "/personal/game_center_activity")
public class GameCenterActivity extends BaseActivity implements IGameClickCallback, com.cmcm.cmgame.IGamePlayTimeCallback, IGameAdCallback, IGameAccountCallback, IGameExitInfoCallback, OnRecyclerViewItemClickListener {

    private RecyclerView mRecylerView;
    private RecentlyPlayAdapter mAdapter;
    /**
     * Starts as an empty list and is replaced by the SDK's list on each refresh. The adapter and
     * onItemClick both read whatever list was stored last.
     */
    private List<GameInfo> mRecentlyPlayList = new ArrayList<>();
    private TextView mRecentlyPlayTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center);
        setTitle("豆豆小游戏");
        //只支持和兼容 android 5.0 以上游戏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(this, "不支持低版本，仅支持android 5.0或以上版本!", Toast.LENGTH_LONG).show();
            finish();
        }

        //游戏中心初始化
        GameView gameView = (GameView) findViewById(R.id.gameView);
        gameView.inflate(this);
        //注册各类游戏回调
        CmGameSdk.setGameClickCallback(this);
        CmGameSdk.setGameExitInfoCallback(this);
        CmGameSdk.setGameAdCallback(this);
        CmGameSdk.setGamePlayTimeCallback(this);
        CmGameSdk.setGameAccountCallback(this);

        mRecentlyPlayTitle = findViewById(R.id.recently_play_title);
        mRecylerView = findViewById(R.id.recyler_view);
        refreshRecentPlay();
        Log.e("doudougameym", "show");
        // The array holds alternating names and values: where=doudougameym, act=show.
        AdPresenter.touTiaoEvent("doudougameym", new String[]{"where", "doudougameym", "act", "show"});
    }

    /**
     * An empty list hides both the title and the list. Otherwise both are shown. On the first
     * non-empty refresh the adapter is built, the RecyclerView is set up and the click listener is
     * attached; after that, each refresh only passes the new list to setData.
     */
    private void refreshRecentPlay() {
        mRecentlyPlayList = CmGameSdk.getRecentlyPlayedGames();
        if (Utils.isEmptyList(mRecentlyPlayList)) {
            DisplayUtils.gone(mRecentlyPlayTitle, mRecylerView);
        } else {
            DisplayUtils.visible(mRecentlyPlayTitle, mRecylerView);
            // Building the adapter only once keeps one adapter and one click listener across
            // repeated refreshes.
            if (mAdapter == null) {
                mAdapter = new RecentlyPlayAdapter(this, mRecentlyPlayList);
                RecyclerViewHelper.initRecyclerViewH(this, mRecylerView, mAdapter);
                mAdapter.setOnItemClickListener(this);
            }
            mAdapter.setData(mRecentlyPlayList);
        }
    }

    @Override
    public void gameClickCallback(String gameId, String gameName) {
        Log.d("GameCenterActivity", gameName + "----" + gameId);
    }

    @Override
    public void gamePlayTimeCallback(String gameId, int playTimeInSeconds) {
        Log.d("GameCenterActivity", "play game ：" + gameId + "playTimeInSeconds : " + playTimeInSeconds);
        // Reloading here lets a game that was just played show up in the recent list.
        refreshRecentPlay();
    }

    @Override
    public void onGameAdAction(String gameId, int adType, int adAction) {
        Log.d("GameCenterActivity", "onGameAdAction gameId: " + gameId + " adType: " + adType + " adAction: " + adAction);
    }

    @Override
    public void onGameAccount(String loginInfo) {
        Log.d("GameCenterActivity", "onGameAccount loginInfo: " + loginInfo);
    }

    @Override
    public void gameExitInfoCallback(String exitInfo) {
        Log.d("GameCenterActivity", "gameExitInfoCallback: " + exitInfo);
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
        // Clicks are ignored when the list is empty or the position is not below its size, so get
        // never goes out of range.
        if (!Utils.isEmptyList(mRecentlyPlayList) && position < mRecentlyPlayList.size()) {
            CmGameSdk.startH5Game(mRecentlyPlayList.get(position));
            Log.e("recently", "click"+(position+1));
            // Positions are reported 1-based, so a tap on position 2 sends pos "3", and ext
            // carries that game's id.
            AdPresenter.touTiaoEvent("recently", new String[]{"where", "doudougameym", "act", "click", "pos", String.valueOf(position+1), "ext", mRecentlyPlayList.get(position).getGameId()});
        }
    }
}

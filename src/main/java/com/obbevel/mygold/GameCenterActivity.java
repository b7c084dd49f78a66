package com.obbevel.mygold;

import android.os.Bundle;

import com.shupingshijie.dj02.R;

/**
 * The "games" action's screen: the game center (GameCenterFragment) on a page of its own.
 */
public class GameCenterActivity extends BaseActivity {
    public GameCenterFragment gameCenterFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center);
        gameCenterFragment = new GameCenterFragment();
        addOrShowFragment(gameCenterFragment, R.id.fragment_container);
    }
}

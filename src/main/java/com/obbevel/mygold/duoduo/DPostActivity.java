package com.obbevel.mygold.duoduo;

import com.obbevel.mygold.chat.CreateRoomActivity;

/**
 * The "post" page of the duoduo build: the user posts a room of their own for others to find and
 * join, as CreateRoomActivity does.
 */
public class DPostActivity extends CreateRoomActivity {
}

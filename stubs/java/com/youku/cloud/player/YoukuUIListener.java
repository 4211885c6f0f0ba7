/*
 * Stands in for the Youku cloud player SDK's YoukuUIListener (com.youku.cloud.player). Plain
 * stand-in: the player's back and full screen buttons.
 */
package com.youku.cloud.player;

public interface YoukuUIListener {
    void onBackBtnClick();

    void onFullBtnClick();
}

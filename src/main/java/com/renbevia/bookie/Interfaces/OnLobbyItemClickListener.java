/*
 * Two callbacks: a row click with view and position, and a profile click with its LobbyGameItem.
 */
package com.renbevia.bookie.Interfaces;

import android.view.View;

import com.renbevia.bookie.models.LobbyGameItem;

public interface OnLobbyItemClickListener {
    void onItemClick(View view, int position);

    void onProfileClick(LobbyGameItem item);
}

/*
 * Receives the onActivityResult arguments; MainActivity forwards them to a registered implementer.
 */
package com.renbevia.bookie.Interfaces;

import android.content.Intent;

public interface OnLoginCompletedListener {
    void onLoginCompleted(int requestCode, int resultCode, Intent data);
}

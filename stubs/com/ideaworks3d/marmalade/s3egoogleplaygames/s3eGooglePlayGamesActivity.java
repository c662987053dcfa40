/*
 * Plain stand-in for the Marmalade engine's Play Games module (a sign-in service, not rebuilt
 * here). Each lifecycle call it gets is only logged under its own tag.
 */
package com.ideaworks3d.marmalade.s3egoogleplaygames;

import android.content.Intent;
import android.util.Log;

public class s3eGooglePlayGamesActivity {

    private static final String TAG = "s3eGooglePlayGames";

    public void onStart() {
        Log.i(TAG, "onStart()");
    }

    public void onStop() {
        Log.i(TAG, "onStop()");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult(" + requestCode + ", " + resultCode + ")");
    }
}

/*
 * Plain stand-in for the Marmalade engine's loader activity. The engine is the host program and is
 * not rebuilt here: this only keeps the running activity in m_Activity. The real loader also starts
 * the native game, which this stand-in does not.
 */
package com.ideaworks3d.marmalade;

import android.app.Activity;
import android.os.Bundle;

public class LoaderActivity extends Activity {

    /** The running activity, set in onCreate. */
    public static LoaderActivity m_Activity;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        m_Activity = this;
    }
}

package com.garbevel.cityrun;

import com.garbevel.GarbevelMainActivity;

/**
 * All module forwarding is inherited from GarbevelMainActivity.
 */
public class Main extends GarbevelMainActivity {
}

/*
 * Handles an install referral by decoding the referrer extra, marking the referral event as an ad
 * and taking its second and third dot-separated parts as event subtypes. Those subtypes and an
 * is_ucc flag are also written to a shared preferences file opened in multi-process mode, so
 * another process of the app can read them.
 */
package com.garbevel.nskontagent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.kontagent.InstallReceiver;

import java.net.URLDecoder;
import java.util.Map;

public class ReferrerParserInstallReceiver extends InstallReceiver {

    // InstallReceiver methods

    @Override public void onReferralEvent(Context context, Intent intent, Map<String, String> map) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null) {
            return;
        }
        try {
            // The one-argument decode uses the platform default charset.
            referrer = URLDecoder.decode(referrer);
        } catch (IllegalArgumentException e) {
            // A malformed escape: the referrer is read as it came.
        }
        
        SharedPreferences preferences = context.getSharedPreferences("kontagent_mobile_aquisition",
                                                                     Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();

        setReferrerEventType(context, InstallReceiver.ReferrerEventType.Ad);
        
        // Dot-separated referrer: the second and third parts are the event subtypes
        String[] parts = referrer.split("\\.");

        // Example: "src.fb.spring" gives st1 "fb" and st2 "spring"; a referrer without dots splits
        // into one part, so only the ad type and is_ucc are set.
        if (parts.length >= 2) {
            setReferrerEventSubtype1(context, parts[1]);
            editor.putString("st1", parts[1]);
        }
        
        if (parts.length >= 3) {
	        setReferrerEventSubtype2(context, parts[2]);
	        editor.putString("st2", parts[2]);
        }
        
        editor.putString("is_ucc", "yes");
        // commit writes synchronously, so the values are on disk before the receiver returns.
        editor.commit();
    }

}

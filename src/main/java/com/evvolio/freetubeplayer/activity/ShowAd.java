/*
 * Starts itself to show an interstitial ad, then closes. It finishes at once when no ad was shown.
 * Otherwise it finishes on its second onResume, the first return to the front after creation.
 */
package com.evvolio.freetubeplayer.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torbeza.lib_ads.AdmobInterstitialSingleton;
import com.torbeza.lib_ads.AdmobListener;
import com.evvolio.freetubeplayer.R;

public class ShowAd extends Activity {


    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ShowAd.class);

        // NEW_TASK allows starting from a context that is not an activity. SINGLE_TOP keeps a
        // second launch from stacking on a copy already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Sent through a PendingIntent with request code 0. If the intent was canceled, only the
        // stack trace is printed.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_ad);

        boolean shown = AdmobInterstitialSingleton.Companion.getInstance(this, new AdmobListener() {
            @Override
            public void success() {

            }

            @Override
            public void failed() {

            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {

            }
        }).showInterstitialNow();

        // With no ad shown there is nothing to wait for, so this screen closes at once.
        if (!shown) {
            finish();
        }

    }

    /**
     * The first resume comes right after onCreate. A count of 2 means the activity came back to
     * the front, for example after the ad over it closed, so it finishes.
     */
    private int resumeCount = 0;

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        if (resumeCount >= 2) {
            finish();
        }
    }
}

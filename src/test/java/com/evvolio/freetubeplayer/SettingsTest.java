/*
 * Robolectric tests that drive the settings screen, the rate dialog and the ad screen through real
 * clicks. open() records the setFromFacebook flag and then builds a new SettingActivity into act,
 * so every later helper acts on the most recently opened screen. Clicks and dialog taps are
 * followed by idling the paused main looper, so posted work has run before anything is asserted.
 * Started activities are read back from the Robolectric shadow and, where needed, built with that
 * same intent. Dialog contents are checked by flattening every TextView in the window into one
 * "|"-separated string.
 */
package com.evvolio.freetubeplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.evvolio.freetubeplayer.activity.*;
import com.evvolio.freetubeplayer.bus.PlayerSizeEvent;
import com.evvolio.freetubeplayer.country.Country;
import com.evvolio.freetubeplayer.dialog.RateDialog;
import com.evvolio.freetubeplayer.dialog.SleepDialog;
import com.evvolio.freetubeplayer.sp.SuperSp;
import com.evvolio.freetubeplayer.util.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Expected link when no store app can handle the market link, as in the first half of
     * rateUsOpensStorePage.
     */
    private final String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
    /**
     * Replaced by each open() call, so a check made after reopening reads the new instance and not
     * the old one.
     */
    private SettingActivity act;
    /**
     * Filled by on() only while this test object is registered with the bus, which happens in
     * playerSizeIsSavedAndPosted.
     */
    private PlayerSizeEvent event;

    /**
     * The flag is written before setup so the activity already sees it while it builds its rows.
     */
    private void open(boolean fb) {
        SuperSp.setFromFacebook(app, fb);
        act = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private void click(int id) {
        act.findViewById(id).performClick();
        // Robolectric's main looper is paused, so anything the click handler posts only runs here.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call takes the next recorded start out of the queue and returns null once none is left,
     * which rateOpensStoreOrFeedbackChoices relies on.
     */
    private Intent next() {
        return shadowOf(act).getNextStartedActivity();
    }

    /**
     * Fails if a different class was started, then builds the target from the captured intent so
     * it receives the same extras.
     */
    private <T extends Activity> T start(Class<T> c) {
        Intent i = next();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first walk that appends each TextView's text plus "|". For example, a layout holding
     * TextViews "A" and "B" gives "A|B|".
     */
    private static String text(View v) {
        String t = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) t += text(((ViewGroup) v).getChildAt(i));
        return t;
    }

    private boolean shows(Dialog d, int res) {
        // A dismissed dialog counts as not showing, even if its text would still match.
        return d.isShowing() && text(d.getWindow().getDecorView()).contains(app.getString(res));
    }

    /**
     * Returns the drawable resource an ImageView was inflated from, so flags and stars can be
     * compared by R.drawable id; any other view type fails the cast.
     */
    private static int res(Object v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private void store() throws Exception {
        ComponentName c = new ComponentName("com.android.vending", "Store");
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, f);
    }

    /**
     * Hosts the dialog on a fresh settings screen opened with the flag off; getDialog() is read
     * only after idling, once the fragment has shown it.
     */
    private Dialog rate() {
        open(false);
        RateDialog r = RateDialog.newInstance();
        r.show(act.getSupportFragmentManager(), "rate");
        idle();
        return r.getDialog();
    }

    /**
     * Clicks the views in the order given and idles once at the end, so a star is selected before
     * btn_rate is pressed.
     */
    private static void tap(Dialog d, int... ids) {
        for (int id : ids) d.findViewById(id).performClick();
        idle();
    }

    @Test
    public void lockAndCountryRowsOnlyForFacebookUser() {
        open(true);
        // isShown() also needs every ancestor to be visible, so both rows must really be on
        // screen.
        assertTrue(act.findViewById(R.id.rl_lock).isShown() && act.findViewById(R.id.country).isShown());
        open(false);
        assertEquals(View.GONE, act.findViewById(R.id.rl_lock).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.country).getVisibility());
    }

    @Test
    public void lockSwitchIsStored() {
        open(true);
        // A single click must leave the stored lock setting off, and the reopened screen must show
        // it unchecked from that stored value.
        click(R.id.cb_lock);
        assertFalse(SuperSp.isLockEnable(app));
        open(true);
        assertFalse(((android.widget.Checkable) act.findViewById(R.id.cb_lock)).isChecked());
    }

    @Test
    public void countryPickerShowsChosenFlag() {
        Locale locale = Locale.getDefault();
        try {
            // A device region with no flag (Latin America, "419") opens the screen without one.
            Locale.setDefault(Locale.forLanguageTag("es-419"));
            open(true);
            assertNull(((ImageView) act.findViewById(R.id.iv_country)).getDrawable());
            // Codes are stored in plain ASCII lower case, whatever the device language.
            Locale.setDefault(new Locale("tr", "TR"));
            // Under tr-TR, lower-casing "IN" with the device locale would give a dotless i, so the
            // stored "in" shows the code is lower-cased without the locale.
            pick("IN");
            assertEquals("in", SuperSp.getCountryCode());
            open(true);
            assertEquals(R.drawable.flag_in, res(act.findViewById(R.id.iv_country)));
        } finally {
            // Restores the JVM default so the changed locale does not leak into later tests.
            Locale.setDefault(locale);
        }
        pick("JP");
        assertEquals("jp", SuperSp.getCountryCode());
        assertEquals(R.drawable.flag_jp, res(act.findViewById(R.id.iv_country)));
    }

    /**
     * Looks up the list position by country code. If the code is absent, the loop runs past the
     * end and fails. The click passes no view and uses the position as the id.
     */
    private void pick(String code) {
        click(R.id.country);
        ListView list = latest().findViewById(R.id.country_list);
        int i = 0;
        while (!((Country) list.getItemAtPosition(i)).getCode().equals(code)) i++;
        list.performItemClick(null, i, i);
        idle();
    }

    @Test
    public void rateUsOpensStorePage() throws Exception {
        open(false);
        click(R.id.rate_us);
        assertEquals(web, next().getDataString());
        store();
        click(R.id.rate_us);
        Intent i = next();
        assertEquals("market://details?id=" + app.getPackageName(), i.getDataString());
        assertEquals("com.android.vending", i.getComponent().getPackageName());
    }

    @Test
    public void powerSavingShowsDialog() {
        open(false);
        click(R.id.power_saving);
        assertTrue(shows(latest(), R.string.power_saving_content));
    }

    @Test
    public void aboutShowsVersion() {
        open(false);
        click(R.id.about_us_rl);
        assertEquals("V1.0", ((TextView) start(AboutusActivity.class).findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void shareSendsPackageName() {
        open(false);
        click(R.id.share_app);
        // The started intent carries the real send intent inside EXTRA_INTENT, as a chooser does.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Constants.SHARE_TEXT + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyOpens() {
        open(false);
        click(R.id.privacy);
        assertTrue(text(start(PrivacyActivity.class).getWindow().getDecorView()).contains(app.getString(R.string.privacy_text)));
    }

    @Test
    public void playerSizeIsSavedAndPosted() {
        // Events posted with the default thread mode are delivered on the posting thread during
        // the click, so event is already set by the time unregister runs.
        EventBus.getDefault().register(this);
        open(false);
        click(R.id.select_size);
        MaterialDialog d = (MaterialDialog) latest();
        // Chooses the third entry and confirms it. Both the stored size and the posted event must
        // equal that entry's value.
        DialogListExtKt.getRecyclerView(d).findViewHolderForAdapterPosition(2).itemView.performClick();
        DialogActionExtKt.getActionButton(d, WhichButton.POSITIVE).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(210144, SuperSp.getSmallPlayerSize(app));
        assertEquals(210144, event.getSize());
    }

    @Subscribe
    public void on(PlayerSizeEvent e) {
        event = e;
    }

    @Test
    public void sleepOpensSleepDialog() {
        open(false);
        click(R.id.sleep);
        // The sleep dialog is a child fragment of the activity's first fragment under tag "sleep";
        // comparing identity ensures the latest dialog really is that one.
        assertTrue(latest() == ((SleepDialog) act.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("sleep")).getDialog());
        assertTrue(shows(latest(), R.string.sleep_timer));
    }

    @Test
    public void starsChangeTipAndColours() {
        Dialog d = rate();
        // Two stars: the general tip is hidden, the result tip turns orange with the dislike text,
        // star 2 is lit and star 3 is not.
        tap(d, R.id.rate_star_2);
        TextView tip = d.findViewById(R.id.rate_result_tip);
        assertEquals(View.GONE, d.findViewById(R.id.rate_tip).getVisibility());
        assertEquals(app.getString(R.string.lib_rate_dislike), tip.getText().toString());
        assertEquals(app.getColor(R.color.lt_orange), tip.getCurrentTextColor());
        assertEquals(R.drawable.lib_rate_star_on, res(d.findViewById(R.id.rate_star_2)));
        assertEquals(R.drawable.lib_rate_star, res(d.findViewById(R.id.rate_star_3)));
        // The same tip view is updated in place. Four stars switch it to the like text and button
        // colour, and light stars up to 4 only.
        tap(d, R.id.rate_star_4);
        assertEquals(app.getString(R.string.lib_rate_like_it), tip.getText().toString());
        assertEquals(app.getColor(R.color.lib_btn_color), tip.getCurrentTextColor());
        assertEquals(R.drawable.lib_rate_star_on, res(d.findViewById(R.id.rate_star_4)));
        assertEquals(R.drawable.lib_rate_star, res(d.findViewById(R.id.rate_star_5)));
    }

    @Test
    public void rateOpensStoreOrFeedbackChoices() {
        Dialog d = rate();
        // Three stars and rate close the dialog and open the web link, because no store app is
        // registered in this test.
        tap(d, R.id.rate_star_3, R.id.btn_rate);
        assertFalse(d.isShowing());
        assertEquals(web, next().getDataString());
        d = rate();
        // Two stars start no activity and instead open a feedback dialog with five choices, so the
        // split falls between two and three stars.
        tap(d, R.id.rate_star_2, R.id.btn_rate);
        assertNull(next());
        MaterialDialog m = (MaterialDialog) latest();
        assertTrue(shows(m, R.string.lib_new_five_stars_choose));
        assertEquals(5, DialogListExtKt.getRecyclerView(m).getAdapter().getItemCount());
    }

    @Test
    public void cancelRecordsRateStatus() {
        Dialog d = rate();
        tap(d, R.id.btn_cancel);
        assertFalse(d.isShowing());
        // Reads the preference file directly to check the raw "user_rate" flag that cancel writes.
        assertTrue(app.getSharedPreferences("super_sp", 0).getBoolean("user_rate", false));
    }

    @Test
    public void showAdClosesWithoutAd() {
        ShowAd.actionStart(app);
        Intent i = shadowOf((android.app.Application) app).getNextStartedActivity();
        // The activity is started from the application context; with no ad to show, it must
        // already be finishing once setup ends.
        assertTrue(Robolectric.buildActivity(ShowAd.class, i).setup().get().isFinishing());
    }
}

/*
 * Drives the navigation drawer shared by the main screens through Robolectric. Each test builds an
 * activity with start and finds its NavigationView with navigation. select then fires a menu item
 * straight into the activity's item-selected listener and returns the intent the activity started.
 * The quick-access checks read the app's private preferences file and the shadowed
 * NotificationManager, where the quick-access notification is expected under id 1. Boot checks
 * send ACTION_BOOT_COMPLETED to the app's own package and idle the main looper so the receiver has
 * run before anything is asserted.
 */
package galnelia.weightcontrol.UI;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SwitchCompat;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galnelia.weightcontrol.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Screens whose layout carries the drawer; the loops below repeat every drawer check on each
     * of them.
     */
    private static final Class[] DRAWER_SCREENS = {CalorieDiaryActivity.class, FoodStatisticsActivity.class,
            WeightDiaryActivity.class, WeightStatisticsActivity.class};
    /**
     * Paired by index with SCREEN_ITEM_SCREENS, so both arrays must keep the same length and
     * order; for example index 1, nav_caloriediaryhistory, expects CalorieDiaryHistoryActivity.
     */
    private static final int[] SCREEN_ITEMS = {R.id.nav_caloriediary, R.id.nav_caloriediaryhistory,
            R.id.nav_foodstatistics, R.id.nav_foodgoals, R.id.nav_weightdiary, R.id.nav_weightdiarystatistics};
    private static final Class[] SCREEN_ITEM_SCREENS = {CalorieDiaryActivity.class, CalorieDiaryHistoryActivity.class,
            FoodStatisticsActivity.class, FoodGoalsActivity.class, WeightDiaryActivity.class, WeightStatisticsActivity.class};

    private Context _context;
    private NotificationManager _notificationManager;

    @Before
    public void setUp() {
        _context = RuntimeEnvironment.getApplication();
        // The shadow of this manager records what the app posts and cancels, which the tests read
        // back by notification id.
        _notificationManager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Class screen) {
        // setup() runs create, start and resume, so the drawer views exist before any lookup; the
        // raw Class is why the cast is unchecked.
        return (Activity) Robolectric.buildActivity(screen).setup().get();
    }

    private static NavigationView navigation(Activity activity) {
        return (NavigationView) activity.findViewById(R.id.nav_view);
    }

    /**
     * Calling the listener directly means no drawer has to be opened; getNextStartedActivity takes
     * the next queued intent off the queue, so each call sees only what this selection started, or
     * null if nothing was started.
     */
    private static Intent select(Activity activity, int itemId) {
        ((NavigationView.OnNavigationItemSelectedListener) activity).onNavigationItemSelected(
                navigation(activity).getMenu().findItem(itemId));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void quickAccessSwitchOnEveryDrawerScreenStoresTheSettingAndTogglesTheNotification() {
        for (Class screen : DRAWER_SCREENS) {
            // Menu item 3 is taken to be the quick-access entry whose action view is a
            // SwitchCompat; with a fresh preferences file it must start checked.
            SwitchCompat quickAccess = (SwitchCompat) navigation(start(screen)).getMenu().getItem(3).getActionView();
            assertTrue(quickAccess.isChecked());

            // Turning it off must store false under settings_quickaccess (the true default in
            // getBoolean makes a missing key fail) and remove notification 1.
            quickAccess.setChecked(false);
            assertFalse(_context.getSharedPreferences("galnelia.weightcontrol", Context.MODE_PRIVATE)
                    .getBoolean(_context.getString(R.string.settings_quickaccess), true));
            assertNull(shadowOf(_notificationManager).getNotification(1));

            // Turning it back on must post notification 1 again, and its content intent must open
            // CalorieDiaryActivity whichever screen hosted the switch.
            quickAccess.setChecked(true);
            Notification notification = shadowOf(_notificationManager).getNotification(1);
            assertEquals(CalorieDiaryActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void bootRestoresTheNotificationOnlyWhenQuickAccessIsOn() {
        // With no stored setting, quick access counts as on and boot must post notification 1;
        // idle() delivers the broadcast queued on the main looper.
        _context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(_context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(_notificationManager).getNotification(1));

        // Clearing the first boot's notification lets the size check see only the second boot;
        // commit writes synchronously, so the receiver reads false.
        _notificationManager.cancelAll();
        _context.getSharedPreferences("galnelia.weightcontrol", Context.MODE_PRIVATE).edit()
                .putBoolean(_context.getString(R.string.settings_quickaccess), false).commit();
        _context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(_context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(_notificationManager).size());
    }

    @Test
    public void drawerLinksOpenEachScreenMailShareAndStore() {
        for (Class screen : DRAWER_SCREENS) {
            Activity activity = start(screen);
            for (int i = 0; i < SCREEN_ITEMS.length; i++) {
                Intent intent = select(activity, SCREEN_ITEMS[i]);
                // The item for the screen already shown is skipped, leaving its outcome open;
                // every other item must start its paired activity.
                if (SCREEN_ITEM_SCREENS[i] != screen) {
                    assertEquals(SCREEN_ITEM_SCREENS[i].getName(), intent.getComponent().getClassName());
                }
            }
            // Feedback and share are wrapped in chooser intents, so the real intent is read from
            // EXTRA_INTENT; the mail must target a mailto URI built from email_feedback.
            Intent mail = select(activity, R.id.nav_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("mailto:" + _context.getString(R.string.email_feedback), mail.getDataString());
            Intent share = select(activity, R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
            // The shared text must end with the store listing path for this package.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=galnelia.weightcontrol"));
            // With no resolver check active, upgrade opens a market: URI.
            assertEquals("market", select(activity, R.id.nav_upgrade).getData().getScheme());
        }
    }

    @Test
    public void upgradeFallsBackToTheWebPageWithoutAStoreApp() {
        Activity activity = start(CalorieDiaryActivity.class);
        // With checkActivities on, startActivity throws ActivityNotFoundException for intents no
        // registered activity handles; the market URI has no handler while the web URI gets a
        // browser ResolveInfo, so upgrade must end up on the appPackageNamePro web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id="
                + _context.getString(R.string.appPackageNamePro)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(_context.getPackageManager()).addResolveInfoForIntent(web, browser);

        assertEquals(web.getData(), select(activity, R.id.nav_upgrade).getData());
    }

    @Test
    public void editScreensCloseAtOnceWhenNoInterstitialIsLoaded() {
        Activity activity = start(CalorieDiaryActivity.class);
        // The banner slot must hold an AdView; with no interstitial loaded, cancel must finish
        // edit screens right away.
        assertTrue(activity.findViewById(R.id.bannerAd) instanceof AdView);
        activity.findViewById(R.id.fab).performClick();
        // The fab's started intent is passed to the edit activity so it gets the same extras as
        // when opened from the diary.
        Activity edit = Robolectric.buildActivity(CalorieDiaryEditActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.cancelButton).performClick();
        assertTrue(edit.isFinishing());
        // Built with no intent, so cancel must also finish a weight edit screen that has no
        // extras.
        Activity weightEdit = start(WeightDiaryEditActivity.class);
        weightEdit.findViewById(R.id.cancelButton).performClick();
        assertTrue(weightEdit.isFinishing());
    }
}

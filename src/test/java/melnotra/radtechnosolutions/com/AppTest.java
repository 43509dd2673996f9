/*
 * Before each test, a new server is started, ApiClient is pointed at it, and the app's static
 * GlobalData is reset so no test sees another's customer, store, state or items. Fixture helpers
 * put stores and products straight into the server's lists and write sessions through
 * SessionManager, so a test can start MainActivity already logged in. The UI helpers act on views
 * and then idle the main looper so posted work runs. waitFor keeps idling until a condition holds
 * or ten seconds of real time pass.
 */
package melnotra.radtechnosolutions.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import gstserver.GstServer;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import melnotra.radtechnosolutions.com.act_android.ItemTbl;
import melnotra.radtechnosolutions.com.navigation.MainActivity;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ProgressDialogLoader;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the app's tests: a fresh server stand-in on a free loopback port for each test, the app
 * pointed at it, and helpers to wait for answers and to work the screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public abstract class AppTest {
    /**
     * Replaced in every startServer, so tests and helpers reach the running test's server through
     * this field.
     */
    protected GstServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; port() then reports the one in use, which the
        // base URL takes.
        server = new GstServer(0);
        server.start();
        // BASE_URL is static, so every request the app makes in this test goes here; CartTest
        // overwrites it to make the state list fail.
        ApiClient.BASE_URL = "http://localhost:" + server.port() + "/";
        // Runs before each test so a loading dialog from an earlier test does not stay showing.
        ProgressDialogLoader.progressdialog_dismiss();
        // GlobalData keeps these values in statics that outlive a test; the chained assignments
        // set every listed field to the empty string.
        GlobalData.CustomerID = GlobalData.CustomerName = GlobalData.CustomerMobile = GlobalData.FinalAmt = "";
        GlobalData.StoreID = GlobalData.StateID = GlobalData.selecHSNCodeIDs = "";
        GlobalData.globalItemList.clear();
        GlobalData.isProductListChanged = false;
    }

    @After
    public void stopServer() {
        // Stopping after each test frees the port; the next startServer makes a new server.
        server.stop();
    }

    /**
     * Runs the main looper, letting time pass, until the condition holds (answers arrive on an
     * OkHttp thread and are posted to the main looper).
     */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall-clock time bound the loop, while idleFor moves the looper's own
        // clock separately.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round moves the paused main looper 20 ms ahead, running callbacks due in that
            // span, before testing the condition; a condition already true still costs one round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short real sleep gives the network thread time to deliver a reply before the
                // next round.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets running animations (counters, totals) finish. */
    protected static void settle() {
        // Advances the looper two seconds in one step with no condition; anything needing longer
        // is still in progress when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A store on the server stand-in, logged in on this device. */
    protected Map<String, Object> storeSession(String stateId) {
        // The server entry and the session share store "S1", admin "1", user "corner" and password
        // "pw1", so the app's requests match this store; stateId goes into both.
        Map<String, Object> store = serverStore(stateId);
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSessionStore("S1", "1", "Corner Shop", "", "", "", "",
                "Asha", "9876543210", "corner", "pw1", "", false, false, stateId);
        return store;
    }

    /** Store S1 of admin 1 on the server stand-in: user "corner", password "pw1". */
    protected Map<String, Object> serverStore(String stateId) {
        Map<String, Object> store = new java.util.LinkedHashMap<>();
        store.put("StoreID", "S1");
        store.put("AdminID", "1");
        store.put("Name", "Corner Shop");
        store.put("UserName", "corner");
        store.put("Password", "pw1");
        store.put("MobileNo", "9876543210");
        store.put("ContactPerson", "Asha");
        store.put("GstApplicable", false);
        store.put("GstNo", "");
        store.put("StateID", stateId);
        // The returned map is the one in the server's list, so tests can change it before the app
        // reads it, or read it after the app updates it.
        server.stores.add(store);
        return store;
    }

    protected void adminSession() {
        // Admin "1" matches the AdminID that serverStore sets, and AdminTest expects new shops to
        // carry it.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSessionAdmin("1", "admin", "admin123", "", "", true, true);
    }

    /**
     * Adds a product for store S1 and state "27", with quantity "1.0" PIECE and zero tax amounts;
     * only name, barcode, price and the three tax percents vary.
     */
    protected Map<String, Object> product(String id, String name, String barcode, double price, double cgst, double sgst, double igst) {
        Map<String, Object> p = new java.util.LinkedHashMap<>();
        p.put("ProductID", id);
        p.put("ProductName", name);
        p.put("ProductBarcode", barcode);
        p.put("ProductPrice", price);
        p.put("Quantity", "1.0");
        p.put("Unit", "PIECE");
        p.put("GstApplicable", false);
        p.put("CGSTPercent", cgst);
        p.put("SGSTPercent", sgst);
        p.put("IGSTPercent", igst);
        p.put("CGSTAmount", 0.0);
        p.put("SGSTAmount", 0.0);
        p.put("IGSTAmount", 0.0);
        p.put("StoreID", "S1");
        p.put("StateID", "27");
        p.put("HsnCode", "");
        server.products.add(p);
        return p;
    }

    protected MainActivity startMain() {
        // setup runs create, start and resume; the extra idle lets work posted during startup run
        // before the test looks at the screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static Fragment screen(MainActivity activity) {
        // Every screen is a fragment in the R.id.fragment_place container, so the current screen
        // is whatever the manager holds there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
    }

    /** Waits until the host shows a screen of the given type, and returns it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T waitScreen(MainActivity activity, Class<T> type) {
        // Both checks are needed: a fragment of the right type can be added before it is resumed,
        // and callers use its views and title right after this returns.
        waitFor(() -> type.isInstance(screen(activity)) && screen(activity).isResumed());
        return (T) screen(activity);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling after the click runs work the listener posted, such as a screen change or a
        // dialog, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the newest dialog that is showing, or null; the loading dialog does not count. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog is up, or when only a ProgressDialog is, so a wait for a
        // message is not satisfied by the loader.
        if (dialog == null || !dialog.isShowing() || dialog instanceof android.app.ProgressDialog) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the newest alert dialog. */
    protected static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The app's dialogs may come from the support library or the platform; both have getButton
        // but share no type, so the class picks the cast, and any other dialog type fails it.
        View button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with this id in the row of a list once the list shows that row. */
    protected static void clickInRow(android.support.v7.widget.RecyclerView list, int row, int id) {
        // Rows exist only after layout, so the row count is awaited before the child is read.
        waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickMenuGroup(ExpandableListView menu, int group) {
        // performItemClick takes a flat position, which counts visible groups and children, so the
        // packed group position is converted; the group index doubles as the id.
        int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        menu.performItemClick(new View(menu.getContext()), flat, group);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickMenuChild(ExpandableListView menu, int group, int child) {
        // A collapsed group's children have no flat position, so the group is expanded first.
        menu.expandGroup(group);
        int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        menu.performItemClick(new View(menu.getContext()), flat, child);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks a suggestion as the platform does: the field takes the suggestion's text, then the
     * item click listener hears of it.
     */
    protected static void pickSuggestion(android.widget.AutoCompleteTextView field, String value) {
        waitFor(() -> field.getAdapter() != null);
        // A plain ListView holding the field's adapter takes the place of the suggestion popup,
        // because the listener is handed a parent view.
        android.widget.ListView popup = new android.widget.ListView(field.getContext());
        popup.setAdapter(field.getAdapter());
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (value.equals(field.getAdapter().getItem(i))) {
                // Passing false to setText keeps the change from filtering and opening the real
                // popup; the listener then gets index i as both position and id.
                field.setText(value, false);
                field.getOnItemClickListener().onItemClick(popup, null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no item equals value; String.equals matches only String items with the same
        // text.
        throw new AssertionError("no suggestion " + value);
    }

    protected static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, which is why AdminTest peeks
        // inside waitFor and only then takes it.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static int cartSize() {
        // Each saved ItemTbl row is one cart line, so the row count is the number of lines.
        return ItemTbl.all().size();
    }
}

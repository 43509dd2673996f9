/*
 * Launches the splash screen under Robolectric twice, once with no session and once after
 * storeSession("27"), and checks which activity it starts next. With no session it must start
 * LoginActivity and finish itself. After storeSession it must start MainActivity, which is then
 * built from that same intent and waited on until FragmentMainMenu shows, so that its side menu
 * can be read. Seeding the session, reading the started intent and waiting for the fragment all
 * rely on helpers inherited from AppTest.
 */
package melnotra.radtechnosolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import melnotra.radtechnosolutions.com.activitys.LoginActivity;
import melnotra.radtechnosolutions.com.activitys.SplashActivity;
import melnotra.radtechnosolutions.com.fragments.FragmentMainMenu;
import melnotra.radtechnosolutions.com.navigation.MainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher routes by session. */
public class StartTest extends AppTest {

    @Test
    public void withoutSessionOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withStoreSessionOpensHomeAndStoreMenu() {
        storeSession("27");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building MainActivity from the splash's own intent keeps any extras the splash put on
        // it, as a real launch would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitScreen(main, FragmentMainMenu.class);
        ExpandableListView menu = main.findViewById(R.id.list_slidermenu);
        assertEquals(7, menu.getExpandableListAdapter().getGroupCount());
        assertEquals("Home", groupName(menu, 0));
        assertEquals("About Us", groupName(menu, 6));
    }

    static String groupName(ExpandableListView menu, int group) {
        // The cast holds only while the side menu's adapter returns LeftMenuItem groups; MenuName
        // is the label the assertions compare.
        return ((melnotra.radtechnosolutions.com.navigation.LeftMenuItem) menu.getExpandableListAdapter().getGroup(group)).MenuName;
    }
}

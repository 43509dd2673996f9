/*
 * Hosts a navigation drawer with an expandable menu and one fragment container,
 * R.id.fragment_place, whose content every menu click and every CommInterface callback replaces.
 * onCreate must run its steps in order: the menu list is built from the "IsAdminLogin" session
 * flag, then handed to the adapter in setUpDrawer, then the drawer toggle is bound to the layout
 * that setUpDrawer found. Fragments call the open… methods to swap screens, and several of these
 * pass data in after the commit. A connectivity receiver lives from onResume to onPause and shows
 * a blocking dialog when the network drops. Logout wipes GlobalData and ItemTbl before sending the
 * user to LoginActivity in a fresh task.
 */
package melnotra.radtechnosolutions.com.navigation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import java.util.ArrayList;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.GlobalData;
import melnotra.radtechnosolutions.com.MyApplication;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.act_android.ItemTbl;
import melnotra.radtechnosolutions.com.activitys.LoginActivity;
import melnotra.radtechnosolutions.com.activitys.SplashActivity;
import melnotra.radtechnosolutions.com.fragments.FragmentAboutUs;
import melnotra.radtechnosolutions.com.fragments.FragmentAllProductList;
import melnotra.radtechnosolutions.com.fragments.FragmentContactUs;
import melnotra.radtechnosolutions.com.fragments.FragmentCustomerDetails;
import melnotra.radtechnosolutions.com.fragments.FragmentCustomerList;
import melnotra.radtechnosolutions.com.fragments.FragmentExistingInvoice;
import melnotra.radtechnosolutions.com.fragments.FragmentFinalDetail;
import melnotra.radtechnosolutions.com.fragments.FragmentHSNCode;
import melnotra.radtechnosolutions.com.fragments.FragmentInvoiceAdd;
import melnotra.radtechnosolutions.com.fragments.FragmentInvoiceHTML;
import melnotra.radtechnosolutions.com.fragments.FragmentItemAdd;
import melnotra.radtechnosolutions.com.fragments.FragmentMainMenu;
import melnotra.radtechnosolutions.com.fragments.FragmentRegisteredShops;
import melnotra.radtechnosolutions.com.fragments.FragmentShopRegistration;
import melnotra.radtechnosolutions.com.fragments.FragmetStoreUpdate;
import melnotra.radtechnosolutions.com.internet.ConnectionDetector;
import melnotra.radtechnosolutions.com.internet.ConnectivityReceiver;
import melnotra.radtechnosolutions.com.pojos.CustomerByMobilePojo;
import melnotra.radtechnosolutions.com.pojos.ExistingInvoiceListPojo;
import melnotra.radtechnosolutions.com.pojos.ProductGetAllPojo;
import melnotra.radtechnosolutions.com.pojos.StoreByAdminIDPojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;
import melnotra.radtechnosolutions.com.utils.Utils;

public class MainActivity extends AppCompatActivity implements CommInterface, ConnectivityReceiver.ConnectivityReceiverListener {
    private static final String TAG = "MainActivity";
    public Toolbar toolbar;
    /**
     * Set to this in onCreate before getAllMenu runs, because getAllMenu and both drawer click
     * listeners read the logout label through it.
     */
    Context mContext = null;
    /**
     * These two toolbar icons are looked up again in showIcon, so these first references are not
     * the only ones used.
     */
    ImageView iconAddProduct, iconClear;
    SessionManager sessionManager;
    ConnectionDetector connectionDetector;
    ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * A flat list of both group and child entries, filled by getAllMenu and passed whole to
     * ExpandableMenuAdapter, which sorts them into groups and children.
     */
    private ArrayList<LeftMenuItem> lstLeftMenus = null;
    private ExpandableListView expListView;
    private ExpandableMenuAdapter listAdapter;
    /**
     * Holds the fragment last created by a drawer click. Both click listeners share it, and after
     * an instantiation error it still holds the earlier value.
     */
    private Fragment fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        connectionDetector = new ConnectionDetector(this);
        sessionManager = new SessionManager(this);
        // Needs sessionManager and mContext already set, and must come before setUpDrawer, which
        // builds the adapter from lstLeftMenus.
        getAllMenu();
        toolbar = findViewById(R.id.toolbar);
        iconAddProduct = toolbar.findViewById(R.id.iconAddProduct);
        iconClear = toolbar.findViewById(R.id.iconClear);
        setSupportActionBar(toolbar);
        // The action bar is non-null only after setSupportActionBar; the home button enabled here
        // is what onOptionsItemSelected passes to the toggle.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setUpDrawer();
        // Created after setUpDrawer because mDrawerLayout is assigned there; with the order
        // reversed, addDrawerListener below would run on a null layout.
        mDrawerToggle = new ActionBarDrawerToggle(MainActivity.this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilding the options menu lets it reflect whether the drawer is open.
                MainActivity.this.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                MainActivity.this.invalidateOptionsMenu();
            }
        };

        // The toggle is added next to mDrawerListener, which setUpDrawer installed, so each open
        // or close reaches both and invalidates the options menu from each.
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // The first screen matches the first drawer entry built for each role: Shop Registration
        // for an admin session, Home (FragmentMainMenu) otherwise.
        if (sessionManager.getBooleanValuesSession("IsAdminLogin")) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_place, new FragmentShopRegistration())
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_place, new FragmentMainMenu())
                    .commit();
        }
    }

    /**
     * Assigned by the field initializer, so it already exists when onCreate calls setUpDrawer.
     * Opening the drawer also hides the soft keyboard so it does not cover the menu.
     */
    private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(@NonNull View view, float slideArg) {

        }

        @Override //called when drawer opens
        public void onDrawerOpened(@NonNull View view) {
            invalidateOptionsMenu();
            Utils.hideKeyboardForFocusedView(MainActivity.this);
        }

        @Override //called when drawer closes
        public void onDrawerClosed(@NonNull View view) {
            invalidateOptionsMenu();
        }

        @Override
        public void onDrawerStateChanged(int status) {

        }
    };

    /**
     * Binds the menu list to the ExpandableListView and installs the expand, child-click and
     * group-click handlers. Group entries that have no children open a fragment and push it on the
     * back stack, child entries replace the fragment without a back-stack entry, and the logout
     * entry asks for confirmation in either position.
     */
    public void setUpDrawer() {

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(mDrawerListener);
        expListView = findViewById(R.id.list_slidermenu);
        listAdapter = new ExpandableMenuAdapter(this, lstLeftMenus);

        expListView.setAdapter(listAdapter);
        // Keeps at most one group open. Example: expanding group 1 and then group 4 collapses 1
        // and records 4, while expanding 4 again collapses nothing. On the first expansion
        // previousGroup is still -1, which names no group.
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Lives in this anonymous listener, so the last expanded group survives across calls
            // for the life of the list.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    expListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });

        //******* Child Click Event ************//
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // selectedChildView holds the last clicked child. Its background is reset to white
                // before the new child is recorded, so only the newest child looks selected.
                v.setSelected(true);
                if (selectedChildView != null)
                    selectedChildView.setBackgroundColor(Color.WHITE);
                selectedChildView = v;
                LeftMenuItem childMenu = listAdapter.getChild(groupPosition, childPosition);
                // A non-null FragmentToOpen marks a child that opens a screen, but a fresh
                // instance is built from aClass on every click, so each visit starts without state
                // from the last one. newInstance needs a public no-argument constructor on that
                // fragment class.
                if (childMenu.FragmentToOpen != null) {
                    try {
                        fragment = (Fragment) childMenu.aClass.newInstance();
                        expListView.setItemChecked(childPosition, true);

                        mDrawerLayout.closeDrawer(expListView);
                        Utils.hideKeyboardForFocusedView(MainActivity.this);
                    } catch (InstantiationException | IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    // Child screens replace the container without addToBackStack, so Back does not
                    // return to the screen that was shown before.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_place, fragment).commit();
                } else if (childMenu.MenuName.equals(mContext.getString(R.string.logout))) {

                    logoutUser();
                    mDrawerLayout.closeDrawer(expListView);
                }

                // Returning false leaves the click unconsumed, so the list's default handling
                // still runs.
                return false;
            }
        });

        ////******** group Click Event *************///
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                LeftMenuItem groupMenu = listAdapter.getGroup(groupPosition);
                // In an admin session the logout entry is a top-level group, so it reaches this
                // check rather than the child handler.
                if (groupMenu.MenuName.equals(mContext.getString(R.string.logout))) {


                    logoutUser();
                    mDrawerLayout.closeDrawer(expListView);
                } else if (groupMenu.aClass != null && !groupMenu.HasChildren) {
                    try {
                        fragment = (Fragment) groupMenu.aClass.newInstance();
                        Utils.hideKeyboardForFocusedView(MainActivity.this);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_place, fragment)
                            .addToBackStack("" + fragment).commit();
                    mDrawerLayout.closeDrawer(expListView);
                }

                // Returning false lets ExpandableListView expand or collapse the group as usual.
                return false;
            }
        });
    }

    /**
     * Shows a confirmation dialog, and only its positive button goes on to clearAllData; the
     * negative button just dismisses.
     */
    private void logoutUser() {
        AlertDialog.Builder alertDialogBuilder;

        // From API 21 the dialog uses the framework Material light alert theme; older devices get
        // the builder's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(mContext);
        }
        alertDialogBuilder.setMessage(mContext.getString(R.string.logout_msg))
                .setCancelable(false)
                .setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                clearAllData();
                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Set before show(), because window features cannot be requested once the dialog's content
        // is in place.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    /**
     * Resets the invoice totals and customer fields in GlobalData to zero or empty and empties the
     * shared product and item lists. It deletes ItemTbl, ends the session, and only then opens the
     * login screen, so nothing from this user is left for the next login.
     */
    private void clearAllData() {

        ///Invoice clearAll
        GlobalData.TotWithTax = 0.0;
        GlobalData.TotCGSTAmount = 0.0;
        GlobalData.TotIGSTAmount = 0.0;
        GlobalData.TotSGSTAmount = 0.0;
        GlobalData.TotWithoutTax = 0.0;
        GlobalData.TotalTaxAmount = 0.0;
        GlobalData.isProductListChanged = true;
        GlobalData.FinalAmt = "";
        GlobalData.CustomerID = "";
        GlobalData.CustomerName = "";
        GlobalData.CustomerMobile = "";
        GlobalData.globalProductListServer.clear();
        GlobalData.globalItemList.clear();
        ItemTbl.deleteTable();

        //Logout
        sessionManager.logoutUser();
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes this activity and anything else in its task, so Back
        // from the login screen cannot return to the drawer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MainActivity.this.startActivity(intent);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the saved state is restored, so the toolbar indicator matches whether the
        // drawer came back open or closed.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration on so the toggle's indicator is updated.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button press and opens or closes the drawer; other items
        // fall through to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the drawer entries in display order, with ids counting up from 1. A child gets its
     * parent's id in the int argument, where top-level entries get 0, and only parents that have
     * children get true in the boolean. Non-admin example: Home 1, Invoice 2, Add Invoice 3 and
     * View Invoice 4 under 2, Products 5 with children 6 to 8, Total Customers 9, Setting 10 with
     * Edit Profile 11 and Logout 12, Contact Us 13, About Us 14. An admin gets three top-level
     * entries, numbered 1 to 3.
     */
    private void getAllMenu() {
        lstLeftMenus = new ArrayList<LeftMenuItem>();
        int menuId = 1;

        if (sessionManager.getBooleanValuesSession("IsAdminLogin")) {
            lstLeftMenus.add(new LeftMenuItem(menuId, "Shop Registration", LeftMenuType.ParentMenu, R.drawable.shop_registration,
                    false, 0, null, new FragmentShopRegistration(), FragmentShopRegistration.class));
            menuId += 1;
            lstLeftMenus.add(new LeftMenuItem(menuId, "Registered Shops", LeftMenuType.ParentMenu, R.drawable.registered_shops,
                    false, 0, null, new FragmentRegisteredShops(), FragmentRegisteredShops.class));
            menuId += 1;
            // The logout entry has no fragment or class; the click listeners match it by its label
            // instead.
            lstLeftMenus.add(new LeftMenuItem(menuId, mContext.getString(R.string.logout), LeftMenuType.ParentMenu, R.drawable.logout, false, 0,
                    null, null, null));
            menuId += 1;
        } else {
            lstLeftMenus.add(new LeftMenuItem(menuId, "Home", LeftMenuType.ParentMenu, R.drawable.dashboard,
                    false, 0, null, new FragmentMainMenu(), FragmentMainMenu.class));
            menuId += 1;


            lstLeftMenus.add(new LeftMenuItem(menuId, "Invoice", LeftMenuType.ParentMenu, R.drawable.invoice, true, 0,
                    null, null, null));
            // The parent's id is captured before menuId advances, so the children below point back
            // to Invoice.
            int MainInvoice = menuId;
            menuId += 1;


            lstLeftMenus.add(new LeftMenuItem(menuId, "Add Invoice", LeftMenuType.ChildMenu
                    , R.drawable.add_nivoice, false, MainInvoice, null, new FragmentInvoiceAdd(), FragmentInvoiceAdd.class));
            menuId += 1;

            lstLeftMenus.add(new LeftMenuItem(menuId, "View Invoice", LeftMenuType.ChildMenu
                    , R.drawable.existing_invoice, false, MainInvoice, null, new FragmentExistingInvoice(), FragmentExistingInvoice.class));
            menuId += 1;

            lstLeftMenus.add(new LeftMenuItem(menuId, "Products", LeftMenuType.ParentMenu, R.drawable.product, true, 0,
                    null, null, null));
            int MainProduct = menuId;
            menuId += 1;


            lstLeftMenus.add(new LeftMenuItem(menuId, "Add Products", LeftMenuType.ChildMenu
                    , R.drawable.add_product, false, MainProduct, null, new FragmentItemAdd(), FragmentItemAdd.class));
            menuId += 1;

            lstLeftMenus.add(new LeftMenuItem(menuId, "All Products", LeftMenuType.ChildMenu
                    , R.drawable.all_product, false, MainProduct, null, new FragmentAllProductList(), FragmentAllProductList.class));
            menuId += 1;

            lstLeftMenus.add(new LeftMenuItem(menuId, "Import HSNCode", LeftMenuType.ChildMenu
                    , R.drawable.shop_registration, false, MainProduct, null, new FragmentHSNCode(), FragmentHSNCode.class));
            menuId += 1;


            lstLeftMenus.add(new LeftMenuItem(menuId, "Total Customers", LeftMenuType.ParentMenu, R.drawable.total_customer, false,
                    0, null, new FragmentCustomerList(), FragmentCustomerList.class));
            menuId += 1;


            lstLeftMenus.add(new LeftMenuItem(menuId, "Setting", LeftMenuType.ParentMenu, R.drawable.total_customer, true, 0,
                    null, null, null));
            int MainSetting = menuId;
            menuId += 1;

            lstLeftMenus.add(new LeftMenuItem(menuId, "Edit Profile", LeftMenuType.ChildMenu
                    , R.drawable.shop_registration, false, MainSetting, null, new FragmetStoreUpdate(), FragmetStoreUpdate.class));
            menuId += 1;
            // In a non-admin session logout is a child of Setting, so the child-click handler
            // takes it.
            lstLeftMenus.add(new LeftMenuItem(menuId, mContext.getString(R.string.logout), LeftMenuType.ChildMenu
                    , R.drawable.logout, false, MainSetting, null, null, null));
            menuId += 1;

            lstLeftMenus.add(new LeftMenuItem(menuId, "Contact Us", LeftMenuType.ParentMenu, R.drawable.contact_us,
                    false, 0, null, new FragmentContactUs(), FragmentContactUs.class));
            menuId += 1;
            lstLeftMenus.add(new LeftMenuItem(menuId, "About Us", LeftMenuType.ParentMenu, R.drawable.about_us, false,
                    0, null, new FragmentAboutUs(), FragmentAboutUs.class));
            menuId += 1;
        }

    }


    private void addNewItem() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setContentView(R.layout.activity_main);
    }

    /**
     * The child view last selected in the drawer. It starts null and is read and replaced only by
     * the child-click listener.
     */
    View selectedChildView;

    /**
     * commit() only schedules the transaction, so setData runs on the new fragment before it is
     * attached and before its views exist. The same order applies to the other open… methods that
     * pass data after commit.
     */
    @Override
    public void openFragmentItemAdd(ProductGetAllPojo.DataBean dataBean, String fromWhere) {
        FragmentItemAdd fragment = new FragmentItemAdd();
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fragment_place, fragment).
                commit();
        fragment.setData(dataBean, fromWhere);
    }

    @Override
    public void openFragmentContactDetails() {
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fragment_place, new FragmentCustomerDetails()).commit();
    }

    @Override
    public void openFragmentMain() {
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fragment_place, new FragmentMainMenu()).commit();
    }

    /**
     * Maps the main menu's positions 0 to 3 to add invoice, existing invoices, all products and
     * customers; any other position leaves the current screen in place.
     */
    @Override
    public void openFromMainMenu(int position) {
        switch (position) {
            case 0:
                getSupportFragmentManager().beginTransaction().
                        replace(R.id.fragment_place, new FragmentInvoiceAdd()).commit();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction().
                        replace(R.id.fragment_place, new FragmentExistingInvoice()).commit();
                break;
            case 2:
                getSupportFragmentManager().beginTransaction().
                        replace(R.id.fragment_place, new FragmentAllProductList()).commit();
                break;
            case 3:
                getSupportFragmentManager().beginTransaction().
                        replace(R.id.fragment_place, new FragmentCustomerList()).commit();
                break;
        }
    }


    @Override
    public void openFragmentFinalDetail() {
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fragment_place, new FragmentFinalDetail()).commit();
    }

    @Override
    public void openFragmentInvoiceHTML(String InvoiceID, String FromWhere) {
        FragmentInvoiceHTML fragment = new FragmentInvoiceHTML();
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fragment_place, fragment).commit();
        // Called on the new instance right after scheduling the replace, so the invoice id and
        // source tag are set before the fragment starts.
        fragment.setUrl(InvoiceID, FromWhere);
    }

    @Override
    public void openFragmentInvoiceAdd(String which) {
        FragmentInvoiceAdd fragment = new FragmentInvoiceAdd();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_place, fragment)
                .commit();
        // An empty string means there is no mode to pass, so setWhich is skipped. A null argument
        // would throw here.
        if (!which.equals("")) {
            fragment.setWhich(which);
        }
    }

    @Override
    public void openFragmentCustomerDetails(CustomerByMobilePojo.DataBean dataBean, String fromWhere) {
        FragmentCustomerDetails fragment = new FragmentCustomerDetails();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_place, fragment)
                .commit();
        fragment.setData(dataBean, fromWhere);
    }

    @Override
    public void openFragmentAllProductList(ExistingInvoiceListPojo.DataBean dataBean) {
        FragmentAllProductList fragment = new FragmentAllProductList();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_place, fragment)
                .commit();

        // With a null invoice the plain product list opens; otherwise that invoice's products are
        // loaded into it.
        if (dataBean != null) {
            fragment.loadInvoiceProductList(dataBean);
        }
    }

    @Override
    public void openFragmentExistingInvoice() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_place, new FragmentExistingInvoice())
                .commit();
    }

    /**
     * Mode 0 hides both toolbar icons, 1 shows only add product, and 2 shows only clear. Any other
     * value leaves the visibility as it was. Each call looks the icons up again and replaces their
     * click listener, so only the newest handler runs. Both handlers open FragmentItemAdd with no
     * product and a tag that tells it which way it was opened.
     */
    @Override
    public void showIcon(int iconMode) {
        Log.d(TAG, "showIcon: " + iconMode);
        iconAddProduct = toolbar.findViewById(R.id.iconAddProduct);
        iconClear = toolbar.findViewById(R.id.iconClear);
        switch (iconMode) {
            case 0:
                iconAddProduct.setVisibility(View.GONE);
                iconClear.setVisibility(View.GONE);
                break;
            case 1:
                iconAddProduct.setVisibility(View.VISIBLE);
                iconClear.setVisibility(View.GONE);
                iconAddProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentItemAdd fragment = new FragmentItemAdd();
                        getSupportFragmentManager().beginTransaction().
                                replace(R.id.fragment_place, fragment).
                                commit();
                        fragment.setData(null, "FragmentAllProductList");

                    }
                });
                break;
            case 2:
                iconAddProduct.setVisibility(View.GONE);
                iconClear.setVisibility(View.VISIBLE);
                iconClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentItemAdd fragment = new FragmentItemAdd();
                        getSupportFragmentManager().beginTransaction().
                                replace(R.id.fragment_place, fragment).
                                commit();
                        fragment.setData(null, "SHOW_CLEAR");
                    }
                });
                break;
        }
    }

    @Override
    public void openFragmentCustomerList() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_place, new FragmentCustomerList())
                .commit();
    }

    @Override
    public void openFragmentRegisteredShops(String ExtarParam) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_place, new FragmentRegisteredShops())
                .commit();
    }

    @Override
    public void openFragmentShopRegistration(StoreByAdminIDPojo.DataBean dataBean) {
        FragmentShopRegistration fragment = new FragmentShopRegistration();
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fragment_place, fragment).
                commit();
        fragment.setData(dataBean);
    }

    //***********Internet Connectivity**********//
    private boolean isConnected = false;

    /**
     * Only a loss of connection reacts here, and each loss builds a new dialog. Regaining the
     * network does not close a dialog that is already showing.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        this.isConnected = isConnected;
        if (!isConnected) {

            showInternetDialog();
        }
    }

    /**
     * Replaced on every resume so that onPause unregisters the same instance that was registered.
     */
    private ConnectivityReceiver receiver;

    /**
     * A connectivity receiver is registered on every resume and released on pause, and the
     * application-level listener is pointed back at this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        // This action string equals ConnectivityManager.CONNECTIVITY_ACTION, which the system
        // broadcasts when network connectivity changes.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new ConnectivityReceiver();
        registerReceiver(receiver, intentFilter);
        MyApplication.getInstance().setConnectivityListener(MainActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    /**
     * A transparent, untitled dialog that cannot be cancelled, so only Exit or Retry can close it.
     */
    @SuppressLint("SetTextI18n")
    private void showInternetDialog() {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog_no_internet);

        Button btnExit, btnRetry;

        btnExit = dialog.findViewById(R.id.btnExit);
        btnRetry = dialog.findViewById(R.id.btnRetry);

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole process immediately, without finishing the activity stack first.
                System.exit(0);
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry closes the dialog only if both the detector and the last broadcast report
                // a connection. Otherwise it still closes the dialog but also starts
                // SplashActivity on top of this activity, which stays in the stack.
                if (connectionDetector.isConnectingToInternet() && isConnected) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }
}

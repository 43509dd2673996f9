/*
 * Holds one entry of a two-level side menu as public fields. ExpandableMenuAdapter treats
 * ParentMenu items as groups and attaches each ChildMenu item to the group whose MenuId equals its
 * ParentMenuId.
 */
package melnotra.radtechnosolutions.com.navigation;

import android.app.Activity;
import android.support.v4.app.Fragment;

import melnotra.radtechnosolutions.com.R;

public class LeftMenuItem {
    //Data members
    public Integer MenuId=0;
    public String MenuName="";
    public LeftMenuType MenuType=LeftMenuType.ParentMenu;
    /**
     * Drawable resource id that the adapter sets as the icon view's background.
     */
    public Integer MenuIcon= R.drawable.email;
    /**
     * Set by the caller and not derived from the list; it only chooses the group's up, down or
     * blank arrow.
     */
    public Boolean HasChildren=false;
    /**
     * The adapter calls equals on this value for child items, so a child needs a non-null
     * ParentMenuId.
     */
    public Integer ParentMenuId=0;
    public Activity ActivityToOpen=null;
    public Fragment FragmentToOpen=null;
    public Class aClass =null;

    //Parameterized constructor
    public LeftMenuItem(Integer menuId, String menuName, LeftMenuType menuType, Integer menuIcon, Boolean hasChildren,
                        Integer parentMenuId, Activity activityToOpen, Fragment fragmentToOpen, Class aClass) {
        MenuId = menuId;
        MenuName = menuName;
        MenuType = menuType;
        MenuIcon = menuIcon;
        HasChildren = hasChildren;
        ParentMenuId = parentMenuId;
        ActivityToOpen = activityToOpen;
        FragmentToOpen = fragmentToOpen;
        this.aClass = aClass;
    }
}

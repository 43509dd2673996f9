package melnotra.radtechnosolutions.com.navigation;

/*
* This enum marks the type of menu item can be parent or child
* */
enum LeftMenuType {
    ParentMenu,
    ChildMenu
}

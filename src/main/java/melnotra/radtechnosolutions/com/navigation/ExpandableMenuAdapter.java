package melnotra.radtechnosolutions.com.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import melnotra.radtechnosolutions.com.R;

/**
 * @description This class represents adapter for expandable listview
 * To change group view: Change from getGroupView Method
 * To change child view: Change from getChildView Method
 */
public class ExpandableMenuAdapter extends BaseExpandableListAdapter {

    Context context;
    ArrayList<LeftMenuItem> lstLeftMenus;

    //Constructor to initialize required information
    ExpandableMenuAdapter(Context context, ArrayList<LeftMenuItem> lstLeftMenus)
    {
        this.context=context;
        this.lstLeftMenus=lstLeftMenus;
    }

    @Override
    public int getGroupCount() {
        int iResult=0;
        for (LeftMenuItem menuItems: lstLeftMenus
                ) {
            if(menuItems.MenuType== LeftMenuType.ParentMenu){
                iResult++;
            }
        }
        return iResult;
    }

    //Get count of child items against group
    @Override
    public int getChildrenCount(int groupPosition) {
        int iResult=0;
        LeftMenuItem parentMenu=getGroup(groupPosition); //Get parent of child
        //Compare id of parent with list of items
        for (LeftMenuItem menuItems: lstLeftMenus
                ) {
            if(menuItems.MenuType== LeftMenuType.ChildMenu && menuItems.ParentMenuId.equals(parentMenu.MenuId)){
                iResult++;
            }
        }
        return iResult;
    }

    //Fetch group information based on group position
    @Override
    public LeftMenuItem getGroup(int groupPosition) {
        int itemNo = 0;
        int grpPosition = 0;
        LeftMenuItem parentMenu = null;

        //parse complete left menu for group items
        for (LeftMenuItem menuItems : lstLeftMenus
                ) {

            if (menuItems.MenuType == LeftMenuType.ParentMenu) {

                if (grpPosition == groupPosition) {
                    parentMenu = lstLeftMenus.get(itemNo);//set parent item
                    break;
                }
                grpPosition++;//Increment group counter
            }
            itemNo++;//increment counter
        }
        return parentMenu;
    }

    //Fetch child information based on group and child position
    //Compare group position to get specific child object of group
    @Override
    public LeftMenuItem getChild(int groupPosition, int childPosititon) {
        Integer itemNo = 0;
        Integer grpPosition = 0;
        Integer chldPosition = 0;
        LeftMenuItem parentMenu = null;
        boolean iStop=false;
        LeftMenuItem childMenu = null;

        //Fetch items from complete list
        for (LeftMenuItem menuItems : lstLeftMenus
                ) {

            if (parentMenu == null && menuItems.MenuType == LeftMenuType.ParentMenu) { //this item must be group
                if (grpPosition == groupPosition) {
                    parentMenu = lstLeftMenus.get(itemNo); //Set group object
                } else {
                    grpPosition++; //increment group counter if group position does not match
                }
            } else if (parentMenu != null && !iStop)
            { //this item must be child
                if(menuItems.MenuType == LeftMenuType.ChildMenu && parentMenu.MenuId.equals(menuItems.ParentMenuId))
                {
                    if (chldPosition == childPosititon) {
                        childMenu = lstLeftMenus.get(itemNo); //set child object
                        break;
                    } else {
                        chldPosition++;
                    }

                }
            }
            itemNo++;
        }
        return childMenu;
    }

    //Return child or group position as id
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //Return child or group position as id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /*
    * getGroupView gets view for group item
    * */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LeftMenuItem parentMenu=getGroup(groupPosition); //Get parent menu for current position

        if (convertView == null) { //check we need to inflate view or not
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//use layout inflator to get view for group
            convertView = infalInflater.inflate(R.layout.list_group, parent, false); //connect view with xml of list group
        }

        ImageView imgMenuIcon = null;
        TextView lblMenuName = null;
        ImageView imgExpandCollapse = null;

        if (convertView != null) { //Initialize required view for parent item
            imgMenuIcon = convertView.findViewById(R.id.imgMenuIcon);
            lblMenuName = convertView.findViewById(R.id.lblMenuName);
            imgExpandCollapse = convertView.findViewById(R.id.imgExpandCollapse);
        }

        if (imgExpandCollapse != null && parentMenu != null) { //If all requirements are satisfied
            if (parentMenu.HasChildren && isExpanded) {
                imgExpandCollapse.setBackgroundResource(R.drawable.up_arrow);

            } else if (parentMenu.HasChildren && !isExpanded) {
                imgExpandCollapse.setBackgroundResource(R.drawable.down_arrow);
            } else if (!parentMenu.HasChildren) {
                imgExpandCollapse.setBackgroundResource(R.drawable.img_no_icon);
            }
        }

        if (lblMenuName != null && parentMenu != null) { //If all requirements are satisfied
            lblMenuName.setText(parentMenu.MenuName);
        }

        if (imgMenuIcon != null && parentMenu != null) { //If all requirements are satisfied
            imgMenuIcon.setBackgroundResource(parentMenu.MenuIcon);
        }


        return convertView;
    }

    /*
    * getChildView gets view for child item
    * */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LeftMenuItem childMenu = getChild(groupPosition, childPosition); //Fetch child menu from current position

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        TextView lblMenuName = convertView.findViewById(R.id.lblMenuName);
        ImageView imgMenuIcon = convertView.findViewById(R.id.imgMenuIcon);
        if (lblMenuName != null && childMenu != null) {
            lblMenuName.setText(childMenu.MenuName);
        }

        if (imgMenuIcon != null && childMenu != null) {
            imgMenuIcon.setBackgroundResource(childMenu.MenuIcon);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

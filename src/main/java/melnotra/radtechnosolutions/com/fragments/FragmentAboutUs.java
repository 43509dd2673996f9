/*
 * Shows a static About Us screen: the layout's RecyclerView gets six fixed entries built from
 * string, drawable and color resources, and a text view gets the intro text, with nothing loaded
 * from the network. The host Activity must implement CommInterface; once the Activity is created
 * the fragment calls showIcon(0), and a back key press on its view sends the user to the main
 * fragment.
 */
package melnotra.radtechnosolutions.com.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.adapters.AboutUsAdapter;
import melnotra.radtechnosolutions.com.networking.ApiClient;
import melnotra.radtechnosolutions.com.networking.ApiInterface;
import melnotra.radtechnosolutions.com.pojos.AboutusPojo;
import melnotra.radtechnosolutions.com.sessions.SessionManager;

public class FragmentAboutUs extends Fragment {

    View mainView;
    ArrayList<AboutusPojo> aboutusPojoArrayList;
    AboutUsAdapter adapter;
    CommInterface commInterface;
    ApiInterface apiInterface;
    Context mContext;
    SessionManager sessionManager;

    TextView tv_title,tv_Content;
    LinearLayout layoutNoRecFound;
    RecyclerView recyclerAbout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // findControls reads views from mainView, so mainView has to be assigned first.
        mainView = inflater.inflate(R.layout.fragment_about_us, container, false);
        findControls();

        return mainView;
    }

    private void findControls() {

        // Every step below depends on this context, so it is set before anything else.
        mContext = getActivity();
        getActivity().setTitle("About Us");
        commInterface = (CommInterface) mContext;
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        tv_title = mainView.findViewById(R.id.tv_title);
        tv_Content = mainView.findViewById(R.id.tv_Content);
        recyclerAbout = mainView.findViewById(R.id.recyclerAbout);
        layoutNoRecFound = mainView.findViewById(R.id.layoutNoRecFound);
        sessionManager = new SessionManager(mContext);


        // Ids run 1 to 6; entries 5 and 6 reuse the about1 and about2 colors.
        aboutusPojoArrayList = new ArrayList<>();

        aboutusPojoArrayList.add(new AboutusPojo(1,mContext.getResources().getString(R.string.about1),R.drawable.about_mobile,R.color.about1));
        aboutusPojoArrayList.add(new AboutusPojo(2,mContext.getResources().getString(R.string.about2),R.drawable.about_design,R.color.about2));
        aboutusPojoArrayList.add(new AboutusPojo(3,mContext.getResources().getString(R.string.about3),R.drawable.about_software,R.color.about3));
        aboutusPojoArrayList.add(new AboutusPojo(4,mContext.getResources().getString(R.string.about4),R.drawable.about_web,R.color.about4));
        aboutusPojoArrayList.add(new AboutusPojo(5,mContext.getResources().getString(R.string.about5),R.drawable.about_digital_market,R.color.about1));
        aboutusPojoArrayList.add(new AboutusPojo(6,mContext.getResources().getString(R.string.about6),R.drawable.about_scraping,R.color.about2));


        adapter = new AboutUsAdapter(mContext,aboutusPojoArrayList);

        recyclerAbout.setAdapter(adapter);
        recyclerAbout.setLayoutManager(new LinearLayoutManager(mContext));
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // it can skip re-measuring itself.
        recyclerAbout.setHasFixedSize(true);

        tv_Content.setText(mContext.getResources().getString(R.string.about));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // commInterface is already set here because onCreateView, and so findControls, runs before
        // onActivityCreated.
        commInterface.showIcon(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable in touch mode and hold focus, or its OnKeyListener never
        // receives the back key.
        getView().setFocusableInTouchMode(true);

        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the ACTION_UP event of back is handled, so one press navigates once;
                // returning true keeps the Activity's default back handling from running.
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {

                    commInterface.openFragmentMain();
                    return true;
                }
                return false;
            }
        });
    }
}

/*
 * Builds a screen of option entries shown in three-column grids from option lists that were saved
 * earlier as JSON strings in shared preferences. onCreateView inflates the layout and hides every
 * grid. It then reads the stored strings and parses each one into ExploreNewModel items. After
 * that it shows only the sections whose list ended up non-empty, sizes those grids by item count,
 * and tells the adapters to redraw. Two preference flags add fixed entries alongside the parsed
 * ones. Before any of this, checkmembertId copies the stored resident id into the artistIdProfile
 * key, writing -1 when none is stored.
 */
package in.shopview.smartsavanaguard.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import in.shopview.smartsavanaguard.R;
import in.shopview.smartsavanaguard.adapters.ExplorNeweAdapter;
import in.shopview.smartsavanaguard.models.ExploreNewModel;
import in.shopview.smartsavanaguard.models.User;
import in.shopview.smartsavanaguard.utilities.GlobalMethods;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that keeps parallel sets of fields, one adapter, list, grid manager, RecyclerView and
 * header layout per section. A section's adapter is built over its list before that list is
 * filled, so the code relies on notifyDataSetChanged at the end of onCreateView to bring later
 * additions onto the screen.
 */
public class ExploreNewFragment extends Fragment {
    /**
     * One adapter per section, each constructed in onCreateView over the exploreItemList field of
     * the same section.
     */
    private ExplorNeweAdapter exploreAdapteraso, exploreAdaptergatein,exploreAdaptergateout,exploreAdapteradmin,exploreAdaptermycampus,exploreAdaptermyflat,exploreAdaptermytower,exploreAdapterparkin;
    /**
     * exploreItemListaso collects every parsed option group plus the Day Report entry, and
     * exploreItemListgateout is where the Duty Out entry goes.
     */
    private ArrayList<ExploreNewModel> exploreItemListaso,exploreItemListgatein,exploreItemListgateout,adminlist,gateinlist,gateoutlist;
    private ArrayList<ExploreNewModel> exploreItemListadmin,exploreItemListmycamp,exploreItemListmyflat,exploreItemListmytower,exploreItemListparkin;
    private String userType;
    private String fulladdress;
    private String addressid;
    private String mobilenumber;
    private String family_id;
    private String residentId;
   /**
    * Header containers, one per section; onCreateView sets one VISIBLE only when the matching list
    * holds at least one item.
    */
   private LinearLayout linearLayoutaso,linearLayoutgatein,linearLayoutgateout,linearLayoutadmin,linearLayoutcampus,linearLayoutmyflat,linearLayoutmytower,linearLayoutparkin;
    LinearLayout shopmore;
    private String societyid;
    private String societyName;
    private String admin_user_id;
    private String staff_type;
    private String staff_id;
    private ArrayList<ExploreNewModel> asolist,mycampuslist,myflatlist,mytowerlist,parkinlist;
    /**
     * Set to GONE right after lookup and set VISIBLE again only once their lists are known to be
     * non-empty.
     */
    private RecyclerView recyclerViewaso,recyclerViewgatein,recyclerViewgateout,recyclerViewadmin,recyclerViewmycampus,recyclerViewmyflat,recyclerViewmytower,recyclerViewparkin;
    /**
     * All are built with three columns, which is why the height steps further down are spaced
     * every three items.
     */
    private GridLayoutManager gridLayoutManageraso,gridLayoutManagergatein,gridLayoutManagergateout,gridLayoutManageradmin,gridLayoutManagermycampus,gridLayoutManagermyflat,gridLayoutManagermytower,gridLayoutManagerparkin;
    LottieAnimationView lottieView;
    /**
     * Hidden five seconds after the view is created; the other animation view is only looked up.
     */
    LottieAnimationView lottieView2;
    ScrollView scrooll;
    AppCompatButton knowmoreclickbtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because a Fragment returns its view and the
        // FragmentManager attaches it to container.
        View view = inflater.inflate(R.layout.activity_explore_new_fragment, container, false);
        linearLayoutaso=view.findViewById(R.id.linearlayoutASO);
        linearLayoutgatein=view.findViewById(R.id.linearlayoutGATEIN);
        linearLayoutgateout=view.findViewById(R.id.linearlayoutGATEOUT);
        linearLayoutadmin=view.findViewById(R.id.linearlayoutadmin);
        linearLayoutcampus=view.findViewById(R.id.linearlayoutmycampus);
        linearLayoutmyflat=view.findViewById(R.id.linearlayoutmyflat);
        knowmoreclickbtn=view.findViewById(R.id.knowmore);
        linearLayoutmytower=view.findViewById(R.id.linearlayoutmytower);
        linearLayoutparkin=view.findViewById(R.id.linearlayoutparkin);
        shopmore=view.findViewById(R.id.shopmore);
        scrooll=view.findViewById(R.id.scrooll);
        lottieView=view.findViewById(R.id.lottifi);
        lottieView2=view.findViewById(R.id.lottifi2);




        // Formats today's date as day-month-year only for the log line below; the result is not
        // stored anywhere.
        CharSequence cs = DateFormat.format("dd-MM-yyyy", new Date());
        Log.e("TAG", "onCreate: "+cs );

        knowmoreclickbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Handler() with no argument binds to the calling thread's Looper, the main thread during
        // onCreateView, so the hide runs on the UI thread 5000 ms later.
        new Handler().postDelayed(() -> {
            lottieView2.setVisibility(View.GONE);
        }, 5000);

        recyclerViewaso = view.findViewById(R.id.recyclerViewASO);
        recyclerViewgatein=view.findViewById(R.id.recyclerViewgatein);
        recyclerViewgateout=view.findViewById(R.id.recyclerViewGATEOUT);
        recyclerViewadmin=view.findViewById(R.id.recyclerViewoneadmin);
        recyclerViewmycampus=view.findViewById(R.id.recyclerViewmycampus);
        recyclerViewmyflat=view.findViewById(R.id.recyclerViewmyflat);
        recyclerViewmytower=view.findViewById(R.id.recyclerViewmytower);
        recyclerViewparkin=view.findViewById(R.id.recyclerViewoneparkin);

        // Every grid starts hidden; the visibility block after parsing turns back on only those
        // whose list has items, so a section with no options never shows an empty grid.
        recyclerViewmycampus.setVisibility(View.GONE);


        recyclerViewadmin.setVisibility(View.GONE);
        // With nested scrolling off, the enclosing scroll container handles drags over this grid
        // instead of the grid taking them.
        recyclerViewadmin.setNestedScrollingEnabled(false);



        recyclerViewgatein.setVisibility(View.GONE);
        recyclerViewgateout.setVisibility(View.GONE);
        recyclerViewparkin.setVisibility(View.GONE);
        recyclerViewaso.setVisibility(View.GONE);

        recyclerViewmytower.setVisibility(View.GONE);
        recyclerViewmyflat.setVisibility(View.GONE);





        mobilenumber = GlobalMethods.getCustomerField(getActivity(), User.MOBILE);
        // Runs before the residentId field is loaded further down, so the method reads the
        // resident id from preferences itself rather than from the field.
        checkmembertId(mobilenumber);
        exploreItemListaso = new ArrayList<>();
        exploreItemListgatein = new ArrayList<>();
        exploreItemListgateout = new ArrayList<>();
        exploreItemListadmin = new ArrayList<>();
        exploreItemListmycamp = new ArrayList<>();
        exploreItemListmyflat = new ArrayList<>();
        exploreItemListmytower = new ArrayList<>();
        exploreItemListparkin = new ArrayList<>();

        // Three columns per grid means n items need ceil(n/3) rows; for example, 7 items fill 3
        // rows and 3 items fit in 1.
        gridLayoutManageraso = new GridLayoutManager(getActivity(), 3);
        gridLayoutManagergatein = new GridLayoutManager(getActivity(), 3);
        gridLayoutManagergateout = new GridLayoutManager(getActivity(), 3);
        gridLayoutManageradmin = new GridLayoutManager(getActivity(), 3);
        gridLayoutManagermycampus = new GridLayoutManager(getActivity(), 3);
        gridLayoutManagermyflat = new GridLayoutManager(getActivity(), 3);
        gridLayoutManagermytower = new GridLayoutManager(getActivity(), 3);
        gridLayoutManagerparkin = new GridLayoutManager(getActivity(), 3);

        exploreAdapteraso = new ExplorNeweAdapter(getActivity(), exploreItemListaso);
        userType = GlobalMethods.getFromSharedPreferences(getActivity(), "userType");
        userType = GlobalMethods.getFromSharedPreferences(getActivity(), "userType");
        fulladdress = GlobalMethods.getFromSharedPreferences(getActivity(), "full_address");
        addressid = GlobalMethods.getFromSharedPreferences(getActivity(), "address_id");
        societyName = GlobalMethods.getFromSharedPreferences(getActivity(), "societyName");
        societyid = GlobalMethods.getFromSharedPreferences(getActivity(), "societyid");
        residentId = GlobalMethods.getFromSharedPreferences(getActivity(), "residentId");
        admin_user_id = GlobalMethods.getFromSharedPreferences(getActivity(), "admin_user_id");
        family_id = GlobalMethods.getFromSharedPreferences(getActivity(), "family_id");
        staff_id = GlobalMethods.getFromSharedPreferences(getActivity(), "staff_id");
        staff_type = GlobalMethods.getFromSharedPreferences(getActivity(), "staff_type");
        exploreAdapteradmin = new ExplorNeweAdapter(getActivity(), exploreItemListadmin);
        exploreAdaptermycampus = new ExplorNeweAdapter(getActivity(), exploreItemListmycamp);
        exploreAdaptergatein = new ExplorNeweAdapter(getActivity(), exploreItemListgatein);
        exploreAdaptergateout = new ExplorNeweAdapter(getActivity(), exploreItemListgateout);
        exploreAdaptermyflat = new ExplorNeweAdapter(getActivity(), exploreItemListmyflat);
        exploreAdaptermytower= new ExplorNeweAdapter(getActivity(), exploreItemListmytower);
        exploreAdapterparkin= new ExplorNeweAdapter(getActivity(), exploreItemListparkin);
        // Adapters are attached while their lists are still empty; the notifyDataSetChanged calls
        // at the end make them pick up what parsing adds.
        recyclerViewaso.setAdapter(exploreAdapteraso);
        recyclerViewgatein.setAdapter(exploreAdaptergatein);
        recyclerViewgateout.setAdapter(exploreAdaptergateout);
        recyclerViewadmin.setAdapter(exploreAdapteradmin);
        recyclerViewmycampus.setAdapter(exploreAdaptermycampus);
        recyclerViewmyflat.setAdapter(exploreAdaptermyflat);
        recyclerViewmytower.setAdapter(exploreAdaptermytower);
        recyclerViewparkin.setAdapter(exploreAdapterparkin);

        recyclerViewaso.setLayoutManager(gridLayoutManageraso);
        recyclerViewgatein.setLayoutManager(gridLayoutManagergatein);
        recyclerViewgateout.setLayoutManager(gridLayoutManagergateout);
        recyclerViewadmin.setLayoutManager(gridLayoutManageradmin);
        recyclerViewmycampus.setLayoutManager(gridLayoutManagermycampus);
        recyclerViewmyflat.setLayoutManager(gridLayoutManagermyflat);
        recyclerViewmytower.setLayoutManager(gridLayoutManagermytower);
        recyclerViewparkin.setLayoutManager(gridLayoutManagerparkin);

        // Each key is expected to hold a JSON array string of objects with id, title and
        // option_type. Any value that does not parse as a JSON array makes the matching block
        // below throw before the loop, so that group adds nothing.
        String ASOoption = GlobalMethods.getFromSharedPreferences(getActivity(),"ASOoption");
        String GateInoption = GlobalMethods.getFromSharedPreferences(getActivity(),"GateInoption");
        String gateouttoption = GlobalMethods.getFromSharedPreferences(getActivity(),"gateouttoption");
        String myadminnoption = GlobalMethods.getFromSharedPreferences(getActivity(),"myadminnoption");
        String mycampussoption = GlobalMethods.getFromSharedPreferences(getActivity(),"mycampussoption");
        String myflatoption = GlobalMethods.getFromSharedPreferences(getActivity(),"myflatoption");
        String mytoweroption = GlobalMethods.getFromSharedPreferences(getActivity(),"mytoweroption");
        String parkingoption = GlobalMethods.getFromSharedPreferences(getActivity(),"Parkingoption");

        // All option groups are shown together in the ASO list
        try {
            // Groups are appended in a fixed order: tower, flat, ASO, gate-in, gate-out, admin,
            // campus, parking, and Day Report last if it is added. The grid shows items in list
            // order. Each group has its own try, so a failure in one still lets the following
            // groups load.
            JSONArray jsonArray = new JSONArray(mytoweroption);

            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject and getString throw JSONException when an element is not an object
                // or a key is missing. The catch then ends this group at that element, keeping the
                // items already added and skipping the rest.
                JSONObject jsobobject = jsonArray.getJSONObject(i);
                ExploreNewModel exploreItem = new ExploreNewModel();
                exploreItem.setId(jsobobject.getString("id"));
                exploreItem.setTitle(jsobobject.getString("title"));
                exploreItem.setOption_type(jsobobject.getString("option_type"));
                exploreItemListaso.add(exploreItem);
            }
        }
        catch (Exception e)
        {

        }
        try {
            // Same element shape as the tower block; flat options land in the combined list, not
            // in exploreItemListmyflat.
            JSONArray jsonArray = new JSONArray(myflatoption);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsobobject = jsonArray.getJSONObject(i);
                ExploreNewModel exploreItem = new ExploreNewModel();
                exploreItem.setId(jsobobject.getString("id"));
                exploreItem.setTitle(jsobobject.getString("title"));
               exploreItem.setOption_type(jsobobject.getString("option_type"));
                exploreItemListaso.add(exploreItem);
            }
        }
        catch (Exception e)
        {

        }
        try {
            JSONArray jsonArray = new JSONArray(ASOoption);

            for (int i = 0; i < jsonArray.length(); i++) {
              // Logs each raw element before it is parsed, so a malformed entry shows up in the
              // log just before the parse stops.
              Log.e("TAG", "onCreateView: "+jsonArray.get(i) );
                JSONObject jsobobject = jsonArray.getJSONObject(i);
                ExploreNewModel exploreItem = new ExploreNewModel();

                exploreItem.setId(jsobobject.getString("id"));
                exploreItem.setTitle(jsobobject.getString("title"));
                exploreItem.setOption_type(jsobobject.getString("option_type"));

             exploreItemListaso.add(exploreItem);
            }
        }
        catch (Exception e)
        {

        }

        try {
            // Gate-in options also go into the combined list, so exploreItemListgatein gets
            // nothing from this block.
            JSONArray jsonArray = new JSONArray(GateInoption);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsobobject = jsonArray.getJSONObject(i);
                ExploreNewModel exploreItem = new ExploreNewModel();
                exploreItem.setId(jsobobject.getString("id"));
                exploreItem.setTitle(jsobobject.getString("title"));
                exploreItem.setOption_type(jsobobject.getString("option_type"));
                exploreItemListaso.add(exploreItem);
            }
        }
        catch (Exception e)
        {

        }
        try {
            JSONArray jsonArray = new JSONArray(gateouttoption);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsobobject = jsonArray.getJSONObject(i);
                ExploreNewModel exploreItem = new ExploreNewModel();
                exploreItem.setId(jsobobject.getString("id"));
                // The setter order differs from the other blocks but changes nothing, since all
                // three fields are set before the item is added.
                exploreItem.setOption_type(jsobobject.getString("option_type"));
                exploreItem.setTitle(jsobobject.getString("title"));
                exploreItemListaso.add(exploreItem);
            }
        }
        catch (Exception e)
        {

        }
        try {
            // Admin options are appended to the combined list like the others.
            JSONArray jsonArray = new JSONArray(myadminnoption);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsobobject = jsonArray.getJSONObject(i);
                ExploreNewModel exploreItem = new ExploreNewModel();
                exploreItem.setId(jsobobject.getString("id"));
                exploreItem.setTitle(jsobobject.getString("title"));
                exploreItem.setOption_type(jsobobject.getString("option_type"));
                exploreItemListaso.add(exploreItem);
            }
        }
        catch (Exception e)
        {

        }
        try {
            JSONArray jsonArray = new JSONArray(mycampussoption);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsobobject = jsonArray.getJSONObject(i);
                ExploreNewModel exploreItem = new ExploreNewModel();
                exploreItem.setId(jsobobject.getString("id"));
                exploreItem.setTitle(jsobobject.getString("title"));
                exploreItem.setOption_type(jsobobject.getString("option_type"));
                // Only campus options with option_type "1" carry an icon name and a web page path,
                // and both keys must exist for such an element. Otherwise getString throws before
                // add, and that element plus every later one in the group is lost. Elements of any
                // other type are added without these two fields.
                if(jsobobject.getString("option_type").equalsIgnoreCase("1"))
                {
                    exploreItem.setCounticonname(jsobobject.getString("option_icon"));
                    exploreItem.setOption_typeweblink(jsobobject.getString("web_page_path"));
                }
                exploreItemListaso.add(exploreItem);
            }
        }
        catch (Exception e)
        {

        }
        try {
            // The preference key here starts with a capital P, unlike its local variable, so the
            // stored key must match that spelling exactly.
            JSONArray jsonArray = new JSONArray(parkingoption);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsobobject = jsonArray.getJSONObject(i);
                ExploreNewModel exploreItem = new ExploreNewModel();
                exploreItem.setId(jsobobject.getString("id"));
                exploreItem.setTitle(jsobobject.getString("title"));
                exploreItem.setOption_type(jsobobject.getString("option_type"));
                exploreItemListaso.add(exploreItem);
            }
        }
        catch (Exception e)
        {

        }

        // Any non-empty guard_aso_flag, whatever its value, adds a fixed Duty Out entry with id
        // 555 and option_type 0. It goes to the gate-out list rather than the combined list, so it
        // appears in its own section.
        if (!GlobalMethods.getFromSharedPreferences(getActivity(),"guard_aso_flag").equalsIgnoreCase(""))
            {
                ExploreNewModel exploreItemdutyout = new ExploreNewModel();
                exploreItemdutyout.setId("555");
                exploreItemdutyout.setOption_type("0");
                exploreItemdutyout.setTitle("Duty Out");
                exploreItemListgateout.add(exploreItemdutyout);
            }

        // Only the value 1 adds Day Report with id 47 and option_type 0. It is appended after all
        // parsed groups, so it is the last item in the combined grid.
        if(GlobalMethods.getFromSharedPreferences(getActivity(),"supervisor_flag").equalsIgnoreCase("1" )){

            ExploreNewModel exploreItemdayreport = new ExploreNewModel();
            exploreItemdayreport.setId("47");
            exploreItemdayreport.setOption_type("0");
            exploreItemdayreport.setTitle("Day Report");
            exploreItemListaso.add(exploreItemdayreport);
        }

        // Header and grid are made visible as a pair; a list left empty keeps its grid at the GONE
        // set earlier and its header untouched.
        if (!exploreItemListaso.isEmpty()) {
            recyclerViewaso.setVisibility(View.VISIBLE);
            linearLayoutaso.setVisibility(View.VISIBLE);
        }
        if (!exploreItemListmycamp.isEmpty()) {
            recyclerViewmycampus.setVisibility(View.VISIBLE);
            linearLayoutcampus.setVisibility(View.VISIBLE);
        }
        if (!exploreItemListadmin.isEmpty()) {
            recyclerViewadmin.setVisibility(View.VISIBLE);
            linearLayoutadmin.setVisibility(View.VISIBLE);
        }

       if (!exploreItemListgatein.isEmpty()) {
            recyclerViewgatein.setVisibility(View.VISIBLE);
            linearLayoutgatein.setVisibility(View.VISIBLE);

        }

       // The gate-out section appears only when the Duty Out entry was added above, since no
       // parsed group feeds this list.
       if (!exploreItemListgateout.isEmpty()) {
            recyclerViewgateout.setVisibility(View.VISIBLE);

            linearLayoutgateout.setVisibility(View.VISIBLE);
        }

        if (!exploreItemListmyflat.isEmpty()) {
            recyclerViewmyflat.setVisibility(View.VISIBLE);
            linearLayoutmyflat.setVisibility(View.VISIBLE);
        }
        if (!exploreItemListmytower.isEmpty()) {
            recyclerViewmytower.setVisibility(View.VISIBLE);
            linearLayoutmytower.setVisibility(View.VISIBLE);
        }
        if (!exploreItemListparkin.isEmpty()) {
            recyclerViewparkin.setVisibility(View.VISIBLE);
            linearLayoutparkin.setVisibility(View.VISIBLE);
        }

        // Logs the flat-section count used by the first height check below.
        Log.e("TAG", "onCreateView: "+exploreItemListmyflat.size() );

        // Grow each grid's fixed height as its item count passes each row threshold
        if (exploreItemListmyflat.size() > 3) {
            // params.height is set in raw pixels. Each later, larger threshold for the same list
            // overwrites this value, so the final height is the one for the highest threshold the
            // list passes.
            ViewGroup.LayoutParams params = recyclerViewmyflat.getLayoutParams();
            int initialHeightInPixels = 750;
            params.height = initialHeightInPixels;
            recyclerViewmyflat.setLayoutParams(params);
        }

        if (exploreItemListadmin.size() > 3) {
            Log.e("TAG", "size(): "+ exploreItemListadmin.size() );
            ViewGroup.LayoutParams params = recyclerViewadmin.getLayoutParams();
            int initialHeightInPixels = 750;
            params.height = initialHeightInPixels;
            recyclerViewadmin.setLayoutParams(params);
        }

        // Trace for the combined list with 14 items: the >3 check sets 750, >6 sets 1250, >9 sets
        // 1350, >12 sets 1550, and >15 fails, leaving 1550 for its 5 rows. Lists of 3 or fewer
        // items keep the height from the layout file.
        if (exploreItemListaso.size() > 3) {
            ViewGroup.LayoutParams params = recyclerViewaso.getLayoutParams();
            int initialHeightInPixels = 750;
            params.height = initialHeightInPixels;
            recyclerViewaso.setLayoutParams(params);
        }

        if (exploreItemListgatein.size() > 3) {
            ViewGroup.LayoutParams params = recyclerViewgatein.getLayoutParams();
            int initialHeightInPixels = 750;
            params.height = initialHeightInPixels;
            recyclerViewgatein.setLayoutParams(params);
        }
        if (exploreItemListmycamp.size() > 3) {
            ViewGroup.LayoutParams params = recyclerViewmycampus.getLayoutParams();
            int initialHeightInPixels = 750;
            params.height = initialHeightInPixels;
            recyclerViewmycampus.setLayoutParams(params);
        }
        if (exploreItemListmytower.size() > 3) {
            ViewGroup.LayoutParams params = recyclerViewmytower.getLayoutParams();
            int initialHeightInPixels = 750;
            params.height = initialHeightInPixels;
            recyclerViewmytower.setLayoutParams(params);
        }
        if (exploreItemListparkin.size() > 3) {
            ViewGroup.LayoutParams params = recyclerViewparkin.getLayoutParams();
            int initialHeightInPixels = 750;
            params.height = initialHeightInPixels;
            recyclerViewparkin.setLayoutParams(params);
        }

        if (exploreItemListgateout.size() > 3) {
            ViewGroup.LayoutParams params = recyclerViewgateout.getLayoutParams();
            int initialHeightInPixels = 750;
            params.height = initialHeightInPixels;
            recyclerViewgateout.setLayoutParams(params);
        }
        // The >6 blocks must run after the >3 blocks. A 7-item list first gets 750 and is then
        // raised to 1250; swapping the two groups would leave it at 750.
        if (exploreItemListmyflat.size() > 6) {
            ViewGroup.LayoutParams params = recyclerViewmyflat.getLayoutParams();
            int initialHeightInPixels = 1250;
            params.height = initialHeightInPixels;
            recyclerViewmyflat.setLayoutParams(params);
        }

        if (exploreItemListadmin.size() > 6) {
            Log.e("TAG", "size(): "+ exploreItemListadmin.size() );
            ViewGroup.LayoutParams params = recyclerViewadmin.getLayoutParams();
            int initialHeightInPixels = 1250;
            params.height = initialHeightInPixels;
            recyclerViewadmin.setLayoutParams(params);
        }
        if (exploreItemListaso.size() > 6) {
            ViewGroup.LayoutParams params = recyclerViewaso.getLayoutParams();
            int initialHeightInPixels = 1250;
            params.height = initialHeightInPixels;
            recyclerViewaso.setLayoutParams(params);
        }

        if (exploreItemListgatein.size() > 6) {
            ViewGroup.LayoutParams params = recyclerViewgatein.getLayoutParams();
            int initialHeightInPixels = 1250;
            params.height = initialHeightInPixels;
            recyclerViewgatein.setLayoutParams(params);
        }

        if (exploreItemListmycamp.size() > 6) {
            ViewGroup.LayoutParams params = recyclerViewmycampus.getLayoutParams();
            int initialHeightInPixels = 1250;
            params.height = initialHeightInPixels;
            recyclerViewmycampus.setLayoutParams(params);
        }

        if (exploreItemListmytower.size() > 6) {
            ViewGroup.LayoutParams params = recyclerViewmytower.getLayoutParams();
            int initialHeightInPixels = 1250;
            params.height = initialHeightInPixels;
            recyclerViewmytower.setLayoutParams(params);
        }

        if (exploreItemListparkin.size() > 6) {
            ViewGroup.LayoutParams params = recyclerViewparkin.getLayoutParams();
            int initialHeightInPixels = 1250;
            params.height = initialHeightInPixels;
            recyclerViewparkin.setLayoutParams(params);
        }

        if (exploreItemListgateout.size() > 6) {
            ViewGroup.LayoutParams params = recyclerViewgateout.getLayoutParams();
            int initialHeightInPixels = 1250;
            params.height = initialHeightInPixels;
            recyclerViewgateout.setLayoutParams(params);
        }

        // The >9 blocks come last for each list, so 10 or more items end at 1350 after passing
        // through 750 and 1250.
        if (exploreItemListmyflat.size() > 9) {
            ViewGroup.LayoutParams params = recyclerViewmyflat.getLayoutParams();
            int initialHeightInPixels = 1350;
            params.height = initialHeightInPixels;
            recyclerViewmyflat.setLayoutParams(params);
        }

        if (exploreItemListadmin.size() > 9) {
            Log.e("TAG", "size(): "+ exploreItemListadmin.size() );
            ViewGroup.LayoutParams params = recyclerViewadmin.getLayoutParams();
            int initialHeightInPixels = 1350;
            params.height = initialHeightInPixels;
            recyclerViewadmin.setLayoutParams(params);
        }
        // Only the combined list has steps past 9 items; every other list tops out at 1350 however
        // long it grows.
        if (exploreItemListaso.size() > 9) {
            ViewGroup.LayoutParams params = recyclerViewaso.getLayoutParams();
            int initialHeightInPixels = 1350;
            params.height = initialHeightInPixels;
            recyclerViewaso.setLayoutParams(params);
        }
        // Adds 200 px per extra row above 9 items: 13 to 15 items get 1550, 16 to 18 get 1750, and
        // 19 or more get 1950, with no growth beyond that.
        if (exploreItemListaso.size() > 12) {
            ViewGroup.LayoutParams params = recyclerViewaso.getLayoutParams();
            int initialHeightInPixels = 1550;
            params.height = initialHeightInPixels;
            recyclerViewaso.setLayoutParams(params);
        }
        if (exploreItemListaso.size() > 15) {
            ViewGroup.LayoutParams params = recyclerViewaso.getLayoutParams();
            int initialHeightInPixels = 1750;
            params.height = initialHeightInPixels;
            recyclerViewaso.setLayoutParams(params);
        }
        if (exploreItemListaso.size() > 18) {
            ViewGroup.LayoutParams params = recyclerViewaso.getLayoutParams();
            int initialHeightInPixels = 1950;
            params.height = initialHeightInPixels;
            recyclerViewaso.setLayoutParams(params);
        }
        // Gate-in and the remaining sections stop here at 1350; a list of 30 items would still be
        // squeezed into that height.
        if (exploreItemListgatein.size() > 9) {
            ViewGroup.LayoutParams params = recyclerViewgatein.getLayoutParams();
            int initialHeightInPixels = 1350;
            params.height = initialHeightInPixels;
            recyclerViewgatein.setLayoutParams(params);
        }

        if (exploreItemListmycamp.size() > 9) {
            ViewGroup.LayoutParams params = recyclerViewmycampus.getLayoutParams();
            int initialHeightInPixels = 1350;
            params.height = initialHeightInPixels;
            recyclerViewmycampus.setLayoutParams(params);
        }

        if (exploreItemListmytower.size() > 9) {
            ViewGroup.LayoutParams params = recyclerViewmytower.getLayoutParams();
            int initialHeightInPixels = 1350;
            params.height = initialHeightInPixels;
            recyclerViewmytower.setLayoutParams(params);
        }

        if (exploreItemListparkin.size() > 9) {
            ViewGroup.LayoutParams params = recyclerViewparkin.getLayoutParams();
            int initialHeightInPixels = 1350;
            params.height = initialHeightInPixels;
            recyclerViewparkin.setLayoutParams(params);
        }

        if (exploreItemListgateout.size() > 9) {
            ViewGroup.LayoutParams params = recyclerViewgateout.getLayoutParams();
            int initialHeightInPixels = 1350;
            params.height = initialHeightInPixels;
            recyclerViewgateout.setLayoutParams(params);
        }


        // Runs after all lists are filled and heights are set, so each adapter redraws with its
        // final data in one pass.
        exploreAdapteraso.notifyDataSetChanged();
        exploreAdaptermycampus.notifyDataSetChanged();
       exploreAdaptergateout.notifyDataSetChanged();
        exploreAdaptergateout.notifyDataSetChanged();
        exploreAdapterparkin.notifyDataSetChanged();
        exploreAdapteradmin.notifyDataSetChanged();
        exploreAdaptermyflat.notifyDataSetChanged();
         exploreAdaptermytower.notifyDataSetChanged();


        // The returned view already holds final visibility and heights; only the delayed hide of
        // lottieView2 is still pending.
        return view;
    }
    /**
     * Stores the resident id under artistIdProfile, or -1 when the stored resident id is empty.
     */
    private void checkmembertId(String mobilenumber) {

        try {
            // Writes -1 first, so if the read or comparison below throws, the key still holds -1
            // instead of a value left from an earlier call.
            GlobalMethods.saveValueInSharedPreferences(getContext(), "artistIdProfile", "-1");
            // The local residentId shadows the field of the same name, which is not yet loaded on
            // this call because onCreateView reads it afterward.
            String residentId=GlobalMethods.getFromSharedPreferences(getActivity(),"residentId");
            // Only an empty string selects the -1 branch; any other value, even one of just
            // spaces, is copied as is.
            if(!residentId.equalsIgnoreCase("")) {
                GlobalMethods.saveValueInSharedPreferences(getContext(), "artistIdProfile", residentId);
            }
            else
            {
                GlobalMethods.saveValueInSharedPreferences(getContext(), "artistIdProfile","-1");
            }
        }
        catch (Exception e)
        {
            // Failures are only printed, so the method returns normally and onCreateView goes on
            // building the grids.
            e.printStackTrace();
        }
    }
}

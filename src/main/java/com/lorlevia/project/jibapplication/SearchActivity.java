/*
 * Collects search filters (a keyword, a zone, a restaurant and a min/max range from a slider) and
 * sends them as string extras to ResultActivity. On create it fetches the zone list with Ion and
 * fills the spinner once the list arrives. Each spinner selection reloads the restaurant list for
 * that zone and resets the chosen restaurant to "0". Tapping the restaurant label passes the
 * current list to SelectRestaurantActivity, and the picked model comes back through
 * onActivityResult. The filter fields are shared by all these callbacks, and the search button
 * reads them only when it is pressed.
 */
package com.lorlevia.project.jibapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlevia.project.jibapplication.php.LinkUrl;
import com.lorlevia.project.jibapplication.php.RestaurantModel;
import com.lorlevia.project.jibapplication.php.ZoneModel;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import io.apptik.widget.MultiSlider;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class SearchActivity extends AppCompatActivity {

    private MultiSlider range_slider;
    private Button btnSearch;
    private Spinner spnZone;
    private TextView tvKeyword, tvMin, tvMax, tvRestaurant;

    /**
     * Request code that links the SelectRestaurantActivity launch to its reply in
     * onActivityResult.
     */
    private static final int SELECT_RESTAURANT = 101;

    /**
     * Loading dialog; each showProgress call creates a new one, and hideProgress dismisses it.
     */
    private ProgressDialog pd;

    /**
     * Filter values sent to ResultActivity, all as strings. "0" is the zone value for the
     * spinner's first row and the restaurant value after every zone change. min and max start at
     * the slider's bounds, 10 and 10000.
     */
    String keyword = "", zone = "0", restaurant = "0", max = "10000", min = "10";

    /**
     * Restaurants of the currently selected zone. It is null until the first loadRestaurant
     * request succeeds, then replaced on each later success.
     */
    private ArrayList<RestaurantModel> restaurantList;
    /**
     * Zones from the server; spinner row i maps to zoneList entry i-1 because row 0 is an extra
     * leading item.
     */
    private List<ZoneModel> zoneList;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        ImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSearch = findViewById(R.id.btnSearch);
        spnZone = findViewById(R.id.zone);
        tvKeyword = findViewById(R.id.tvKeyword);
        tvMin = findViewById(R.id.tv_min);
        tvMax= findViewById(R.id.tv_max);
        range_slider = findViewById(R.id.range_slider);

        // These bounds match the initial min and max field values, so the fields are right even if
        // the thumbs are never moved.
        range_slider.setMax(10000, true);
        range_slider.setMin(10, true);
        range_slider.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                // Thumb 0 drives min and any other index drives max; dragging thumb 1 to 2500 sets
                // max to "2500" and tvMax shows it.
                if (thumbIndex == 0) {
                    min = String.valueOf(value);
                    tvMin.setText(min);
                } else {
                    max = String.valueOf(value);
                    tvMax.setText(max);
                }
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is read only at search time, while the other filters are kept
                // current by their own listeners.
                keyword = tvKeyword.getText().toString();
                Intent intent = new Intent(SearchActivity.this, ResultActivity.class);
                intent.putExtra("keyword", keyword);
                intent.putExtra("zone", zone);
                intent.putExtra("restaurant", restaurant);
                intent.putExtra("max", max);
                intent.putExtra("min", min);
                startActivity(intent);
            }
        });

        tvRestaurant = findViewById(R.id.tv_restaurant);
        tvRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchActivity.this, SelectRestaurantActivity.class);
                // The list is wrapped with Parceler so it can travel in the Intent; it holds
                // whichever zone loaded last.
                intent.putExtra("restaurants", Parcels.wrap(restaurantList));
                startActivityForResult(intent, SELECT_RESTAURANT);
            }
        });

        // Zones load asynchronously. On failure the spinner gets no adapter, so no zone selection
        // can ever trigger loadRestaurant.
        Ion.with(getApplicationContext())
                .load(LinkUrl.zone())
                .as(new TypeToken<ArrayList<ZoneModel>>() {
                })
                .setCallback(new FutureCallback<ArrayList<ZoneModel>>() {
                    @Override
                    public void onCompleted(Exception e, ArrayList<ZoneModel> result) {
                        if(e!=null){
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "การเชื่อมต่อมีปัญหา", Toast.LENGTH_SHORT).show();
                        }else{
                            zoneList = result;
                            showZoneSpinner();
                        }
                    }
                });
    }

    private void showZoneSpinner() {
        // There is one slot more than there are zones, for the leading catch-all row; an empty
        // zoneList still gives a one-item spinner.
        String[] items = new String[zoneList.size()+1];

        items[0] = "--- ทุกย่าน ทุกโซน ---";
        for(int i=0 ; i<zoneList.size() ; i++){
            items[i+1] = zoneList.get(i).getZoneName();
        }
        // Create an ArrayAdapter for the zone selection dropdown menu
        ArrayAdapter<String> adapterDis = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, items);
        // Setting the adapter normally makes the spinner report its first row, which loads
        // restaurants for zone "0".
        spnZone.setAdapter(adapterDis);
        spnZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Row 0 maps to zone "0", and row 3 maps to the id of zoneList.get(2).
                if(position==0) zone = "0";
                else zone = zoneList.get(position-1).getZoneId();

                // A new zone makes the earlier restaurant pick stale, so the list is refetched and
                // the pick is reset to "0".
                loadRestaurant(zone);

                tvRestaurant.setText("-- เลือกทุกร้าน --");
                restaurant = "0";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void loadRestaurant(String zone) {
         // The dialog stays up until the request completes, whether it succeeds or fails.
         showProgress();

        Ion.with(getApplicationContext())
                .load(LinkUrl.restaurant(zone))
                .as(new TypeToken<ArrayList<RestaurantModel>>() {
                })
                .setCallback(new FutureCallback<ArrayList<RestaurantModel>>() {
                    @Override
                    public void onCompleted(Exception e, ArrayList<RestaurantModel> result) {
                        // The dialog is hidden before the error check, so a failed request does
                        // not leave it on screen.
                        hideProgress();

                        if(e!=null){
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "การเชื่อมต่อมีปัญหา", Toast.LENGTH_SHORT).show();
                        }else{
                            // The list changes only on success; after a failed load the previous
                            // list is kept.
                            restaurantList = result;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to SELECT_RESTAURANT changes the pick; a cancelled pick keeps the
        // previous id and label.
        if(requestCode == SELECT_RESTAURANT){
            if(resultCode==RESULT_OK){
                RestaurantModel model = Parcels.unwrap(data.getParcelableExtra("restaurant"));
                tvRestaurant.setText(model.getRestaurantName());
                restaurant = model.getRestaurantId();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing when the activity is closed during a load.
        hideProgress();
        super.onDestroy();
    }

    private void showProgress(){
        // setCanceledOnTouchOutside(false) stops a tap outside the dialog from dismissing it while
        // the request runs.
        pd = new ProgressDialog(this);
        pd.setMessage("กำลังโหลด..");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    private void hideProgress(){
        // Does nothing when no dialog was ever created or it is already dismissed.
        if(pd!=null&&pd.isShowing())pd.dismiss();
    }
}

/*
 * Lists the names from the Parceler-wrapped "restaurants" extra and returns the tapped restaurant
 * to the activity that started this one. onCreate unwraps the list and builds one name per model,
 * in the same order. That order lets a clicked position index restaurantList directly. The click
 * wraps the chosen model under "restaurant", sets RESULT_OK and finishes. Leaving with back sets
 * no result, so the caller gets RESULT_CANCELED with no data.
 */
package com.lorlevia.project.jibapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorlevia.project.jibapplication.php.RestaurantModel;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class SelectRestaurantActivity extends AppCompatActivity {

    /**
     * Kept as a field so the click listener can turn a list position back into its model.
     */
    private List<RestaurantModel> restaurantList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_restaurant);

        // Null when SearchActivity has no completed load yet: the list is then empty.
        restaurantList = Parcels.unwrap(getIntent().getParcelableExtra("restaurants"));
        if(restaurantList==null) restaurantList = new ArrayList<>();

        // One name per model in list order, so row i shows restaurantList.get(i).
        List<String> items = new ArrayList<>();
        for(RestaurantModel model : restaurantList){
            items.add(model.getRestaurantName());
        }
        ListView lvRestaurant = findViewById(R.id.lvRestaurant);
        lvRestaurant.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        lvRestaurant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("restaurant", Parcels.wrap(restaurantList.get(position)));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}

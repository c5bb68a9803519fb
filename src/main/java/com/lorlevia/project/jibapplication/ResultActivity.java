package com.lorlevia.project.jibapplication;

import android.support.v7.app.AppCompatActivity;

/**
 * Started by SearchActivity with the search extras keyword, zone, restaurant, min and max.
 */
public class ResultActivity extends AppCompatActivity {
}

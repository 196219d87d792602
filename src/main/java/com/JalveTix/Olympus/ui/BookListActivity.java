/*
 * Shows the booking-list layout with its toolbar installed as the action bar.
 */
package com.JalveTix.Olympus.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.JalveTix.Olympus.R;

public class BookListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain AppCompatActivity, so unlike BaseActivity screens this layout is not wrapped in
        // the navigation drawer.
        setContentView(R.layout.activity_booking_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ListView listView = (ListView) findViewById(R.id.book_list);

    }
}

package com.priritor.special.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the main (tab host) screens that use the AppCompat theme. The tab fragments hide their
 * back button when they are shown inside one.
 */
public abstract class MainAppCompatActivity extends AppCompatActivity {
}

/*
 * A PlainActivity given a class, and so a screen, of its own.
 */
package com.torlatec.goldeye.ui.activity;

public class ProductConsumpInfoListActivity extends PlainActivity {
}

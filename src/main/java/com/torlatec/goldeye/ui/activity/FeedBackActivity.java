/*
 * Another PlainActivity screen with only its own label.
 */
package com.torlatec.goldeye.ui.activity;

public class FeedBackActivity extends PlainActivity {
}

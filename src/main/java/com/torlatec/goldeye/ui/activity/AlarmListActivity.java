/*
 * A separate PlainActivity screen that shows only its own label.
 */
package com.torlatec.goldeye.ui.activity;

public class AlarmListActivity extends PlainActivity {
}

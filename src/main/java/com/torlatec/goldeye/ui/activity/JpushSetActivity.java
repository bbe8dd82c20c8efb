/*
 * Its own PlainActivity screen, showing only its label.
 */
package com.torlatec.goldeye.ui.activity;

public class JpushSetActivity extends PlainActivity {
}

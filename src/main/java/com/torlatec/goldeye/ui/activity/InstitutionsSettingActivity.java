/*
 * A PlainActivity subclass, opened as its own labelled screen.
 */
package com.torlatec.goldeye.ui.activity;

public class InstitutionsSettingActivity extends PlainActivity {
}

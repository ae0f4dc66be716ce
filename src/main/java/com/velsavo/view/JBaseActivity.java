package com.velsavo.view;

import android.app.Activity;

/**
 * 界面基类(使用 android.app.Fragment 的界面也以它为基类)
 */
public class JBaseActivity extends Activity {
}

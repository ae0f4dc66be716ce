package com.velsavo.lib;

import android.app.Activity;

/**
 * 登录、注册、设置等界面的基类
 */
public class JActivity extends Activity {
}

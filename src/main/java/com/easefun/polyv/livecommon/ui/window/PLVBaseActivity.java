package com.easefun.polyv.livecommon.ui.window;

import android.support.v7.app.AppCompatActivity;

/**
 * 页面的基类
 */
public class PLVBaseActivity extends AppCompatActivity {
}

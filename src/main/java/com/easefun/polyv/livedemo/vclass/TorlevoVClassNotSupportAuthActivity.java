/*
 * Shown when a channel's auth type has no in-app login. It offers to open the channel's watch page
 * in an external browser. launch puts the channel id into an intent extra, and onCreate reads it
 * before wiring the views. The click handler builds the page address from that id.
 */
package com.easefun.polyv.livedemo.vclass;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.easefun.polyv.livecommon.ui.window.PLVBaseActivity;
import com.easefun.polyv.livedemo.R;
import com.pelrinex.thirdpart.blankj.utilcode.util.ToastUtils;

public class TorlevoVClassNotSupportAuthActivity extends PLVBaseActivity {

    private static final String EXTRA_CHANNEL_ID = "extra_channel_id";

    //region views
    private TextView tvVclassGoChrome;
    private ImageView ivVclassBack;
    //endregion

    //region data
    private String channelId;
    //endregion

    public static void launch(Activity activity, String channelId) {
        Intent intent = new Intent(activity, TorlevoVClassNotSupportAuthActivity.class);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plv_activity_vclass_not_support_auth);
        // Reads the extra into channelId; the button handler appends it to the watch address when
        // clicked.
        getIntentExtra();
        initView();
    }

    private void initView() {
        tvVclassGoChrome = findViewById(R.id.tv_vclass_go_chrome);
        ivVclassBack = findViewById(R.id.iv_vclass_back);
        tvVclassGoChrome.setOnClickListener(view -> {
            final Uri uri = Uri.parse("https://live.torlevo.cn/watch/" + channelId);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // resolveActivity is null when no app handles the view intent. Checking it avoids
            // startActivity throwing ActivityNotFoundException; a toast is shown instead.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                ToastUtils.showShort("找不到系统浏览器");
            }
        });
        ivVclassBack.setOnClickListener(view -> finish());
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        channelId = intent.getStringExtra(EXTRA_CHANNEL_ID);
    }

}

/*
 * Shows one of two fixed documents: onCreate reads a boolean extra, picks both the title and the
 * content string from it, then wires the back icon to close the page.
 */
package com.easefun.polyv.livedemo.vclass;

import android.os.Bundle;
import android.widget.TextView;

import com.easefun.polyv.livecommon.ui.window.PLVBaseActivity;
import com.easefun.polyv.livedemo.R;

/**
 * 协议页：extra key_is_private_policy 为 true 时显示隐私政策，否则显示使用协议
 */
public class TorlevoContractActivity extends PLVBaseActivity {
    private static final String KEY_IS_PRIVATE_POLICY = "key_is_private_policy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.torlevo_activity_contract);
        // Title and content switch on the same flag, so they always belong to the same document.
        boolean isPrivatePolicy = getIntent().getBooleanExtra(KEY_IS_PRIVATE_POLICY, false);
        ((TextView) findViewById(R.id.tv_contract_title)).setText(isPrivatePolicy
                ? R.string.torlevo_private_policy_title : R.string.torlevo_usage_contract_title);
        ((TextView) findViewById(R.id.tv_contract_content)).setText(isPrivatePolicy
                ? R.string.torlevo_private_policy_content : R.string.torlevo_usage_contract_content);
        findViewById(R.id.iv_contract_back).setOnClickListener(v -> finish());
    }
}

// Stand-in for the Meiqia customer-service SDK (com.meiqia.meiqiasdk), whose chat service can't be
// reached here: a plain "客服" screen saying that online service is unavailable.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MQConversationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("客服");
        TextView message = new TextView(this);
        message.setText("在线客服暂不可用");
        message.setGravity(Gravity.CENTER);
        setContentView(message);
    }
}

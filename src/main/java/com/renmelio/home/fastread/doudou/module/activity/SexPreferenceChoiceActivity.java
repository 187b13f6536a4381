package com.renmelio.home.fastread.doudou.module.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.home.fastread.doudou.R;
import com.renmelio.ksgb.fastread.businesslayerlib.network.user.UserHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * A new user's reading preference, asked once by the splash: the choice is stored ("1" boy,
 * "2" girl) as the reading sex and the site of D's requests, and sent to the server, which B's splash asks whether a preference was chosen, and home
 * opens, with the splash's deep link if it had one.
 */
public class SexPreferenceChoiceActivity extends FragmentActivity {

    private static final String JUMP_URL = "jump_url";

    public static void start(Context context, String jumpUrl) {
        Intent intent = new Intent(context, SexPreferenceChoiceActivity.class);
        intent.putExtra(JUMP_URL, jumpUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex_preference_choice);
        findViewById(R.id.male_icon).setOnClickListener(v -> choose("1"));
        findViewById(R.id.female_icon).setOnClickListener(v -> choose("2"));
    }

    private void choose(String sex) {
        MMKVUserManager.getInstance().setLoginReadSex(sex);
        MMKVUserManager.getInstance().setLoginSex(sex); // the site that D's requests send
        UserHttpClient.getInstance().setSexGender(getApplicationContext(), null, null, Integer.parseInt(sex));
        String url = "client://renmelio/main";
        String jumpUrl = getIntent().getStringExtra(JUMP_URL);
        if (!TextUtils.isEmpty(jumpUrl)) {
            Map<String, String> params = new HashMap<>();
            params.put("deeplink_jump_url", jumpUrl);
            url = Utils.linkUrl(url, params);
        }
        UrlRouter.from(this).jump(url);
        finish();
    }

    @Override
    public void onBackPressed() {
    }
}

/*
 * Shows a one-message page: the welcome string is centred with its first five characters coloured,
 * and a finish button is made visible that closes the activity.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.wincrm.R;

public class FC_2135_WelcomeActivity extends WinStatBaseActivity {
    private TextView tv_search_result;

    private Button finish_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_acvt_cmmn_search_result_layout);
        tv_search_result = (TextView) findViewById(R.id.tv_search_result);
        String content = getString(R.string.go_to_join_fitness_program);
        SpannableStringBuilder style = setStringStyle(content);
        tv_search_result.setText(style);
        tv_search_result.setGravity(Gravity.CENTER);
        finish_btn = (Button) findViewById(R.id.finish_btn);
        finish_btn.setVisibility(View.VISIBLE);
        finish_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private SpannableStringBuilder setStringStyle(String test) {
        SpannableStringBuilder style = new SpannableStringBuilder(test);
        // 0xff339966 is an opaque ARGB colour applied to characters 0 through 4, because the end
        // index 5 is exclusive. The string therefore needs at least five characters, or setSpan
        // throws. The exclusive-inclusive flag means text inserted right after the span also takes
        // the colour.
        style.setSpan(new ForegroundColorSpan(0xff339966), 0, 5,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }


}

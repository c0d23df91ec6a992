/*
 * Shows the user's plan as "Premium" or "Free" from AppFlags.getIsPremium, with the expiry text
 * read once from AppConstants.subscribe_time when the screen is created.
 */
package zenbetix.style.cake.make.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zenbetix.style.cake.make.R;

import app.flags.AppConstants;
import app.flags.AppFlags;

public class MyAccoutActivity extends AppCompatActivity {
    public TextView connectiontype, expdate;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade animations are applied after the default back handling finishes the activity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_accout);
        findViewById(R.id.back).setOnClickListener(v -> {
            AppConstants.Ads_count += 1;
            onBackPressed();
        });
        connectiontype = findViewById(R.id.connectiontype);
        expdate = findViewById(R.id.expdate);
        expdate.setText(AppConstants.subscribe_time);
        if (AppFlags.getIsPremium(this)) {
            connectiontype.setText("Premium");
        } else {
            connectiontype.setText("Free");
        }
    }
}

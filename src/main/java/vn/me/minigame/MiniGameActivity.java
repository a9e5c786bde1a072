/*
 * Shows the mini game menu screen. Its back image is wired to a listener that finishes this
 * activity, and the ostrich race screen starts on request.
 */
package vn.me.minigame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import vn.me.vfarm.R;
import vn.me.vfarm.policy.IWinActivity;

public class MiniGameActivity extends vn.me.vfarm.policy.IWinActivity
{
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById runs. Otherwise the lookup finds no view and
        // the setOnClickListener call below throws.
        setContentView(R.layout.mini_game_activity);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new BackClickListener(this));
    }

    /**
     * Opens the ostrich race, the mini game this screen offers.
     */
    public void onOstrichRacingClicked(View v)
    {
        startActivity(new Intent(this, OstrichRacingActivity.class));
    }
}

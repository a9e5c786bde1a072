/*
 * Shows the ostrich race screen by inflating its layout after the base activity's own setup.
 */
package vn.me.minigame;

import android.os.Bundle;

import vn.me.vfarm.R;
import vn.me.vfarm.policy.IWinActivity;

public class OstrichRacingActivity extends vn.me.vfarm.policy.IWinActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ostrich_racing_activity);
    }    
}

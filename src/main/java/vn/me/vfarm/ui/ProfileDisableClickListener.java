/*
 * Click handler that sends 0 to FarmClient.setFashionProfileShown and then closes
 * ProfileActivity's dialog 1; ProfileEnableClickListener does the same with 1.
 */
package vn.me.vfarm.ui;

import android.view.View;

import vn.me.vfarm.net.FarmClient;

final class ProfileDisableClickListener implements View.OnClickListener {
    private ProfileActivity activity;

    ProfileDisableClickListener(ProfileActivity activity) {
        this.activity = activity;
    }
    public void onClick(View view) {
        FarmClient.setFashionProfileShown((byte) 0);
        activity.dismissDialog(1);
    }
}

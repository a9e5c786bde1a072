/*
 * Click handler that sends 1 to FarmClient.setFashionProfileShown and then closes
 * ProfileActivity's dialog 1.
 */
package vn.me.vfarm.ui;

import android.view.View;

import vn.me.vfarm.net.FarmClient;

final class ProfileEnableClickListener implements View.OnClickListener {
    private ProfileActivity activity;

    ProfileEnableClickListener(ProfileActivity activity) {
        this.activity = activity;
    }
    public void onClick(View v) {
        FarmClient.setFashionProfileShown((byte) 1);
        activity.dismissDialog(1);
    }
}

/*
 * Click handler that finishes ProfileActivity, closing the profile screen.
 */
package vn.me.vfarm.ui;

import android.view.View;

final class ProfileFinishClickListener implements View.OnClickListener {
    private ProfileActivity activity;

    ProfileFinishClickListener(ProfileActivity activity) {
        this.activity = activity;
    }
    public void onClick(View view) {
        activity.finish();
    }
}

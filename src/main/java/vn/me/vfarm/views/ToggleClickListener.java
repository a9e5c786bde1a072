/*
 * On each click, flips a CustomImageView's checked flag and tells its listener the new value
 * first. It then switches the drawable to CHECKED_STATE or UNCHECKED_STATE to match.
 */
package vn.me.vfarm.views;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    private CustomImageView imageView;

    ToggleClickListener(CustomImageView imageView) {
        this.imageView = imageView;
    }

    public final void onClick(View v) {
        imageView.checked = !imageView.checked;
        if (imageView.listener != null) {
            imageView.listener.setImage(imageView, imageView.checked);
        }

        if (imageView.checked) {
            imageView.getDrawable().setState(CustomImageView.CHECKED_STATE);
        }
        else {
            imageView.getDrawable().setState(CustomImageView.UNCHECKED_STATE);
        }
    }
}

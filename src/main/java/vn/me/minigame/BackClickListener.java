package vn.me.minigame;

import android.view.View;

/**
 * Click handler for the back image of MiniGameActivity.
 */
final class BackClickListener implements View.OnClickListener
{
    private MiniGameActivity miniGameActivity;

    /**
     * Khởi tạo một class với tham số là việc chỉ định miniGameActivity
     * 
     * @param miniGameActivity
     * 
     */
    BackClickListener(MiniGameActivity miniGameActivity)
    {
        // The activity passed here is the one closed on every click.
        this.miniGameActivity = miniGameActivity;
    }

    /**
     * Hàm hỗ trợ đóng miniGameActivity khi nhấn nút Back
     */
    @Override
    public final void onClick(View v)
    {
        // Ends the activity given at construction, whichever view was clicked.
        miniGameActivity.finish();
    }
}

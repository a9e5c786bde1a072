/*
 * Routes login-screen replies to the activity on the handler's thread. Code 97, and code 99 with
 * arg2 96, leave for the barn or farm screen, while codes 4, 35 and 113 end loading with a dialog.
 */
package vn.me.vfarm.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import vn.me.barn.ui.BarnActivity;
import vn.me.vfarm.model.Account;
import vn.me.vfarm.model.PlayerInfo;
import vn.me.vfarm.model.Notice;

final class LoginHandler extends Handler {
	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	private LoginActivity activity;

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 10 :
				this.activity.hideLoading();
				// No dialog is shown here; the text only waits in dialogMessage.
				this.activity.dialogMessage = ((CharSequence) msg.obj).toString();
				break;
			case 73 :
				Notice notice = (Notice) msg.obj;
				this.activity.handleSmsResult(notice.type, notice.detail, notice.text);
				break;
			case 97 :
				// A reply that arrives while paused is dropped, and the loading indicator is left
				// showing.
				if ((msg.arg1 == 0) && (!this.activity.paused)) {
					this.activity.startActivity(new Intent(this.activity, BarnActivity.class));
					this.activity.hideLoading();
					LoginActivity.markRestarting(this.activity);
					this.activity.finish();
				}
				break;
			case 3 :
				this.activity.onLoginSuccess((PlayerInfo) msg.obj);
				break;
			case 99 :
				// Works like code 97, but only when arg2 is 96, and it opens FarmActivity.
				if (msg.arg2 == 96) {
					if (!this.activity.paused) {
						this.activity.startActivity(new Intent(this.activity, FarmActivity.class));
						this.activity.hideLoading();
						LoginActivity.markRestarting(this.activity);
						this.activity.finish();
					}
				}
				break;
			case 35 :
				this.activity.hideLoading();
				Account account = (Account) msg.obj;
				// For an active account, the name is kept and email and token go into
				// registrationInfo for dialog 7; otherwise dialog 6 shows.
				if (account.active) {
					this.activity.ownerName = account.name;
					this.activity.registrationInfo = new Notice();
					this.activity.registrationInfo.text = account.email;
					this.activity.registrationInfo.detail = account.token;
					this.activity.showDialog(7);
				} else {
					this.activity.showDialog(6);
				}
				break;
			case 4 :
				this.activity.errorMessage = ((String) msg.obj);
				this.activity.hideLoading();
				this.activity.showDialog(9);
				break;
			case 113 :
				this.activity.hideLoading();
				// Code 113 is also sent when the worker thread in LoginLogoutListener cannot
				// connect.
				this.activity.showDialog(8);
				break;
		}
	}
}

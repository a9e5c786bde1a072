package vn.me.vfarm.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import vn.me.barn.ui.BarnActivity;
import vn.me.vfarm.model.Account;
import vn.me.vfarm.model.PlayerInfo;
import vn.me.vfarm.model.Notice;

final class LoginHandler extends Handler {
	LoginHandler(LoginActivity paramLoginActivity) {
		activity = paramLoginActivity;
	}

	private LoginActivity activity;

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
			// The text is stored for later use and not shown here.
			case 10 :
				this.activity.hideLoading();
				this.activity.dialogMessage = ((CharSequence) paramMessage.obj).toString();
				break;
			case 73 :
				Notice localNotice = (Notice) paramMessage.obj;
				this.activity.handleSmsResult(localNotice.type, localNotice.detail, localNotice.text);
				break;
			case 97 :
				// arg1 0 opens the barn unless login was cancelled; a cancelled login stays on
				// this screen.
				if ((paramMessage.arg1 == 0) && (!this.activity.paused)) {
					Intent localIntent4 = new Intent(this.activity, BarnActivity.class);
					// The next screen starts before finish(), so the back button cannot return to
					// login.
					this.activity.startActivity(localIntent4);
					this.activity.hideLoading();
					LoginActivity.markRestarting(this.activity);
					this.activity.finish();
				}
				break;
			case 3 :
				this.activity.onLoginSuccess((PlayerInfo) paramMessage.obj);
				break;
			case 99 :
				// arg2 96 opens the farm screen, in the same order as the barn.
				if (paramMessage.arg2 == 96) {
					if (!this.activity.paused) {
						Intent localIntent3 = new Intent(this.activity, FarmActivity.class);
						this.activity.startActivity(localIntent3);
						this.activity.hideLoading();
						LoginActivity.markRestarting(this.activity);
						this.activity.finish();
					}
				}
				break;
			case 35 :
				this.activity.hideLoading();
				Account localAccount = (Account) paramMessage.obj;
				// For an active account, the name is kept and email and token go into
				// registrationInfo for dialog 7; otherwise dialog 6 shows.
				if (localAccount.active) {
					this.activity.ownerName = localAccount.name;
					this.activity.registrationInfo = new Notice();
					this.activity.registrationInfo.text = localAccount.email;
					this.activity.registrationInfo.detail = localAccount.token;
					this.activity.showDialog(7);
				} else {
					this.activity.showDialog(6);
				}
				break;
			case 4 :
				// obj must be a String; it is stored before dialog 9 reads it.
				this.activity.errorMessage = ((String) paramMessage.obj);
				this.activity.hideLoading();
				this.activity.showDialog(9);
				break;
			case 113 :
				this.activity.hideLoading();
				this.activity.showDialog(8);
				break;
		}
	}
}

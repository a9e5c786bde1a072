package vn.me.vfarm.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import vn.me.barn.model.BarnStore;
import vn.me.vfarm.R;
import vn.me.vfarm.model.PlayerInfo;
import vn.me.vfarm.model.FarmData;
import vn.me.vfarm.model.FarmManager;
import vn.me.vfarm.model.GameState;
import vn.me.vfarm.model.Notice;
import vn.me.vfarm.model.PurchaseRequest;
import vn.me.vfarm.net.FarmClient;
import vn.me.vfarm.policy.IWinActivity;
import vn.me.vfarm.util.MoneyFormatter;
import vn.me.vfarm.views.CustomAlertDialog;
import vn.me.vfarm.views.DialogBuilder;

public class LoginActivity extends IWinActivity{
	EditText txtUser;
	EditText txtPass;
	EditText txtRePass;
	private LinearLayout rePassFrame;
	private LinearLayout passFrame;
	private LinearLayout userFrame;
	private Button btnMenu;
	private Button btnForgetPass;
	private Button btnCall;
	private Button btnDeleteData;
	private Button btnExit;
	private EditText txtForgetPassUser;
	private CheckBox rememberPassCheckBox;

	private int mode = 1;
	boolean paused;

	boolean restarting = false;
	String errorMessage = "";
	String dialogMessage, ownerName;
	Notice registrationInfo;
	Handler handler = new LoginHandler(this);

	private void validateUsername(String userName){
		if (userName.equals("")) {

			showDialog(1);

		} else if (userName.length() < 5) {

			showDialog(3);
		}
	}

	// Registers the account by sending an SMS with the registration command to the configured number.
	static void sendRegisterSms(LoginActivity activity) {
		String message = activity.registrationInfo.detail + " " + activity.ownerName + " "
				+ activity.txtPass.getText().toString().trim();
		try {
			SmsManager.getDefault().sendTextMessage(activity.registrationInfo.text, null, message, null, null);
			Toast.makeText(activity, R.string.login_register_successful, Toast.LENGTH_SHORT).show();
			FarmClient.sendTextPair(message, activity.registrationInfo.text);
		} catch (Exception ex) {
			Toast.makeText(activity, R.string.login_register_unsuccessful, Toast.LENGTH_SHORT).show();
		}
	}

	private void saveRememberedLogin() {
		SharedPreferences.Editor edit = cachePrefs.edit();
		if (!TextUtils.isEmpty(txtUser.getText().toString())
				&& !TextUtils.isEmpty(txtPass.getText().toString())) {
			edit.putString("remembered_login_username", txtUser.getText()
					.toString());
			edit.putString("remembered_login_password", txtPass.getText()
					.toString());
		} else {
			edit.remove("remembered_login_username");
			edit.remove("remembered_login_password");
		}
		edit.commit();
	}

	private void performLogin() {
		showLoading();
		boolean connect = !FarmClient.isConnected();
		if (connect) {
			LoginSyncThread connectionThread = new LoginSyncThread(this);
			connectionThread.start();
		} else {
			sendLogin();
		}
	}

	// Marks the activity as restarting so that onDestroy does not kill the process.
	static boolean markRestarting(LoginActivity activity) {
		activity.restarting = true;
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MoneyFormatter.setLanguage(getBaseContext(),(byte) MoneyFormatter.getLanguage(cachePrefs),cachePrefs);
		restarting = false;

		setContentView(R.layout.login_activity);
		PurchaseRequest[] requests = new PurchaseRequest[] {
				  new PurchaseRequest(3, -1, -1),
                  new PurchaseRequest(4, -1, -1),
                  new PurchaseRequest(35, -1, -1),
                  new PurchaseRequest(10, -1, -1),
                  new PurchaseRequest(73, -1, -1),
                  
                  new PurchaseRequest(99, 1, 96),
                  new PurchaseRequest(97, 0, -1)
		};
        bindItems(requests, handler);

        hideTitleBar();
        suppressNotices();

		txtUser = (EditText) findViewById(R.id.txtUser);
		txtPass = (EditText) findViewById(R.id.txtPass);
		txtRePass = (EditText) findViewById(R.id.txtRePass);

		rePassFrame = (LinearLayout) findViewById(R.id.login_frame_repass);
		passFrame = (LinearLayout) findViewById(R.id.login_frame_pass);
		userFrame = (LinearLayout) findViewById(R.id.login_frame_user);

		btnMenu = (Button) findViewById(R.id.login_btnMenu);
		btnForgetPass = (Button) findViewById(R.id.login_btnForgetPass);
		btnCall = (Button) findViewById(R.id.login_btnCall);
		btnDeleteData = (Button) findViewById(R.id.login_btnDeleteData);
		btnExit = (Button) findViewById(R.id.login_btnExit);
		rememberPassCheckBox = (CheckBox) findViewById(R.id.login_remember_pass);
		mode = 1;
		txtUser.setOnFocusChangeListener(new PasswordFieldFocusListener(this));
		txtPass.setOnFocusChangeListener(new NickFieldFocusListener(this));
		txtRePass.setOnFocusChangeListener(new InputFieldFocusListener(this));
		String userName = cachePrefs.getString(
				"remembered_login_username", null);
		if (!TextUtils.isEmpty(userName)) {
			txtUser.setText(userName);
			txtUser.setSelection(userName.length());
		}
		String password = cachePrefs.getString(
				"remembered_login_password", null);
		if (!TextUtils.isEmpty(password)) {
			txtPass.setText(password);
			rememberPassCheckBox.setChecked(true);
		}
		if (!TextUtils.isEmpty(userName)
				&& !TextUtils.isEmpty(password)
				&& !getIntent().getBooleanExtra("key_logout", false)) {

			String userName2 = txtUser.getText().toString().trim();

			String password2 = txtPass.getText().toString().trim();
			boolean logLegal = true;
			validateUsername(userName2);
			if (MoneyFormatter.isValidInput(userName2)) {
					if (password2.equals("")) {
						showDialog(2);
						logLegal = false;
					}
			} else {
				logLegal = false;
			}
			if(logLegal){
				if (rememberPassCheckBox.isChecked()) {
					saveRememberedLogin();
				} else {
					MoneyFormatter.removePreferences(cachePrefs,new String[] {
							"remembered_login_username",
							"remembered_login_password" });
				}
				performLogin();
			}
		}
		

	}
	final void clearInputs() {
		txtUser.setText("");

		txtPass.setText("");

		txtRePass.setText("");
	}

	public final void submitCredentials() {
		String username;
		username = txtUser.getText().toString().trim();
		String password = txtPass.getText().toString().trim();

		if (FarmClient.isConnected()) {
			FarmClient.sendTwoTexts(username,
					password);
		} else {
			connectionManager.login();
		}
	}

	public final void sendLogin() {
		FarmClient.sendThreeTexts(txtUser.getText().toString(), txtPass.getText().toString(), "1.1.9");
	}

	public void onCallClicked(View v) {
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:0000000000"));
		startActivity(callIntent);
	}

	public void onChangeLanguageClicked(View view) {
		int language = MoneyFormatter.getLanguage(cachePrefs);
		if(language == 1){
			MoneyFormatter.setLanguage(this, (byte) 2, cachePrefs);
		}else{
			MoneyFormatter.setLanguage(this, (byte) 1, cachePrefs);
		}
		restarting = true;
		finish();
		startActivity(new Intent(this, LoginActivity.class));
	}

	public void onCloseClicked(View view) {
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:

				 return new DialogBuilder(this)
					.setTitle(R.string.login_no_name)
					.setMessage(R.string.login_no_name_message)
									.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null)
									.create();

		case 2:
				 return new DialogBuilder(this)
					.setTitle(R.string.login_no_pass)
					.setMessage(R.string.login_no_pass_message)
									.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null)
									.create();
		case 3:
				 return new DialogBuilder(this)
					.setTitle(R.string.login_unvalid_name)
					.setMessage(R.string.login_no_unvalid_message)
									.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null)
									.create();
		case 4:
				 return new DialogBuilder(this)
					.setTitle(R.string.login_no_pass)
					.setMessage(R.string.login_no_repass_message)
									.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null)
									.create();
		case 5:
				return new DialogBuilder(this)
					.setTitle(R.string.login_no_pass)
					.setMessage(R.string.login_no_match)
									.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null)
									.create();
		case 6:
				return new DialogBuilder(this)
					.setMessage(this.dialogMessage)
									.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null)
									.create();
		case 7:
				return new DialogBuilder(this)
					.setTitle(R.string.login_no_pass)
					.setMessage(R.string.login_register_confirm_message)
									.setPositiveButton(R.string.dialog_ok,
											new LoginConfirmClickListener(this))
									.setNegativeButton(R.string.dialog_cancel,
											new NoOpDialogClickListener(this))
									.create();
		case 8:
				return new DialogBuilder(this).setTitle(
					R.string.login_no_pass).setMessage(
					R.string.login_connection_failed).setPositiveButton(
					R.string.dialog_ok, (DialogInterface.OnClickListener) null).create();
		case 9:
				return new DialogBuilder(this).setTitle(
						R.string.login_no_pass).setMessage(this.errorMessage)
									.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null)
									.create();
		case 10:
				// Lấy mật khẩu
				LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View onGetPassLayoutView = li.inflate(
						R.layout.user_forget_pass,
						null);

				txtForgetPassUser = (EditText) onGetPassLayoutView
						.findViewById(R.id.txtUser);
				return new DialogBuilder(this)
					.setTitle(R.string.login_get_password)
									.setCustomView(onGetPassLayoutView)
									.setPositiveButton(R.string.dialog_send,
											new LoginRegisterClickListener(this))
									.setNegativeButton(R.string.dialog_cancel, null)
									.create();

		case 11:

				return new DialogBuilder(this)
					.setMessage(
									R.string.login_phone_confirmation)
									.setPositiveButton(R.string.dialog_ok,
											new LoginLogoutListener(this))
									.setNegativeButton(R.string.dialog_cancel,
											new LoginRetryClickListener(this))
									.create();
		case 12:
			return new DialogBuilder(this)
					.setMessage(
									R.string.login_comment_forget_pass)
									.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null)
									.create();
		case 13:
			return new DialogBuilder(this)
					.setTitle(
							R.string.login_thong_tin)
					.setMessage(
									R.string.network_settings)
									.setPositiveButton(R.string.dialog_yes, new LoginSettingsListener(this))
									.setNegativeButton(R.string.dialog_no, null)
									.create();
		case 14:
			return new DialogBuilder(this)
					.setItems(R.array.menu_login,
							new LoginMenuItemClickListener(this))
									.create();
		case 113:
			return new DialogBuilder(this)
					.setTitle(R.string.login_register_failed)
					.setMessage(R.string.login_register_username_already_in_used)
									.setPositiveButton(R.string.dialog_ok, (DialogInterface.OnClickListener) null)
									.create();
		default:
			return super.onCreateDialog(id);
		}
	}
	public final void handleSmsResult(byte httpStatusCode,
			String contentLocation, String response) {
		switch (httpStatusCode) {
		case 1:

				String message = contentLocation.substring(0, contentLocation.indexOf("?"));
				
				
				message += txtForgetPassUser.getText().toString().trim();
				
				try {
					SmsManager sms = SmsManager.getDefault();
					sms.sendTextMessage(response, null, message, null, null);
					Toast
							.makeText(
									this,
									R.string.login_forget_pass_successful,
									Toast.LENGTH_SHORT).show();
					message = message + " " + this.ownerName + " " + txtPass.getText().toString().trim();
					FarmClient.sendTextPair(message,
							response);
					hideLoading();
				} catch (Exception ex) {
					   Toast
					    .makeText(
					      this,
					      R.string.login_get_pass_uncessful,
					      Toast.LENGTH_SHORT).show();
					hideLoading();
				}

			break;
		}
	}
	public final void onLoginSuccess(PlayerInfo entity) {

		FarmData currentState = new FarmData();

		currentState.name = txtUser.getText().toString().trim();

		currentState.count = entity.cost;

		currentState.exp = entity.growthTime;

		currentState.nextLevelExp = entity.nextLevelExp;

		currentState.money = entity.timestamp;

		currentState.avatarId = entity.avatarId;

		currentState.moneyChange = 0L;

		currentState.expGained = 0;

		GameState.currentFarm = currentState;
		FarmClient.requestFriendRequests();
		boolean remember = cachePrefs.getInt("remembered_screen", 1) == 1;
		if (remember) {
			FarmManager.getInstance().needsSave = true;
			FarmClient.sendCode(10);
			GameState.mode = 10;
		} else {
			BarnStore.ownBarn = true;
			FarmClient.sendCode(11);
			GameState.mode = 11;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login_menu, menu);
		return true;
	}

	public void onDeleteDataClicked(View v) {
		MoneyFormatter.removePreferences(cachePrefs, new String[]{
				"remembered_login_username","remembered_login_password"
		});
		clearInputs();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isFinishing() && !this.restarting) {
			Process.killProcess(Process.myPid());
		}
	}
	public void onForgetClicked(View v){
		showDialog(10);
	}
	public void onLoginClicked(View v){
		if(btnMenu.getVisibility() == View.GONE){
			btnMenu.setVisibility(View.VISIBLE);
			btnForgetPass.setVisibility(View.GONE);
			btnCall.setVisibility(View.GONE);
			btnDeleteData.setVisibility(View.GONE);
			btnExit.setVisibility(View.GONE);
			userFrame.setVisibility(View.VISIBLE);
			passFrame.setVisibility(View.VISIBLE);
			rememberPassCheckBox.setVisibility(View.VISIBLE);
			mode = 1;
			txtRePass.setVisibility(View.GONE);
			rePassFrame.setVisibility(View.GONE);
		}
		else 
			if(mode == 2){
				mode = 1;
				txtRePass.setVisibility(View.GONE);
				rePassFrame.setVisibility(View.GONE);
				rememberPassCheckBox.setVisibility(View.VISIBLE);
				txtUser.setHint(R.string.login_loginname_hint);
			}
			else{
				String userName2 = txtUser.getText().toString().trim();
				String password2 = txtPass.getText()
						.toString().trim();
				boolean logLegal = true;
				validateUsername(userName2);
				if (MoneyFormatter.isValidInput(userName2)) {
						if (password2.equals("")) {
							showDialog(2);
							logLegal = false;
						}
				} else {
					logLegal = false;
				}
				if(logLegal){
					if (rememberPassCheckBox.isChecked()) {
						saveRememberedLogin();
					} else {
						MoneyFormatter.removePreferences(cachePrefs,new String[] {
								"remembered_login_username",
								"remembered_login_password" });
					}
					performLogin();
				}
			}
	}
	public void onMenuClicked(View v){
		btnMenu.setVisibility(View.GONE);
		btnForgetPass.setVisibility(View.VISIBLE);
		btnCall.setVisibility(View.VISIBLE);
		btnDeleteData.setVisibility(View.VISIBLE);
		btnExit.setVisibility(View.VISIBLE);
		userFrame.setVisibility(View.GONE);
		passFrame.setVisibility(View.GONE);
		rePassFrame.setVisibility(View.GONE);
		rememberPassCheckBox.setVisibility(View.GONE);
	}
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    case R.id.login_forget_password:
	    	showDialog(10);
	        break;
	    case R.id.login_call_helper:
	    	Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:0000000000"));
			startActivity(callIntent);
	        break;
	    case R.id.login_delete_data:
	        MoneyFormatter.removePreferences(cachePrefs, new String[]{
					"remembered_login_username","remembered_login_password"
			});
			clearInputs();
	        break;
	    case R.id.login_register:
	    	mode = 2;
			txtRePass.setVisibility(View.VISIBLE);
			rePassFrame.setVisibility(View.VISIBLE);
			txtUser.setHint(R.string.login_registername_hint);
	        break;

	    case R.id.login_signin:
	    	mode = 1;
			txtRePass.setVisibility(View.GONE);
			rePassFrame.setVisibility(View.GONE);
			rememberPassCheckBox.setVisibility(View.VISIBLE);
			txtUser.setHint(R.string.login_loginname_hint);
	        break;
	    case R.id.login_exit:
	    	finish();
	        break;
	    default:
	        break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
		this.paused = true;
		super.onPause();
	}
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 6:
				((CustomAlertDialog) dialog).setMessageText(this.dialogMessage);
			break;
		case 9:
				((CustomAlertDialog) dialog).setMessageText(this.errorMessage);
			break;
		}
		super.onPrepareDialog(id, dialog);

	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if(mode == 1){
			 MenuItem mnu1 = menu.findItem(R.id.login_signin);
	         mnu1.setVisible(false);
	         mnu1 = menu.findItem(R.id.login_register);
	         mnu1.setVisible(true);
	         mnu1 = menu.findItem(R.id.login_call_helper);
	         mnu1.setVisible(true);
	         mnu1 = menu.findItem(R.id.login_delete_data);
	         mnu1.setVisible(true);
	         mnu1 = menu.findItem(R.id.login_forget_password);
	         mnu1.setVisible(true);
		}else{
			 MenuItem mnu1 = menu.findItem(R.id.login_signin);
	         mnu1.setVisible(true);
	         mnu1 = menu.findItem(R.id.login_register);
	         mnu1.setVisible(false);
	         mnu1 = menu.findItem(R.id.login_call_helper);
	         mnu1.setVisible(false);
	         mnu1 = menu.findItem(R.id.login_delete_data);
	         mnu1.setVisible(false);
	         mnu1 = menu.findItem(R.id.login_forget_password);
	         mnu1.setVisible(false);
		}
	    
		return super.onPrepareOptionsMenu(menu);
	}
	public void onRegisterClicked(View v){
		if(btnMenu.getVisibility() == View.GONE){
			btnMenu.setVisibility(View.VISIBLE);
			btnForgetPass.setVisibility(View.GONE);
			btnCall.setVisibility(View.GONE);
			btnDeleteData.setVisibility(View.GONE);
			btnExit.setVisibility(View.GONE);
			userFrame.setVisibility(View.VISIBLE);
			passFrame.setVisibility(View.VISIBLE);
			rememberPassCheckBox.setVisibility(View.GONE);
			mode = 2;
			txtRePass.setVisibility(View.VISIBLE);
			rePassFrame.setVisibility(View.VISIBLE);
			txtUser.setHint(R.string.login_registername_hint);
		}
		else 
			if(mode == 1){
				mode = 2;
				txtRePass.setVisibility(View.VISIBLE);
				rePassFrame.setVisibility(View.VISIBLE);
				rememberPassCheckBox.setVisibility(View.GONE);
				txtUser.setHint(R.string.login_registername_hint);
				txtUser.setText("");
				txtPass.setText("");
				txtRePass.setText("");
			}
			else{
				String userName2 = this.txtUser.getText().toString().trim();
				boolean logLegal = true;
				validateUsername(userName2);
				if (MoneyFormatter.isValidInput(userName2)) {
					if (TextUtils.isEmpty(this.txtPass.getText().toString().trim())) {
						showDialog(2);
						logLegal = false;
					}
					
				} else {
					logLegal = false;
				}
				if(logLegal){
					if (TextUtils.isEmpty(this.txtRePass.getText().toString().trim())) {
						showDialog(4);

					} else {
						if (!this.txtPass.getText().toString().equals(
								this.txtRePass.getText().toString())) {
							showDialog(5);

						} else {
							boolean connect = !FarmClient.isConnected();
							showLoading();
							if (connect) {
								LoginAutoThread connectionThread = new LoginAutoThread(
										this);
								connectionThread.start();
							} else {
								submitCredentials();
							}
						}
					}
				}
				
			}
	}
	@Override
	protected void onResume() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean wifi = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
	    if(!wifi){
	    	showDialog(13);
	    }

		this.paused = false;
		
		super.onResume();
	}

}

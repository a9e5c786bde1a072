/*
 * Covers two account jobs on farmer1 through the real screens and GameServer. changePassword logs
 * in, builds the change-password form, fills its three fields and presses OK. Each test then
 * checks the resulting dialog and either the account's stored password or that no request with
 * prefix "100 " was sent. topUpBySms starts from the farm's money panel, chooses an SMS package,
 * cancels once, confirms once, and checks the SMS that went out and the money the server credits
 * in answer.
 */
package vn.me.vfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import vn.me.vfarm.ui.ChangingPassword;
import vn.me.vfarm.ui.ChargeMoneyActivity;
import vn.me.vfarm.ui.FarmActivity;

/** Change the password (C7), top up by SMS (C8). */
public class AccountTest extends GameTest {

	/**
	 * Kept so the tests can read the form's strings after it is built.
	 */
	ChangingPassword form;

	/** Fills in the change-password form as farmer1 and presses OK. */
	void changePassword(String old, String pass, String repeat) {
		login("farmer1", "123456");
		// Built separately after login, so it runs on the connection that login opened.
		form = Robolectric.buildActivity(ChangingPassword.class).setup().get();
		type(form, R.id.txtOldPass, old);
		type(form, R.id.txtNewPass, pass);
		type(form, R.id.txtRePass, repeat);
		form.onOkClicked(null);
	}

	@Test
	public void changePassword() { // C7
		changePassword("123456", "abcdef", "abcdef");
		// Success is shown only after the server answers; the stored password then changes.
		dialog("Đổi mật khẩu thành công.");
		assertEquals("abcdef", account("farmer1").pass);
	}

	@Test
	public void passwordFieldEmpty() {
		changePassword("123456", "", "abcdef");
		// An empty new password only gets a notice; nothing reaches the server.
		dialog(form.getString(R.string.farm_information));
		assertFalse(sent("100 "));
	}

	@Test
	public void newPasswordsDiffer() {
		changePassword("123456", "abcdef", "abcdeg");
		// A repeat that does not match is caught on the phone as well.
		dialog(form.getString(R.string.farm_no_same_pass));
		assertFalse(sent("100 "));
	}

	@Test
	public void topUpBySms() { // C8
		FarmActivity farm = login("farmer1", "123456");
		// At 0.6 and 0.25 of the panel sits the money, which opens the top-up screen.
		touchUserPanel(farm, 0.6f, 0.25f); // the money
		ChargeMoneyActivity charge = next(farm, ChargeMoneyActivity.class);
		ListView packages = charge.getListView();
		// Waits until both packages the server offers are listed.
		waitUntil("the packages", () -> packages.getCount() == 2);
		assertEquals("Nạp 10.000 đồng", ((TextView) packages.getAdapter().getView(0, null, packages)).getText().toString());
		packages.performItemClick(null, 1, 1);
		// The second package opens confirmation dialog 1, which is cancelled first.
		press(dialog(charge, 1), R.id.negativeButton);
		packages.performItemClick(null, 0, 0);
		// Dialog 1 is prepared again for the first package, and its message must name it.
		Dialog confirm = prepared(charge, 1);
		assertEquals(charge.getString(R.string.charge_money_message, "Nạp 10.000 đồng"), message(confirm));
		press(confirm, R.id.positiveButton);
		dialog(charge.getString(R.string.charge_succesful));
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// The SMS goes to 8177 with the command text and the user's name.
		assertEquals("8177", sms.getDestinationAddress());
		assertEquals("VFARM NAP farmer1", sms.getText());
		// Once the report with prefix "57 " reaches the server, 10000 is credited to the account.
		waitUntil("the report", () -> sent("57 "));
		assertEquals(10000, account("farmer1").money);
	}
}

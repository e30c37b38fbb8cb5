/*
 * Lets a subclass screen take payments through the PayPal Android SDK. onCreate asks the subclass
 * for environment, client ID and receiver email, stores them and starts PayPalService with them;
 * pay then opens the SDK's PaymentActivity with those settings plus an amount, and
 * onActivityResult maps the returned result code to one of the abstract callbacks. The service
 * runs for the life of the screen, and pay relies on onCreate having stored the settings first.
 */
package com.android.util.pay.paypal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

import org.json.JSONException;

public abstract class PayPalActivity extends Activity {
	/**
	 * Filled once in onCreate from the subclass hooks; until then they are null, so a pay call
	 * before onCreate would send null settings.
	 */
	private String CONFIG_ENVIRONMENT = null;
	private String CONFIG_CLIENT_ID = null;
	private String CONFIG_RECEIVER_EMAIL = null;
	
	protected abstract void onSuccess(PaymentConfirmation confirm);
	protected abstract void onInvalidPayment();
	protected abstract void onCanceledPaying();
	protected abstract void onUnknowError(JSONException e);
	protected abstract String selfGetConfigEnvironment();
	protected abstract String selfGetConfigClientId();
	protected abstract String selfGetConfigReceiverEmail();
	protected abstract String selfGetOurPayerId();
	

	/**
	 * Holder for one payment: an amount, a currency code such as CURRENCY_EURO and a description,
	 * all null until the caller sets them; pay passes all three straight into PayPalPayment.
	 */
	public static class PayPalPaymentInfo
	{
		public static final String CURRENCY_AUSTRALIAN_DOLLAR = "AUD";
		public static final String CURRENCY_BRAZILIAN_REAL = "BRL";
		public static final String CURRENCY_CANADIAN_DOLLAR = "CAD";
		public static final String  CURRENCY_CZECH_KORUNA = "CZK";
		public static final String  CURRENCY_DANISH_KRONE = "DKK";
		public static final String  CURRENCY_EURO = "EUR";
		public static final String  CURRENCY_HONG_KONG_DOLLAR = "HKD";
		public static final String  CURRENCY_HUNGARIAN_FORINT = "HUF";
		public static final String  CURRENCY_ISRAELI_NEW_SHEKEL = "ILS";
		public static final String  CURRENCY_JAPANESE_YEN = "JPY";
		public static final String  CURRENCY_MALAYSIAN_RINGGIT = "MYR";
		public static final String  CURRENCY_MEXICAN_PESO = "MXN";
		public static final String  CURRENCY_NEW_TAIWAN_DOLLAR = "TWD";
		public static final String  CURRENCY_NEW_ZEALAND_DOLLAR = "NZD";
		public static final String  CURRENCY_NORWEGIAN_KRONE = "NOK";
		public static final String  CURRENCY_PHILIPPINE_PESO = "PHP";
		public static final String  CURRENCY_POLISH_ZŁOTY = "PLN";
		public static final String  CURRENCY_POUND_STERLING = "GBP";
		public static final String  CURRENCY_SINGAPORE_DOLLAR = "SGD";
		public static final String  CURRENCY_SWEDISH_KRONA = "SEK";
		public static final String  CURRENCY_SWISS_FRANC = "CHF";
		public static final String  CURRENCY_THAI_BAHT = "THB";
		public static final String  CURRENCY_TURKISH_LIRA = "TRY";
		public static final String  CURRENCY_UNITED_STATES_DOLLAR = "USD";
		
		public BigDecimal total_fee = null;
		public String currency = null;
		public String description = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CONFIG_ENVIRONMENT =  selfGetConfigEnvironment();
		CONFIG_CLIENT_ID = selfGetConfigClientId();
		CONFIG_RECEIVER_EMAIL = selfGetConfigReceiverEmail();
		
		
		// 初始化Paypal
		Intent intent = new Intent(this, PayPalService.class);
		intent.putExtra("com.paypal.android.sdk.environment", CONFIG_ENVIRONMENT);
		intent.putExtra("com.paypal.android.sdk.clientId", CONFIG_CLIENT_ID);
		intent.putExtra("com.paypal.android.sdk.receiverEmail", CONFIG_RECEIVER_EMAIL);
		startService(intent);
	}

	/**
	 * Builds the payment from the caller's info and opens the SDK payment screen; the outcome
	 * arrives later in onActivityResult, not as a return value.
	 */
	public void pay(PayPalPaymentInfo paypalParam) {
		PayPalPayment thingToBuy = new PayPalPayment(paypalParam.total_fee, paypalParam.currency, paypalParam.description);
		Intent intent = new Intent(this, PaymentActivity.class);
		intent.putExtra("com.paypal.android.sdk.environment", CONFIG_ENVIRONMENT);
		intent.putExtra("com.paypal.android.sdk.clientId", CONFIG_CLIENT_ID);
		intent.putExtra("com.paypal.android.sdk.receiverEmail", CONFIG_RECEIVER_EMAIL);

		intent.putExtra("com.paypal.android.sdk.clientId", selfGetConfigClientId());
		intent.putExtra("com.paypal.android.sdk.payerId", selfGetOurPayerId());
		intent.putExtra("com.paypal.android.sdk.payment", thingToBuy);
		// onActivityResult never checks this request code 0, so every activity result this screen
		// receives is routed to the payment callbacks.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Three outcomes reach a callback: OK with a confirmation, cancel, and code 2; OK without
		// a confirmation extra, or any other code, calls none of them.
		if (resultCode == Activity.RESULT_OK) {
			PaymentConfirmation confirm = intent.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
			if (confirm != null) {
				try {
					// Logging comes before onSuccess, so if formatting the confirmation as JSON
					// throws, onUnknowError runs instead of onSuccess.
					Log.i("paymentExample", confirm.toJSONObject().toString(4));
					onSuccess(confirm);
				} catch (JSONException e) {
					Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
					onUnknowError(e);
				}
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			Log.i("paymentExample", "The user canceled.");
			onCanceledPaying();
		} else if (resultCode == 2) {
			// invalid payment extras
			Log.i("paymentExample", "An invalid payment was submitted. Please see the docs.");
			onInvalidPayment();
		}
	}

	@Override
	public void onDestroy() {
		// Stops the service started in onCreate before the activity is torn down.
		stopService(new Intent(this, PayPalService.class));
		super.onDestroy();
	}

}

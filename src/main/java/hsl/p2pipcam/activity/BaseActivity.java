package hsl.p2pipcam.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.digoocam.R;

/**
 * Shared frame of the setting screens: the header (back, title, function button), a progress
 * dialog and toasts.
 */
public class BaseActivity extends Activity {

	private TextView titleText;
	private Button backBtn;
	private Button functionBtn;
	private ProgressDialog progressDialog;

	protected void initHeaderView() {
		titleText = (TextView) findViewById(R.id.title_text);
		backBtn = (Button) findViewById(R.id.back_btn);
		functionBtn = (Button) findViewById(R.id.function_btn);

		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		functionBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				function();
			}
		});
	}

	protected void hideFunction() {
		functionBtn.setVisibility(View.GONE);
	}

	protected void setTitleText(String text) {
		titleText.setText(text);
	}

	protected void setBackText(String text) {
		backBtn.setText(text);
	}

	/**
	 * What the header's function button does; a screen that shows the button overrides it.
	 */
	protected void function() {
	}

	protected void showProgressDialog(String message) {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	protected void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Closed with the window, so a later timeout finds nothing left to hide.
		hideProgressDialog();
		super.onDestroy();
	}
}

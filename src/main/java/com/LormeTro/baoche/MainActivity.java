package com.LormeTro.baoche;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main screen, reached with Back from the browser; its one button opens the browser again.
 */
public class MainActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		findViewById(R.id.btn_browse).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The main screen is not finished, so it stays below the browser it opens.
				startActivity(new Intent(MainActivity.this, InfoActivity.class));
			}
		});
	}
}

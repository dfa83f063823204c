package com.talmeto.view;

import android.os.Bundle;
import android.widget.TextView;

import ws.letras.R;

/**
 * Share dialog for the last quest. It is ShareDialog (the quest's stars, the share button and the
 * close button) with a text saying that all quests are complete. It is opened with only the
 * "secondsGame" and "quest" extras.
 */
public class ShareDialogComplete extends ShareDialog {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ShareDialog needs a "source"; any value but "GiftSend" and "plusbutton" gives its
		// default share layout.
		getIntent().putExtra("source", "Complete");

		super.onCreate(savedInstanceState);

		// Set after ShareDialog has applied the player's language.
		((TextView) findViewById(R.id.sharetext)).setText(R.string.quests_complete);
	}

}

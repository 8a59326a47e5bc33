/*
 * Dialog that rates one word green, yellow or red, or clears its rating. A click updates
 * MainActivity.instance.wordRatings, then saves every rating through ScoresStore, refreshes the
 * activity and dismisses itself. Cancel is the only button that dismisses without saving.
 */
package app.scores;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Date;

import net.prinoria.ddbaccess.R;
import net.prinoria.prinoria.sharedNot.application.MainActivity;

public class ScoresDialog extends Dialog implements View.OnClickListener
{
	String word;

	/**
	 * The word is the key into MainActivity.instance.wordRatings for both reading and writing
	 * its rating.
	 */
	public ScoresDialog(String word)
	{
		super(MainActivity.instance);
		this.word = word;
	}

	@Override
	public void onClick(View view)
	{
		WordRating rating = MainActivity.instance.wordRatings.get(word);
		// Any view id not listed below leaves -1, which takes the same removal path as clear.
		int newScore = -1;
		switch (view.getId())
		{
		case R.id.scoresDialog_green:
			newScore = 1;
			break;
		case R.id.scoresDialog_yellow:
			newScore = 2;
			break;
		case R.id.scoresDialog_red:
			newScore = 3;
			break;
		case R.id.scoresDialog_cancel:
			dismiss();
			return;
		case R.id.scoresDialog_clear:
			newScore = 0;
			break;
		}

		if (newScore > 0)
		{
			// Re-rating keeps the entry and bumps its count. For example, an entry with count 2
			// rated yellow becomes score 2 with count 3.
			if (rating != null)
			{
				rating.score = newScore;
				rating.count++;
				rating.lastDate = new Date();
			}
			else
			{
				rating = new WordRating();
				rating.score = newScore;
				rating.count = 1;
				rating.lastDate = new Date();
				MainActivity.instance.wordRatings.put(word, rating);
			}
		}
		else if (rating != null)
		{
			// Clearing drops the entry whole, so its count and date are lost.
			MainActivity.instance.wordRatings.remove(word);
		}
		
		// Saving also happens when nothing changed, such as clearing a word that had no rating.
		ScoresStore.save();
		MainActivity.instance.refreshAll();
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.scores_dialog);

		TextView textView = findViewById(R.id.scoresDialog_chinese);
		textView.setText(word);

		// All five buttons share onClick, which dispatches on the view id.
		findViewById(R.id.scoresDialog_red).setOnClickListener(this);
		findViewById(R.id.scoresDialog_yellow).setOnClickListener(this);
		findViewById(R.id.scoresDialog_green).setOnClickListener(this);
		findViewById(R.id.scoresDialog_clear).setOnClickListener(this);
		findViewById(R.id.scoresDialog_cancel).setOnClickListener(this);
	}
}

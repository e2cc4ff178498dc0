package game.funny.matching.fruit.fruits;

import android.app.Dialog;

/** The menu's rating dialog: a plain Dialog on the game's activity. */
public class RateDialog extends Dialog {
	public RateDialog(FruitMatchingActivity activity) {
		super(activity);
	}
}

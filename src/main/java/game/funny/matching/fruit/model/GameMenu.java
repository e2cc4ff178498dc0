/*
 * Draws the title menu and routes taps on it. The constructor lays out the logo and the play
 * button around the screen's vertical midpoint, the about button at top left and the sound toggle
 * at top right, all from the activity's static size and scale. ontouchEvent() tests the hit
 * rectangles in a fixed order. Depending on the hit, it sets MysurfaceView.gameState to GAMEMODE
 * or GAMEHELP, toggles the shared music flag together with the MediaPlayer, or starts
 * DialogActivity.
 */
package game.funny.matching.fruit.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import game.funny.matching.fruit.fruits.DialogActivity;
import game.funny.matching.fruit.fruits.FruitMatchingActivity;
import game.funny.matching.fruit.fruits.MysurfaceView;
import game.funny.matching.fruit.util.Global;
import game.funny.matching.fruit.fruits.RateDialog;

public class GameMenu {
	private Bitmap button_play, button_logo;
	private Bitmap bt_about, bt_sound, bt_no;
	private RectF r_play, r_logo;
	private Rect r_about, r_sound;
	private Rect r_dialog;
	private Rect r_liuyan;
	private int eventX, eventY;
	private float scaleX, scaleY;
	/**
	 * 非公用的上下文
	 */
	FruitMatchingActivity mContext;
	/**
	 * 是否播放音乐
	 */
	public static boolean isMusic = true;
	private MediaPlayer mediaPlayer;
	private RateDialog rDialog;

	public GameMenu(Context context, Bitmap bitmap_bg, Bitmap bitmap_logo,Bitmap bitmap_play, Bitmap bitmap_about,
			Bitmap bitmap_sound, Bitmap bitmap_no, MediaPlayer mediaPlayer, SharedPreferences spf) {
		// The cast requires the context to be a FruitMatchingActivity; any other Context throws
		// ClassCastException.
		mContext = (FruitMatchingActivity) context;
		scaleX = FruitMatchingActivity.scaleX;
		scaleY = FruitMatchingActivity.scaleY;
		this.button_logo = bitmap_logo;
		this.button_play = bitmap_play;
		this.bt_about = bitmap_about;
		this.bt_sound = bitmap_sound;
		this.bt_no = bitmap_no;
		this.mediaPlayer = mediaPlayer;
		/**
		 * 特别注意上下中线
		 */
		r_logo = new RectF((FruitMatchingActivity.width - button_logo.getWidth()) / 2, FruitMatchingActivity.height / 2
				- button_logo.getHeight() - 50 * FruitMatchingActivity.scaleY,
				(FruitMatchingActivity.width + button_logo.getWidth()) / 2, FruitMatchingActivity.height / 2 - 50*FruitMatchingActivity.scaleY);
		
		// The logo's bottom sits 50 scaled pixels above the midpoint and the play button's top
		// sits on the midpoint, so the two never overlap.
		r_play = new RectF((FruitMatchingActivity.width - button_play.getWidth()) / 2, FruitMatchingActivity.height / 2,
				(FruitMatchingActivity.width + button_play.getWidth()) / 2, FruitMatchingActivity.height / 2
						+ button_play.getHeight());
		r_about = new Rect(0, (int) (5 * scaleY), bitmap_about.getWidth(),
				bitmap_about.getHeight() + (int) (5 * scaleY));
		r_liuyan = new Rect((int) (45 * scaleX), (int) (5 * scaleY),
				(int) (45 * scaleX), (int) (5 * scaleY));
		// The sound toggle is right-aligned against the screen edge and shares its top offset of 5
		// scaled pixels with the about button.
		r_sound = new Rect((int) FruitMatchingActivity.width - bitmap_sound.getWidth(), (int) (5 * scaleY),
				(int) FruitMatchingActivity.width, bitmap_sound.getHeight() + (int) (5 * scaleY));
		r_dialog = new Rect((int) FruitMatchingActivity.width - bitmap_sound.getWidth(),
				(int) (50 * scaleY), (int) FruitMatchingActivity.width, bitmap_sound.getHeight()
						+ (int) (50 * scaleY));
		rDialog = new RateDialog(mContext);
	}
	public void drawme(Canvas canvas,Paint paint){
		canvas.drawBitmap(button_logo, null, r_logo, paint);
		canvas.drawBitmap(button_play, null, r_play, paint);
		canvas.drawBitmap(bt_about, null, r_about, paint);
		canvas.drawBitmap(bt_sound, null, r_sound, paint);
		// The mute bitmap is drawn on top of the sound button in the same rectangle, so the sound
		// icon still shows beneath it.
		if (!isMusic) {
			canvas.drawBitmap(bt_no, null, r_sound, paint);
		}
	}
	public void logic(){
		
	}
	public void ontouchEvent(MotionEvent event){
		// Touch coordinates are truncated to int before the hit tests.
		eventX = (int) event.getX();
		eventY = (int) event.getY();
		// The branches exclude each other and are tested in this order, so wherever rectangles
		// overlap the earlier one wins; r_sound is checked before r_dialog, which shares its
		// horizontal span.
		if (r_play.contains(eventX, eventY)) {
			MysurfaceView.gameState = Global.GAMEMODE;
		} else if (r_sound.contains(eventX, eventY)) {
			// isMusic is static, so the choice lasts beyond this menu instance; pause() and
			// start() keep the player in step with the flag.
			if (isMusic) {
				isMusic = false;
				mediaPlayer.pause();
			} else {
				isMusic = true;
				mediaPlayer.start();
			}
		} else if (r_about.contains(eventX, eventY)) {
			MysurfaceView.gameState = Global.GAMEHELP;
		} else if (r_liuyan.contains(eventX, eventY)) {
			Intent mIntent = new Intent(mContext, DialogActivity.class);
			mContext.startActivity(mIntent);
		} else if (r_dialog.contains(eventX, eventY)) {
		}
	}
}

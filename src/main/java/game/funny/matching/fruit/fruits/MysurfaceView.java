/*
 * Runs the fruit-matching game on a SurfaceView. A worker thread loops logic() then myDraw() about
 * every 50 ms, and both dispatch on the static gameState to one of the screen objects: menu, mode
 * choice, playing, level choice or help. surfaceCreated calls init to decode the bitmaps and build
 * those objects, restores saved progress and any interrupted game from the "myshare" preferences,
 * then starts the thread and the looping music. surfaceDestroyed stops and joins the thread before
 * saving. The back key changes gameState on the UI thread while the loop thread reads it. The
 * constructor needs FruitMatchingActivity.instance and scaleX to be set already.
 */
package game.funny.matching.fruit.fruits;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brivavia.talking.bunny.R;

import java.io.IOException;
import java.io.InputStream;

import game.funny.matching.fruit.model.GameHelp;
import game.funny.matching.fruit.model.GameMenu;
import game.funny.matching.fruit.model.GameMode;
import game.funny.matching.fruit.model.Gaming;
import game.funny.matching.fruit.model.GuanKa;
import game.funny.matching.fruit.util.Global;
import game.funny.matching.fruit.util.SoundPlayer;

public class MysurfaceView extends SurfaceView implements SurfaceHolder.Callback,Runnable{

	private SurfaceHolder sfh;
	/**
	 * Volatile so the loop thread sees surfaceDestroyed clear it and leaves run(). surfaceCreated
	 * sets it again before it starts a new thread.
	 */
	private volatile boolean flag;
	private Paint paint;
	private Canvas canvas;
	/**
	 * 游戏的场景变换
	 */
	public static int gameState;
	//主菜单背景
	private Bitmap bmp_menu_bg;
	//logo
	private Bitmap bmp_menu_logo;
	private Bitmap bt_about;
	private Bitmap bt_sound;
	private Bitmap bt_no;
	
	//经典模式
	private Bitmap classcical;
	//闯关模式
	private Bitmap adventure;
	//选关界面向右
	private Bitmap right;
	//选关界面向左
	private Bitmap left;
	//未通关关卡
	private Bitmap stageLocked;
	//星星图片ID
	private int[] stage_num_id = new int[10];
	//星星图片
	private Bitmap[] stage_num = new Bitmap[10];
	//帮助信息图片
	private Bitmap help;
	//猴子高兴的帧图片
	private Bitmap[] monkey_happy = new Bitmap[21];
	//猴子赢的帧图片
	private Bitmap[] monkey_win = new Bitmap[21];
	//猴子输的帧图片
	private Bitmap[] monkey_lose = new Bitmap[21];
	/**
	 * 游戏的种种
	 * 1:主界面
	 * 4:模式选择
	 * 5:帮助
	 * 21:普通游戏界面
	 * 22:无限游戏界面
	 * 210:经典模式选关界面
	 * 220:无限模式选关界面
	 */
	private Gaming gaming;
	private GuanKa guanka;
	private GameMode gamemode;
	private GameMenu gamemenu;
	private GameHelp gamehelp;
	//选中水果
	private Bitmap selection;
	//时间界面背景
	private Bitmap time_bg;
	private Bitmap time_pass;
	private Bitmap translucence_bg;
	//水果集合ID
	private int[] iconsId = new int[Global.PETSCOUNT];
	//水果集合
	private Bitmap icons[] = new Bitmap[Global.PETSCOUNT];
	private Bitmap icons2[] = new Bitmap[Global.PETSCOUNT];
	//道具ID集合
	private int[] propsId = new int[Global.PROPCOUNT];
	//道具集合
	private Bitmap[] props = new Bitmap[Global.PROPCOUNT];
	//失败界面
	private Bitmap lost_bg;
	//胜利界面
	private Bitmap win_bg;
	private Bitmap win_yes_bg;
	private Bitmap dialog_retry;
	private Bitmap dialog_next;
	private Bitmap dialog_back;
	private Bitmap win_yes_ok;
	private Bitmap boom_xiao;
	
	//暂停控件
	private Bitmap  bt_pause;
	private Bitmap  bt_big_pause;
	private Bitmap  pause_continue;
	private Bitmap  pause_restart;
	private Bitmap  pause_sound_off;
	private Bitmap  pause_sound_on;          
	private Bitmap  level_top_bg;
	
	//通关界面关卡积累
	private Bitmap[] level_num = new Bitmap[9];
	private Bitmap[] num = new Bitmap[10];
	/**
	 * guan_max 通关信息记录
	 */
	public static int guan_max = 0;
	/**
	 * Per-mode copies of guan_max, read from the "guan_max_infinite" and "guan_max_nomal"
	 * preference keys. When the back key leaves a game, it copies guan_max into the copy for that
	 * mode.
	 */
	public static int guan_max_infinite = 0;
	public static int guan_max_normal = 0;
	/**
	 * 声音设置
	 */
	private SoundPlayer soundPlayer;
	private SharedPreferences pre;
	private SharedPreferences.Editor editor;
	/**
	 * Cell size: the screen width divided into Global.XYCOUNT columns, set in init.
	 */
	public static float pets_size;
	/**
	 * 音乐设置
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Set through setHandler. The back key on the main menu posts Global.MSG_EXIT to it, so it
	 * must be set before that key can arrive.
	 */
	private FruitMatchingActivity.MyHandler handler;
	/**
	 * 资源
	 */
	private Resources res = this.getResources();
	private Context mContext;
	/**
	 * 线程
	 */
	private Thread thread;
	
	/**
	 * Sets up only the paint, focus, preferences, sound and music. Bitmaps and screen objects wait
	 * for init, which surfaceCreated calls, so onTouchEvent checks them for null. Text size is 15
	 * scaled by FruitMatchingActivity.scaleX, e.g. 30 at a scale of 2.
	 */
	public MysurfaceView(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		sfh = this.getHolder();
		sfh.addCallback(this);
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(15*FruitMatchingActivity.scaleX);
		paint.setAntiAlias(true);
		
		
		this.setFocusable(true);
		// Focus in touch mode lets this view receive the back key in onKeyDown.
		this.setFocusableInTouchMode(true);
		this.setKeepScreenOn(true);
		
		soundPlayer = new SoundPlayer(context);
		pre = FruitMatchingActivity.instance.getSharedPreferences("myshare",Context.MODE_PRIVATE);
		editor = pre.edit();
		mediaPlayer = MediaPlayer.create(context, R.raw.music);
	}
	
	/**
	 * Decodes every bitmap and builds new screen objects. It runs on each surfaceCreated, so
	 * returning to the app reloads everything and replaces the earlier objects. It also resets
	 * gameState to the main menu, which surfaceCreated may then overwrite with a saved game.
	 */
	public void init() {
		pets_size = FruitMatchingActivity.width/Global.XYCOUNT;
		gameState = Global.GAMEMENU;
		bmp_menu_bg = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.bg);
		bmp_menu_logo = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.logo);
		bt_about = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.bt_about);
		bt_sound = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.bt_sound);
		bt_no = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.bt_no);
		classcical = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.classcical_mode);
		adventure = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.adventure_mode);
		left = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.left);
		right = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.right);
		stageLocked = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.stage_locked);
		//图片资源ID连续排列，按首个ID加序号读取
		for(int i=0;i<stage_num_id.length;i++) {
			stage_num_id[i] = 2130837775+i;
		}
		for(int i=0;i<stage_num.length;i++) {
			stage_num[i] = BitmapFactory.decodeResource(res, stage_num_id[i]);
		}
		help = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.help);
	//猴子高兴的帧图片初始化
		for(int i=0;i<monkey_happy.length;i++){
			// These frames go through readBitmap, which decodes as RGB_565 with no alpha channel.
			// The menu and dialog images use decodeResource at the default config.
			monkey_happy[i] = readBitmap(FruitMatchingActivity.instance, 2130837648+i);
			monkey_lose[i] = readBitmap(FruitMatchingActivity.instance, 2130837669+i);
			monkey_win[i] = readBitmap(FruitMatchingActivity.instance, 2130837690+i);
		}
		selection = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.selection);
		time_bg = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.time_bg);
		time_pass = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.time_pass);
		translucence_bg = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.translucence_bg);
		for(int i=0;i<Global.PETSCOUNT;i++){
			iconsId[i] = 2130837790+i;
		}
		for(int i=0;i<icons.length;i++){
			icons[i] = readBitmap(FruitMatchingActivity.instance, iconsId[i]);  //读取大图片
		}
		
		// icons2 has the same length, Global.PETSCOUNT, as icons, so the two sets can be indexed
		// in parallel when passed to Gaming.
		for(int i=0;i<icons2.length;i++){
			icons2[i] = readBitmap(FruitMatchingActivity.instance, 2130837797+i);  //读取大图片
		}
		
		for(int i=0;i<Global.PROPCOUNT;i++){
			propsId[i] = 2130837763+i;
		}
		for(int i=0;i<props.length;i++){
			props[i] = BitmapFactory.decodeResource(res, propsId[i]);
		}
		
		//失败界面
		lost_bg = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.lost_bg);
		//胜利界面
		win_bg = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.win_bg);
		win_yes_bg = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.win_yes_bg);
		dialog_retry = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.dialog_retry);
		dialog_next = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.dialog_next);
		dialog_back = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.dialog_back);
		win_yes_ok = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.win_yes_ok);
		
		bt_pause = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.button_pause);
		bt_big_pause = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.pause_big);
		pause_continue = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.pause_continue);
		pause_restart = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.pause_restart);
		pause_sound_off = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.pause_sound_off);
		pause_sound_on = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.pause_sound_on);
		
		level_top_bg = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.level_top_bg);
		//闯关序号积累
		for(int i=0;i<level_num.length;i++){
			level_num[i] = readBitmap(FruitMatchingActivity.instance, 2130837727+i);
		}
		for(int i=0;i<num.length;i++){
			num[i] = readBitmap(FruitMatchingActivity.instance, 2130837741+i);
		}
		//爆炸初始化
		boom_xiao = BitmapFactory.decodeResource(res, com.obdera.times.rabbit1.all.R.drawable.boom_xiao);
		
		// GameMenu and Gaming share the one mediaPlayer, and GuanKa holds a reference to gaming.
		// The restore in surfaceCreated calls into gaming, so it must run after this method.
		gamemenu = new GameMenu(mContext, bmp_menu_bg, bmp_menu_logo, bt_big_pause, bt_about, bt_sound, bt_no, mediaPlayer, pre);
		gaming = new Gaming(selection, icons, icons2, time_bg, time_pass, translucence_bg, lost_bg,
				win_bg, win_yes_bg, dialog_retry,dialog_next, dialog_back, win_yes_ok, bt_pause, level_num, props,soundPlayer, 
				boom_xiao, monkey_lose, monkey_win, monkey_happy,mediaPlayer,editor,pause_continue,pause_restart,pause_sound_off,pause_sound_on,level_top_bg,num);
		guanka = new GuanKa(stageLocked, stage_num, gaming);
		gamemode = new GameMode(classcical, adventure, left, right);
		gamehelp = new GameHelp(help);
	}
	/**
	 * 游戏的逻辑分割
	 * gamestate为游戏状态。
	 */
	public void logic() {
		// GAMEHELP has no case here; the help screen only draws and handles touches.
		switch(gameState) {
		case Global.GAMEMENU:
			gamemenu.logic();
			break;
		case Global.GAMEMODE:
			gamemode.logic();
			break;
		case Global.GAMING_NORMAL:
		case Global.GAMING_TIMED:
			gaming.logic();
			break;
		case Global.GAMING_NORMAL_GUAN:
		case Global.GAMING_TIMED_GUAN:
			guanka.logic();
			break;
		}
	}
	
	public void myDraw(){
		try {
			// lockCanvas returns null while the surface is not ready. The frame is then skipped
			// and nothing is posted.
			canvas = sfh.lockCanvas();
			if(canvas != null){
				//绘制背景
				canvas.drawBitmap(bmp_menu_bg, null, new Rect(0,0,(int)FruitMatchingActivity.width,(int)FruitMatchingActivity.height), paint);
				switch(gameState) {
				case Global.GAMEMENU:  //主界面
					gamemenu.drawme(canvas, paint);
					break;
				case Global.GAMEMODE:
					gamemode.drawme(canvas, paint);
					break;
				case Global.GAMING_NORMAL: //经典模式
				case Global.GAMING_TIMED:   //无限模式
					gaming.drawme(canvas, paint);
					break;
				case Global.GAMING_NORMAL_GUAN: // 经典模式选择
				case Global.GAMING_TIMED_GUAN:  //无限模式选择
				    guanka.drawme(canvas, paint);
				    break;
				case Global.GAMEHELP: //帮助界面
					gamehelp.drawme(canvas, paint);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(canvas != null)
				sfh.unlockCanvasAndPost(canvas);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		int state = gameState;
		if(event.getAction() == MotionEvent.ACTION_UP){
			// Before init has run, ACTION_UP returns false. Other actions skip this block and
			// still return true.
			if(gamemenu==null||gaming==null||guanka==null||gamehelp==null){
				return false;
			}else{
				// GAMEMODE has no case here because it is dispatched below for every action.
				switch(gameState) {
				case Global.GAMEMENU:
					gamemenu.ontouchEvent(event);
					break;
				case Global.GAMING_NORMAL:
				case Global.GAMING_TIMED:
					gaming.ontouchEvent(event);
					break;
				case Global.GAMING_NORMAL_GUAN:
				case Global.GAMING_TIMED_GUAN:
				    guanka.ontouchEvent(event);
				    break;
				case Global.GAMEHELP:
					gamehelp.ontouchEvent(event);
					break;
				}
			}
		}
		// The mode screen, state 4, gets every touch action, not only ACTION_UP, but not the tap
		// that opened it.
		if(state == Global.GAMEMODE ){
			gamemode.ontouchEvent(event);
		}
		// Any event that reaches here is reported as handled, so the view keeps receiving the rest
		// of each gesture.
		return result;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// init, and the restore of a game left in progress, run before the thread starts, so the
		// first frame has its bitmaps, screen objects and game state.
		init();
		// The normal-mode key is spelled "guan_max_nomal" here, in surfaceDestroyed and in
		// onKeyDown; all three must match or normal progress is not found.
		guan_max_infinite = pre.getInt("guan_max_infinite", 0);
		guan_max_normal = pre.getInt("guan_max_nomal", 0);
		GameMenu.isMusic = pre.getBoolean("isMusic", true);
		// A value of 0 means a game was interrupted in GAMING_NORMAL or GAMING_TIMED. The default
		// of 1 covers the first run.
		int flag = pre.getInt("flag", 1);
		if(flag == 0){
			gameState = pre.getInt("gameState", Global.GAMING_NORMAL);
			// Picks the saved progress and time limit for the restored mode. For example, a saved
			// GAMING_TIMED game resumes with guan_max_infinite and a time of 90, and a normal game
			// resumes with guan_max_normal and 60.
			guan_max = gameState == Global.GAMING_NORMAL ? guan_max_normal : guan_max_infinite;
			Gaming.time = gameState == Global.GAMING_NORMAL ? 60 : 90;
			Gaming.gamestate = pre.getInt("GamingState",Global.GAMING_STATE_ONE);
			// The timer starts and initData runs before the saved counters and timeUsed are
			// written, so these values replace whatever initData left in those statics.
			gaming.startTimer();
			gaming.initData();
			Gaming.rd_count[0] = pre.getInt("one",0);
			Gaming.rd_count[1] = pre.getInt("two",0);
			Gaming.rd_count[2] = pre.getInt("three",0);
			Gaming.rd_count[3] = pre.getInt("four",0);
			Gaming.timeUsed = pre.getFloat("mTimerId",0);
		}
		this.flag = true;
		thread = new Thread(this);
		thread.start();
		// Music follows the saved isMusic setting, which defaults to on.
		mediaPlayer.setLooping(true);
		if(GameMenu.isMusic){
			mediaPlayer.start();
		}
	}
	

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Ends the run loop. "flag" goes back to 1 unless the player leaves from state 21 or 22,
		// where 0, the mode and the timer data are stored so surfaceCreated can resume.
		flag = false;
		try {
			// Joining waits for the current frame to end, so no frame draws on a destroyed surface
			// and gameState stops changing before it is saved.
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		editor.putInt("gameState", gameState);
		editor.putBoolean("isMusic", GameMenu.isMusic);
		// Written as 1 first and changed to 0 only in the two playing states, so leaving from any
		// other screen clears a pending resume.
		editor.putInt("flag", 1);
		gaming.closeTimer();
		if(gameState == Global.GAMING_NORMAL){  //普通游戏中断
			editor.putInt("guan_max_nomal", guan_max);
			editor.putInt("flag", 0);
			editor.putInt("GamingState", Gaming.gamestate);
			editor.putInt("one", Gaming.rd_count[0]);//挂游戏秒表数据
			editor.putInt("two", Gaming.rd_count[1]);//挂游戏秒表数据
			editor.putInt("three", Gaming.rd_count[2]);//挂游戏秒表数据
			editor.putInt("four", Gaming.rd_count[3]);//挂游戏秒表数据
			editor.putFloat("mTimerId", Gaming.timeUsed);
		}else if(gameState == Global.GAMING_TIMED){
			editor.putInt("guan_max_infinite", guan_max);
			editor.putInt("flag", 0);
			editor.putInt("GamingState", Gaming.gamestate);
			editor.putInt("one", Gaming.rd_count[0]);//挂游戏秒表数据
			editor.putInt("two", Gaming.rd_count[1]);//挂游戏秒表数据
			editor.putInt("three", Gaming.rd_count[2]);//挂游戏秒表数据
			editor.putInt("four", Gaming.rd_count[3]);//挂游戏秒表数据
			editor.putFloat("mTimerId", Gaming.timeUsed);
		}
		// commit writes synchronously. It also stores any guan_max values that onKeyDown put into
		// this same editor.
		editor.commit();
		// Pausing keeps the playback position, and surfaceCreated resumes from there when music is
		// on.
		mediaPlayer.pause();
	}
	
	/**
	 * Back moves up one screen. On the main menu it posts MSG_EXIT. Mode choice and help return to
	 * the menu, and a level-choice screen returns to mode choice. A game returns to its own
	 * level-choice screen after storing guan_max for that mode and closing the timer. Keys other
	 * than back go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (gameState==Global.GAMEMENU) {
                handler.sendEmptyMessage(Global.MSG_EXIT);
			}else if (gameState == Global.GAMEMODE) {
				gameState = Global.GAMEMENU;
			}else if(gameState!=Global.GAMING_NORMAL_GUAN&&gameState!=Global.GAMING_TIMED_GUAN) {
				if(gameState == Global.GAMEHELP){
					gameState = Global.GAMEMENU;
				}else {
					if(gameState==Global.GAMING_TIMED){
						editor.putInt("guan_max_infinite", guan_max);
						guan_max_infinite = guan_max;
						gameState = Global.GAMING_TIMED_GUAN;
					}else if(gameState==Global.GAMING_NORMAL){
						editor.putInt("guan_max_nomal", guan_max);
						guan_max_normal = guan_max;
						gameState = Global.GAMING_NORMAL_GUAN;
					}
					gaming.closeTimer();
				}
			}else {
				gameState = Global.GAMEMODE;
			}
		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void run() {
		while(flag){
			long start = System.currentTimeMillis();
			logic();
			myDraw();
			long end = System.currentTimeMillis();
				try {
					// Paces frames to 50 ms. A 12 ms frame sleeps 38 ms, while a frame of 50 ms or
					// more starts the next one at once, which caps the rate at about 20 frames per
					// second.
					if(end-start<50){   //控制屏幕刷新频率，使刷新平稳
						Thread.sleep(50-(end-start));
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		}
	}
	@Override
	public FruitMatchingActivity.MyHandler getHandler() {
		return handler;
	}
	public void setHandler(FruitMatchingActivity.MyHandler handler) {
		this.handler = handler;
	}
	
	/**
	 * Opens the raw resource as a stream and decodes it in RGB_565 with the purgeable and
	 * input-shareable options. The stream is closed in finally even when decoding throws, and a
	 * failed close is only printed.
	 */
	public static Bitmap readBitmap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

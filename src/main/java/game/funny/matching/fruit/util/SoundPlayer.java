/*
 * Loads four sound clips into a one-stream SoundPool when constructed and plays them by sample ID.
 * The IDs sit in static fields, so callers pass values such as SoundPlayer.win to play, and a
 * later instance overwrites them. Only a play whose ID equals loop has its stream ID kept, which
 * stop then ends.
 */
package game.funny.matching.fruit.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.brivavia.talking.bunny.R;

/**
 * 声音播放类
 */
public class SoundPlayer {
    private SoundPool soundPool;//定义声音池

    public static int gameover;//游戏结束

    public static int win;//游戏通关

    public static int choose;//选择元件

    public static int dispear;//元件消失

    public static int loop;

    /**
     * Stream ID from the latest play of the loop sample; stop and the next such play end this
     * stream.
     */
    private int loopStreamId;

    public SoundPlayer(Context context) {
        // A maxStreams of 1 allows only one clip to sound at a time.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        load(context);
    }

    private void load(Context context) {
        // load returns a sample ID but decodes asynchronously, so a play right after construction
        // may be silent.
        gameover = soundPool.load(context, R.raw.gameover, 1);
        win = soundPool.load(context, R.raw.win, 1);
        choose = soundPool.load(context, R.raw.choose, 1);
        dispear = soundPool.load(context, R.raw.dispear, 1);
    }

    public void play(int num) {
        if (num == loop) {
            soundPool.stop(loopStreamId);
            loopStreamId = soundPool.play(num, 1f,// 左音量值范围：0=静音，1最大。
                    1f,// 右音量值范围：0=静音，1最大。
                    1,// 优先级别, 数字越大, 级别越高.
                    0,// 是否循环播放
                    1f// 设置播放速度, 范围在0.5--2.0, 1.0为原速.
            );
        } else {
            soundPool.play(num, 1f,// 左音量值范围：0=静音，1最大。
                    1f,// 右音量值范围：0=静音，1最大。
                    1,// 优先级别, 数字越大, 级别越高.
                    0,// 是否循环播放
                    1f// 设置播放速度, 范围在0.5--2.0, 1.0为原速.
            );
        }
    }

    public void stop() {
        soundPool.stop(loopStreamId);
    }

}

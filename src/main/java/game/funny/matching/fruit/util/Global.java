package game.funny.matching.fruit.util;

/**
 *
 * 全局变量、常量
 *
 */
public class Global {

    //元件种类数量
    public static final int PETSCOUNT = 7;

    //X坐标元素数量
    public static final int XYCOUNT = 8;

    //道具个数
    public static final int PROPCOUNT = 5;

    //接收退出游戏消息
    public static final int MSG_EXIT = 300;

    //游戏状态：开始画面
    public static final int GAMEMENU = 1;

    //游戏状态：模式选择
    public static final int GAMEMODE = 4;

    //游戏状态：游戏说明
    public static final int GAMEHELP = 5;

    //游戏状态：游戏结束
    public static final int GAMEOVER = 3;

    //游戏进行中：经典模式
    public static final int GAMING_NORMAL = 21;

    //游戏进行中：限时模式
    public static final int GAMING_TIMED = 22;

    //游戏进行中: 无限关卡状态编号
    public static final int GAMING_NORMAL_GUAN = 210;

    //游戏进行中: 限时关卡状态编号
    public static final int GAMING_TIMED_GUAN = 220;

    //游戏进行中: 第一关卡
    public static final int GAMING_STATE_ONE = 101;

    //游戏进行中: 第二关卡
    public static final int GAMING_STATE_TWO = 102;

    //游戏进行中: 第三关卡
    public static final int GAMING_STATE_THREE = 103;

    //游戏进行中: 第四关卡
    public static final int GAMING_STATE_FOUR = 104;

    //游戏进行中: 第五关卡
    public static final int GAMING_STATE_FIVE = 105;

    //游戏进行中: 第六关卡
    public static final int GAMING_STATE_SIX = 106;

    //游戏进行中: 第七关卡
    public static final int GAMING_STATE_SEVEN = 107;

    //游戏进行中: 第八关卡
    public static final int GAMING_STATE_EIGHT = 108;

    //游戏进行中: 第九关卡
    public static final int GAMING_STATE_NINE = 109;

}

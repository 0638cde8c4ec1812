/*
 * Static tables and constants shared by the quiz, timer, save and ranking code. The three question
 * tables run in parallel over 33 questions: row i of mAnser lists the drawable IDs of question
 * i+1's choices (four, or five for questions 26 to 29), ANSWER[i] holds its expected selection as
 * a sum of option flags, and ANSWER_SCORE[i] holds its points. ANSWER_SCORE gives 6 points to
 * questions 1 to 15 and 5 points to questions 16 to 33, 180 in total. Editing one table without
 * the others puts every later question out of step.
 */
package belletra.android.mriq;

public class Cons {

    //
    // 画像　正解　
    //
    final public static int[][] mAnser = {
            {
                    R.drawable.a01_a, R.drawable.a01_b, R.drawable.a01_c,
                    R.drawable.a01_d
            }, {
                    R.drawable.a02_a, R.drawable.a02_b, R.drawable.a02_c,
                    R.drawable.a02_d
            }, {
                    R.drawable.a03_a, R.drawable.a03_b, R.drawable.a03_c,
                    R.drawable.a03_d
            }, {
                    R.drawable.a04_a, R.drawable.a04_b, R.drawable.a04_c,
                    R.drawable.a04_d
            }, {
                    R.drawable.a05_a, R.drawable.a05_b, R.drawable.a05_c,
                    R.drawable.a05_d
            }, {
                    R.drawable.a06_a, R.drawable.a06_b, R.drawable.a06_c,
                    R.drawable.a06_d
            }, {
                    R.drawable.a07_a, R.drawable.a07_b, R.drawable.a07_c,
                    R.drawable.a07_d
            }, {
                    R.drawable.a08_a, R.drawable.a08_b, R.drawable.a08_c,
                    R.drawable.a08_d
            }, {
                    R.drawable.a09_a, R.drawable.a09_b, R.drawable.a09_c,
                    R.drawable.a09_d
            }, {
                    R.drawable.a10_a, R.drawable.a10_b, R.drawable.a10_c,
                    R.drawable.a10_d
            }, {
                    R.drawable.a11_a, R.drawable.a11_b, R.drawable.a11_c,
                    R.drawable.a11_d
            }, {
                    R.drawable.a12_a, R.drawable.a12_b, R.drawable.a12_c,
                    R.drawable.a12_d
            }, {
                    R.drawable.a13_a, R.drawable.a13_b, R.drawable.a13_c,
                    R.drawable.a13_d
            }, {
                    R.drawable.a14_a, R.drawable.a14_b, R.drawable.a14_c,
                    R.drawable.a14_d
            }, {
                    R.drawable.a15_a, R.drawable.a15_b, R.drawable.a15_c,
                    R.drawable.a15_d
            }, {
                    R.drawable.a16_a, R.drawable.a16_b, R.drawable.a16_c,
                    R.drawable.a16_d
            }, {
                    R.drawable.a17_a, R.drawable.a17_b, R.drawable.a17_c,
                    R.drawable.a17_d
            }, {
                    R.drawable.a18_a, R.drawable.a18_b, R.drawable.a18_c,
                    R.drawable.a18_d
            }, {
                    R.drawable.a19_a, R.drawable.a19_b, R.drawable.a19_c,
                    R.drawable.a19_d
            }, {
                    R.drawable.a20_a, R.drawable.a20_b, R.drawable.a20_c,
                    R.drawable.a20_d
            }, {
                    R.drawable.a21_a, R.drawable.a21_b, R.drawable.a21_c,
                    R.drawable.a21_d
            }, {
                    R.drawable.a22_a, R.drawable.a22_b, R.drawable.a22_c,
                    R.drawable.a22_d
            }, {
                    R.drawable.a23_a, R.drawable.a23_b, R.drawable.a23_c,
                    R.drawable.a23_d
            }, {
                    R.drawable.a24_a, R.drawable.a24_b, R.drawable.a24_c,
                    R.drawable.a24_d
            }, {
                    R.drawable.a25_a, R.drawable.a25_b, R.drawable.a25_c,
                    R.drawable.a25_d
            }, {
                    R.drawable.a26_a, R.drawable.a26_b, R.drawable.a26_c,
                    R.drawable.a26_d, R.drawable.a26_e
            }, {
                    R.drawable.a27_a, R.drawable.a27_b, R.drawable.a27_c,
                    R.drawable.a27_d, R.drawable.a27_e
            }, {
                    R.drawable.a28_a, R.drawable.a28_b, R.drawable.a28_c,
                    R.drawable.a28_d, R.drawable.a28_e
            }, {
                    R.drawable.a29_a, R.drawable.a29_b, R.drawable.a29_c,
                    R.drawable.a29_d, R.drawable.a29_e
            }, {
                    R.drawable.a30_a, R.drawable.a30_b, R.drawable.a30_c,
                    R.drawable.a30_d
            }, {
                    R.drawable.a31_a, R.drawable.a31_b, R.drawable.a31_c,
                    R.drawable.a31_d
            }, {
                    R.drawable.a32_a, R.drawable.a32_b, R.drawable.a32_c,
                    R.drawable.a32_d
            }, {
                    R.drawable.a33_a, R.drawable.a33_b, R.drawable.a33_c,
                    R.drawable.a33_d
            }
    };

    // 設問の正解（一部該当しない）
    final public static int[] ANSWER = {
            1, 4, 2, 1, 4,
            4, 2, 2, 2, 8,// 01-10
            4, 1, 4, 8, 4,
            4, 2, 8, 8, 8,// 11-20
            4, 4, 8, 2, 1,
            9, 6, 9, 10, 8,// 21-30
            4, 2, 4// 31-33
    };

    // 設問のスコア
    final public static int[] ANSWER_SCORE = {
            6, 6, 6, 6, 6,
            6, 6, 6, 6, 6, // 01-10
            6, 6, 6, 6, 6,
            5, 5, 5, 5, 5, // 11-20
            5, 5, 5, 5, 5,
            5, 5, 5, 5, 5,// 21-30
            5, 5, 5// 31-33
    };


    // リニア「A、B、C、D」
    final public static int INT_A = 1;
    /**
     * The option flags are distinct powers of two (A=1, B=2, C=4, D=8, and RIDIO_SELECTED_E=16),
     * so any set of choices adds up to a unique number. ANSWER relies on this: 9 = A+D, 6 = B+C
     * and 10 = B+D. The RIDIO_SELECTED_* values repeat these same numbers, so a selection flag can
     * be compared directly with an ANSWER entry.
     */
    final public static int INT_B = 2;
    final public static int INT_C = 4;
    final public static int INT_D = 8;
    /**
     * Letter labels for the flags above, one per power of two; STR_E pairs with RIDIO_SELECTED_E
     * for the five-choice questions.
     */
    final public static String STR_A = "A";
    final public static String STR_B = "B";
    final public static String STR_C = "C";
    final public static String STR_D = "D";

    // 無回答
    final public static int RIDIO_SELECTED_NONE = 0;

    // ４択（最大）リニア選択
    // --- 1
    final public static int RIDIO_SELECTED_A = 1;
    // --- 2
    final public static int RIDIO_SELECTED_B = 2;
    // --- 4
    final public static int RIDIO_SELECTED_C = 4;
    // --- 8
    final public static int RIDIO_SELECTED_D = 8;


    // ５択（最大）リニア選択
    // --- 16
    public static final int RIDIO_SELECTED_E = 16;
    // --- E
    public static final String STR_E = "E";

    // 制限時間
    public final static int COUNT_TIME = 1200000;
    // インターバルの時間
    public final static int COUNT_INTERVAL = 1000;
    // アニメーションの時間
    public final static int COUNT_ANIME = 500;

    /**
     * Empty text that RankAdapter writes into every field of a dummy row, so a recycled row view
     * shows nothing from its previous use.
     */
    public final static String STRING_NONE = "";
    /**
     * Separator with a space on each side of the colon; "a" + STRING_CORON + "b" yields "a : b".
     */
    public final static String STRING_CORON = " : ";


    /**
     * Three timer states with the values 0, 1 and 2. START is 0, so an int field left at its
     * default already reads as TIMER_STATUS_START.
     */
    public static final int TIMER_STATUS_START = 0;
    public static final int TIMER_STATUS_RUNNING = 1;
    public static final int TIMER_STATUS_STOP = 2;

    // ファイル名
    public final static String FILE_NAME_SAVE = "save.xml";

    // タグ
    public final static String XML_SAVE_TIME = "time";
    /**
     * XML element names for the file named by FILE_NAME_SAVE: one for the time and one for the
     * answers.
     */
    public final static String XML_SAVE_ANSWER = "answer";


    /**
     * Key strings whose value equals their own name.
     */
    public static final String GAME_ID_PLAYER = "GAME_ID_PLAYER";
    public static final String GAME_ID_SCORE = "GAME_ID_SCORE";

    /**
     * Not final, unlike the other constants, so its value can be reassigned at run time; it holds
     * the same market search URI text as Main.DEV_APP_LINK.
     */
    public static String MORE_APP_URL = "market://search?q=pub:Example Apps";


}

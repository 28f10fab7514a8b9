/*
 * Sets up the first version of the game's storage. upgrade creates USER_DATA and gives it one
 * starting row, creates BOARD, then seeds 60 boards through the inherited insertBoard in three
 * blocks of 20, one per Difficulty; downgrade drops both tables again. Each block has its own run
 * of ids, four-digit numbers and display names, and ExtraBoardsMigration later continues all three
 * runs. Because downgrade removes the tables outright, it discards every stored board and the user
 * row at once.
 */
package app.db.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.store.MigrationStep;
import app.model.Difficulty;
import app.model.Theme;

/**
 * Holds no state of its own; the Context is only passed up to the MigrationStep constructor.
 */
public class BoardsMigration extends MigrationStep {
    public BoardsMigration(Context context) {
        super(context);
    }

    /**
     * Drops BOARD first and USER_DATA second, the reverse of the order upgrade creates them.
     * Neither statement uses IF EXISTS, so SQLite raises an error on a missing table, and because
     * execSQL throws on that error a failed first drop means the second never runs.
     */
    @Override
    public void downgrade(SQLiteDatabase db) {
        db.execSQL("DROP TABLE BOARD");
        db.execSQL("DROP TABLE USER_DATA");
    }

    /**
     * Order matters: both CREATE TABLE statements come before any insert, so USER_DATA exists when
     * its row is added and BOARD exists before the seeding calls. Running upgrade again on the
     * same database fails at the first CREATE TABLE, since the table already exists.
     */
    @Override
    public void upgrade(SQLiteDatabase db) {
        // USER_DATA has no primary key, and upgrade leaves it with the single row inserted below.
        // GOOGLE_ID, USER_NAME, USER_EMAIL, LAST_BOARD_ID and LAST_PLAYED_MUSIC are nullable;
        // SQLite ignores the declared VARCHAR lengths, so they are labels rather than limits.
        db.execSQL(
                "CREATE TABLE USER_DATA ( " +
                        "GOOGLE_ID VARCHAR(50), " +
                        "USER_NAME VARCHAR(500), " +
                        "USER_EMAIL VARCHAR(500), " +
                        "QT_COINS INTEGER NOT NULL, " +
                        "POINTS INTEGER NOT NULL DEFAULT 0, " +
                        "LAST_BOARD_ID INTEGER, " +
                        "PLAY_MUSIC INTEGER NOT NULL DEFAULT 1," +
                        "LAST_PLAYED_MUSIC INTEGER" +
                        ")"
        );
        // QT_COINS is NOT NULL with no default, so it is the one column this insert has to name.
        // The resulting row holds QT_COINS 15, POINTS 0 and PLAY_MUSIC 1 from their defaults, and
        // NULL in every other column, for example LAST_BOARD_ID and GOOGLE_ID.
        db.execSQL("INSERT INTO USER_DATA(QT_COINS) VALUES (15)");
        // ID is the primary key and NR_ORDER is UNIQUE, so any two seeded rows sharing either
        // value make the second insert fail with a constraint error. Only PROGRESS has a default
        // (0); SPENT_TIME, the QT_ counters other than QT_LIVES, CUR_ROW, CUR_COL, STARTED_AT,
        // FINISHED_AT and POINTS are nullable and stay NULL unless a value is given. As with
        // USER_DATA, SQLite does not enforce the CHAR widths.
        db.execSQL(
                "CREATE TABLE BOARD (" +
                        "ID INTEGER NOT NULL CONSTRAINT PK_BOARD PRIMARY KEY, " +
                        "NR_ORDER INTEGER NOT NULL UNIQUE, " +
                        "NAME VARCHAR(50) NOT NULL, " +
                        "FORMER_NRS CHAR(81) NOT NULL, " +
                        "DIFF_ID INTEGER NOT NULL, " +
                        "PIC_TYPE INTEGER NOT NULL, " +
                        "LOCKED INTEGER NOT NULL, " +
                        "FILLED_NRS CHAR(810), " +
                        "SPENT_TIME INTEGER, " +
                        "QT_LIVES INTEGER NOT NULL, " +
                        "QT_ERRORS INTEGER, " +
                        "QT_HELPS INTEGER, " +
                        "QT_CHECKS INTEGER, " +
                        "QT_MISSING_NRS INTEGER, " +
                        "CUR_ROW INTEGER, " +
                        "CUR_COL INTEGER, " +
                        "STARTED_AT INTEGER, " +
                        "FINISHED_AT INTEGER, " +
                        "POINTS INTEGER, " +
                        "PROGRESS INTEGER DEFAULT 0" +
                        ")"
        );

        // EASY block: ids 1–20, the four-digit number 1001–1020 and names "1"–"20". The thousands
        // digit of that number follows the Difficulty (1, 2, 3) and its last digits equal the
        // name, e.g. id 12 gets 1012 and "12". Each block's first board (ids 1, 21, 41) passes 0
        // for the integer before the string; all the others pass 1.
        this.insertBoard(db, 1, 1001, "1", Difficulty.EASY, Theme.NUMBERS, 0,
                "000231057182957346537684109398520401461879532705413060274195603903760214816342700");
        // Each string argument is 81 characters long, the same width declared for FORMER_NRS.
        this.insertBoard(db, 2, 1002, "2", Difficulty.EASY, Theme.NUMBERS, 1,
                "489731052172965348050402791591827030736514809248693500360279104824156973010340005");
        this.insertBoard(db, 3, 1003, "3", Difficulty.EASY, Theme.NUMBERS, 1,
                "987104352530872009462509871748621503605390248309405617806703104054918036070206985");
        // Every fourth board in each block (names "4", "8", "12", "16", "20") uses a Theme other
        // than NUMBERS; the rest use NUMBERS.
        this.insertBoard(db, 4, 1004, "4", Difficulty.EASY, Theme.FRUITS, 1,
                "750090103908100567413705298047309682809201435205608971602003709571986024304027800");
        this.insertBoard(db, 5, 1005, "5", Difficulty.EASY, Theme.NUMBERS, 1,
                "967041382003602450245398001810459723504030068702016594358964200009000845021700906");
        this.insertBoard(db, 6, 1006, "6", Difficulty.EASY, Theme.NUMBERS, 1,
                "462000150385760409010452860597603000620014785000027906236070594004296078070340610");
        this.insertBoard(db, 7, 1007, "7", Difficulty.EASY, Theme.NUMBERS, 1,
                "030178900002590100180200567210085009097460253356927014020009400463010790970604301");
        this.insertBoard(db, 8, 1008, "8", Difficulty.EASY, Theme.ANIMALS, 1,
                "520016734410700802837250169074508000002600980000107240205471306790060000040980501");
        this.insertBoard(db, 9, 1009, "9", Difficulty.EASY, Theme.NUMBERS, 1,
                "603700009075000300491308600709482063342576090568090700800045100130867052056000007");
        this.insertBoard(db, 10, 1010, "10", Difficulty.EASY, Theme.NUMBERS, 1,
                "050000020649100700872900413027408060000690842486021507090010200508043100001809054");
        this.insertBoard(db, 11, 1011, "11", Difficulty.EASY, Theme.NUMBERS, 1,
                "601230000050849000970160003030600000726004085089500302062018759590706801007003400");
        this.insertBoard(db, 12, 1012, "12", Difficulty.EASY, Theme.TOWN, 1,
                "607050342004061070089204051700132005032000107008007903200098004900010008840703090");
        this.insertBoard(db, 13, 1013, "13", Difficulty.EASY, Theme.NUMBERS, 1,
                "027409010005800009060000287080090540592100070000005001070206058204008936008031024");
        this.insertBoard(db, 14, 1014, "14", Difficulty.EASY, Theme.NUMBERS, 1,
                "800430005700090120602075408000050072064029380907010000103060000070000036490083017");
        this.insertBoard(db, 15, 1015, "15", Difficulty.EASY, Theme.NUMBERS, 1,
                "010348007000900010243706080937400160080000579100070800800007050090830000300564000");
        this.insertBoard(db, 16, 1016, "16", Difficulty.EASY, Theme.SCHOOL, 1,
                "000000007031000200400020008103069080005380002090500600050036009380092516000040000");
        this.insertBoard(db, 17, 1017, "17", Difficulty.EASY, Theme.NUMBERS, 1,
                "528003691000850042794020803000060927170092408062748315410200530050614289286035104");
        this.insertBoard(db, 18, 1018, "18", Difficulty.EASY, Theme.NUMBERS, 1,
                "010350874508160903037802001090438715871025430054716289069000102003291607020604090");
        this.insertBoard(db, 19, 1019, "19", Difficulty.EASY, Theme.NUMBERS, 1,
                "630002105827300604510960032406283017005096328203005946061504003308609001700138469");
        this.insertBoard(db, 20, 1020, "20", Difficulty.EASY, Theme.FAST_FOOD, 1,
                "800001023017002004000040000793000005400197006100450790300000007500609400680000000");

        // MEDIUM block: ids 21–40 with numbers 2001–2020. Names restart at "1", so a name such as
        // "5" appears once per Difficulty, while ids and four-digit numbers stay distinct across
        // blocks; id 21 maps to 2001 and id 40 to 2020.
        this.insertBoard(db, 21, 2001, "1", Difficulty.MEDIUM, Theme.NUMBERS, 0,
                "507900030306000984098634715000060059035280460001095827059046070004100000623700000");
        this.insertBoard(db, 22, 2002, "2", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "041000087075009120968702354854193700609007013713526498406000070102970635500000241");
        this.insertBoard(db, 23, 2003, "3", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "620040098037260104080090026502006403319457000046102070760029531050600249293504687");
        this.insertBoard(db, 24, 2004, "4", Difficulty.MEDIUM, Theme.GEOMETRY, 1,
                "592800000403952700080010900600291000130084027248307019061008200800609071004120300");
        this.insertBoard(db, 25, 2005, "5", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "906205137005031689013967500000300952162500378530800461000153006300628745650700200");
        this.insertBoard(db, 26, 2006, "6", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "002007000367510289508206073004623090826071000930050020475162930010005007083740502");
        this.insertBoard(db, 27, 2007, "7", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "301006582045000061062581904020600197016000308900020000030805419659210800104937000");
        this.insertBoard(db, 28, 2008, "8", Difficulty.MEDIUM, Theme.ORIGAMI, 1,
                "310000564000300108065801029000602400000010230102070600053290716900700840000130950");
        this.insertBoard(db, 29, 2009, "9", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "800002016000080700000075008010700562406050187700210900597003001042100850083000009");
        this.insertBoard(db, 30, 2010, "10", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "401050200000401809809027001094700000086100000070000180040070012710230056020016470");
        this.insertBoard(db, 31, 2011, "11", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "802045000045080029009217504407500001000074200020091470200000047900760000000430052");
        this.insertBoard(db, 32, 2012, "12", Difficulty.MEDIUM, Theme.BODY, 1,
                "023080900040009300196307050472805100001930080030010000000091625200070000904003018");
        this.insertBoard(db, 33, 2013, "13", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "005069040000300000804010063390107450581400009200950180708230690060000000002000308");
        this.insertBoard(db, 34, 2014, "14", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "491080600700000900300690781900061200042008500060002090210730060859400300600800400");
        this.insertBoard(db, 35, 2015, "15", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "400350000910007045007000092800645000009700500000000234200190006500876023600520089");
        this.insertBoard(db, 36, 2016, "16", Difficulty.MEDIUM, Theme.WEATHER, 1,
                "103408679092036080004000000009810500500002000006754098085241367007080010000000000");
        this.insertBoard(db, 37, 2017, "17", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "896701004700000030410290000307069250200500000900300400600010005134000070009420613");
        this.insertBoard(db, 38, 2018, "18", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "100300408004006020608000000405839670200040009780260003327408006801672004940503287");
        this.insertBoard(db, 39, 2019, "19", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "075000089020000765400000203009700006600280300381005070014000007732040090090002034");
        this.insertBoard(db, 40, 2020, "20", Difficulty.MEDIUM, Theme.ECOLOGY, 1,
                "700010000090600100000800090000500900810097562902060304005001400189300756300956200");

        // HARD block: ids 41–60 with numbers 3001–3020, so id n here gets 3000 + (n − 40), e.g. id
        // 44 gets 3004 and name "4".
        this.insertBoard(db, 41, 3001, "1", Difficulty.HARD, Theme.NUMBERS, 0,
                "520000000003508024040070000060730009231984500000600103104327800000000032300040900");
        this.insertBoard(db, 42, 3002, "2", Difficulty.HARD, Theme.NUMBERS, 1,
                "060000000900570018000210060020700034090005020000023080070930056600157900059000073");
        this.insertBoard(db, 43, 3003, "3", Difficulty.HARD, Theme.NUMBERS, 1,
                "000200003350004201100038500080001049000580000201040807470803105800000000010002700");
        this.insertBoard(db, 44, 3004, "4", Difficulty.HARD, Theme.GAMES, 1,
                "002008673007256008080000000015900030000002004048610000020360000001809000800145320");
        this.insertBoard(db, 45, 3005, "5", Difficulty.HARD, Theme.NUMBERS, 1,
                "720040003600000009300570000019304500807100000400060800500097102000613005000000907");
        this.insertBoard(db, 46, 3006, "6", Difficulty.HARD, Theme.NUMBERS, 1,
                "040160030062700480003080007001020000970050000000070000004500300010200500235800716");
        this.insertBoard(db, 47, 3007, "7", Difficulty.HARD, Theme.NUMBERS, 1,
                "000080050072530180800002000186005000900070204047000508060090805000006030701000020");
        this.insertBoard(db, 48, 3008, "8", Difficulty.HARD, Theme.LAND, 1,
                "025300807070090001060087309000819040004600000093004002500000070002908500030400200");
        this.insertBoard(db, 49, 3009, "9", Difficulty.HARD, Theme.NUMBERS, 1,
                "089000345460000910000907000020000006390500801000000020640750000200698050007400603");
        this.insertBoard(db, 50, 3010, "10", Difficulty.HARD, Theme.NUMBERS, 1,
                "396100800000050000000029043100403290030000007809210530600000400000700006420000970");
        this.insertBoard(db, 51, 3011, "11", Difficulty.HARD, Theme.NUMBERS, 1,
                "060500800020870000850006074002150406085300007000040000000610040006092350000400091");
        this.insertBoard(db, 52, 3012, "12", Difficulty.HARD, Theme.ANIMALS2, 1,
                "358400100001057063270100540000905000040716005900000700009004650020070000500600074");
        this.insertBoard(db, 53, 3013, "13", Difficulty.HARD, Theme.NUMBERS, 1,
                "020380600018900703536200019000000180000020036900060040060005000800002465000600078");
        this.insertBoard(db, 54, 3014, "14", Difficulty.HARD, Theme.NUMBERS, 1,
                "700000835049803001000100402000400100070500300000030204087000900600907008000028710");
        this.insertBoard(db, 55, 3015, "15", Difficulty.HARD, Theme.NUMBERS, 1,
                "000000002900600040504000060348209000007000004000507203000003816600081020021400730");
        this.insertBoard(db, 56, 3016, "16", Difficulty.HARD, Theme.AUTO, 1,
                "730000590000000708060000120650019287080000006200603050500300900007920005390070040");
        this.insertBoard(db, 57, 3017, "17", Difficulty.HARD, Theme.NUMBERS, 1,
                "153700609007096231006183050035900020040307900700000003000000002078205104004070000");
        this.insertBoard(db, 58, 3018, "18", Difficulty.HARD, Theme.NUMBERS, 1,
                "007684000308070000000932807000065000060000208034020670705000100013208700900417500");
        this.insertBoard(db, 59, 3019, "19", Difficulty.HARD, Theme.NUMBERS, 1,
                "050070063000920800300040009004008005000104070008302006035209680006037000200080000");
        // Id 60 is the last one this step seeds; ExtraBoardsMigration starts at 61 and its
        // downgrade deletes ids 61–96, so new boards added here must stay at or below 60.
        this.insertBoard(db, 60, 3020, "20", Difficulty.HARD, Theme.SPACE, 1,
                "000270000057008000020050807980125000462007500070300900090002080000000050205480600");
    }
}

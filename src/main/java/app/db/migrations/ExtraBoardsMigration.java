/*
 * Adds 36 boards to the BOARD table that BoardsMigration creates, 12 per Difficulty, continuing
 * the ids, four-digit numbers and names where that step stopped; downgrade removes exactly those
 * rows by id. The step therefore depends on BoardsMigration having run: without BOARD both
 * directions fail, and an id at or below 60 here would clash with an earlier primary key.
 * USER_DATA and the rows with ids 1–60, with whatever play state they hold, are left alone in both
 * directions.
 */
package app.db.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.store.MigrationStep;
import app.model.Difficulty;
import app.model.Theme;

/**
 * No state of its own; the Context goes only to the MigrationStep constructor.
 */
public class ExtraBoardsMigration extends MigrationStep {
    public ExtraBoardsMigration(Context context) {
        super(context);
    }

    /**
     * BETWEEN includes both ends, so ids 61 and 96 are deleted along with everything between: the
     * 36 ids upgrade inserts and no others. If the rows are already gone the DELETE affects zero
     * rows rather than failing, so this downgrade can run even after a partial upgrade.
     */
    @Override
    public void downgrade(SQLiteDatabase db) {
        db.execSQL("DELETE FROM BOARD WHERE ID BETWEEN 61 AND 96");
    }

    /**
     * Unlike BoardsMigration, every board here passes 1 for the integer before the string, the
     * first of each block included.
     */
    @Override
    public void upgrade(SQLiteDatabase db) {
        // EASY block: ids 61–72, numbers 1021–1032, names "21"–"32", following on from 1001–1020.
        // The last digits of the number still equal the name, e.g. id 61 gets 1021 and "21".
        this.insertBoard(db,  61, 1021, "21", Difficulty.EASY, Theme.NUMBERS, 1,
                "020070500078920010000038000900803274000040001006010050160302005003090002200100003");
        this.insertBoard(db,  62, 1022, "22", Difficulty.EASY, Theme.NUMBERS, 1,
                "700000940002907000090000300300704200274009560080215030000090020000570490809400000");
        this.insertBoard(db,  63, 1023, "23", Difficulty.EASY, Theme.NUMBERS, 1,
                "978300142304000000001000095000030809000709020600100500003801000516090000807500200");
        // The every-fourth pattern carries on: names "24", "28" and "32" in each block use a Theme
        // other than NUMBERS.
        this.insertBoard(db,  64, 1024, "24", Difficulty.EASY, Theme.BALLS, 1,
                "002000059001000006003400812000000698640009003300000074530000000026305000780200905");
        this.insertBoard(db,  65, 1025, "25", Difficulty.EASY, Theme.NUMBERS, 1,
                "000691400904050070003000096430009200070402030200005947050000000000026084040500000");
        this.insertBoard(db,  66, 1026, "26", Difficulty.EASY, Theme.NUMBERS, 1,
                "050400000260500900000600042000891000015000084600204791020907010500002079000100000");
        this.insertBoard(db,  67, 1027, "27", Difficulty.EASY, Theme.NUMBERS, 1,
                "000106003030000080000950400200091006740308210060040700310800652002000004058000100");
        this.insertBoard(db,  68, 1028, "28", Difficulty.EASY, Theme.CASINO, 1,
                "000008000891300057056700080008520030500000860009080000305000700264105090080030040");
        this.insertBoard(db,  69, 1029, "29", Difficulty.EASY, Theme.NUMBERS, 1,
                "007010006200004007804705200500006043980003000700521060000000080030150672000000010");
        this.insertBoard(db,  70, 1030, "30", Difficulty.EASY, Theme.NUMBERS, 1,
                "000500001000002000902040030004060810506900000800350260049738050180005090050000600");
        this.insertBoard(db,  71, 1031, "31", Difficulty.EASY, Theme.NUMBERS, 1,
                "002000067070030001180040200630490000200001300800002000409023005000054009003089400");
        this.insertBoard(db, 72, 1032, "32", Difficulty.EASY, Theme.ALIEN, 1,
                "000090100002036000000012040260000081590000020010000795004000010980040003030280457");

        // MEDIUM block: ids 73–84, numbers 2021–2032; each block starts 12 ids after the previous
        // one (61, 73, 85).
        this.insertBoard(db,  73, 2021, "21", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "000107304300090000500000090137000006000360970496721835800002763750019248600870500");
        this.insertBoard(db,  74, 2022, "22", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "900702518008360020247010603000136000005007060016954300081000040600080901500401806");
        this.insertBoard(db,  75, 2023, "23", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "931000520408000397000300400000046781047510903196000204300000009080230170710000032");
        this.insertBoard(db,  76, 2024, "24", Difficulty.MEDIUM, Theme.FLAGS, 1,
                "041630980090400310050081004000000468003010050600800137900103002500200691002060043");
        this.insertBoard(db,  77, 2025, "25", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "058302060630704052000005000580030200100560008970040510890020000007053040340070025");
        this.insertBoard(db,  78, 2026, "26", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "000602000000004080000009100680005314300001568105300027450006792090503040000400000");
        this.insertBoard(db,  79, 2027, "27", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "409000058786500190135708604050000017090050002000030005864170009510980406070060580");
        this.insertBoard(db,  80, 2028, "28", Difficulty.MEDIUM, Theme.INSECTS, 1,
                "700050948694003710805000362571000400908001070002000501206010807007068100080030604");
        this.insertBoard(db,  81, 2029, "29", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "003964000006008030009731040168092357000805620007016090700100000641003970000050410");
        this.insertBoard(db,  82, 2030, "30", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "762395080001020009980004030000030490010000320600002570408050003050083040209040815");
        this.insertBoard(db,  83, 2031, "31", Difficulty.MEDIUM, Theme.NUMBERS, 1,
                "906000000125083060000000008001400680264358090800106040650230904000060300010040826");
        this.insertBoard(db,  84, 2032, "32", Difficulty.MEDIUM, Theme.HATS, 1,
                "042007003106000070570040810000020390001000200009001007000685024200090736600370985");

        // HARD block: ids 85–96, numbers 3021–3032. Id 96 is the upper bound downgrade deletes, so
        // a board added past it would survive a downgrade unless that range grows too.
        this.insertBoard(db,  85, 3021, "21", Difficulty.HARD, Theme.NUMBERS, 1,
                "437010000521008007600000050064050003000000064200300000008674105140089730700000040");
        this.insertBoard(db,  86, 3022, "22", Difficulty.HARD, Theme.NUMBERS, 1,
                "080070000076800009400300700062003004000040802834095001000400205008000400507028000");
        this.insertBoard(db,  87, 3023, "23", Difficulty.HARD, Theme.NUMBERS, 1,
                "493000000857020600001380794060542000172030400500071000005800000080703100009200800");
        this.insertBoard(db,  88, 3024, "24", Difficulty.HARD, Theme.FLOWERS, 1,
                "060004000030000060029070300007008000640792835200063097000040000906310200403026971");
        this.insertBoard(db,  89, 3025, "25", Difficulty.HARD, Theme.NUMBERS, 1,
                "070000006304000200069524007037600024510040063648200700780100602000060000096002005");
        this.insertBoard(db,  90, 3026, "26", Difficulty.HARD, Theme.NUMBERS, 1,
                "503700490009050680000000000358100706000003105001500039000400200805210004410078560");
        this.insertBoard(db,  91, 3027, "27", Difficulty.HARD, Theme.NUMBERS, 1,
                "200000890754000006830600050390000502500730000400200708043000625000000080000000000");
        this.insertBoard(db,  92, 3028, "28", Difficulty.HARD, Theme.SHOES, 1,
                "004000500080069004000742801400001050000005216600203400070020005059000040042006307");
        this.insertBoard(db,  93, 3029, "29", Difficulty.HARD, Theme.NUMBERS, 1,
                "000001000050683791007509020090406180008957000070308060001800650020705000005090000");
        this.insertBoard(db,  94, 3030, "30", Difficulty.HARD, Theme.NUMBERS, 1,
                "500004002040008603000502000000100380004326005001875400007080040000007001000000000");
        this.insertBoard(db,  95, 3031, "31", Difficulty.HARD, Theme.NUMBERS, 1,
                "050000000810004023093021475900000084030098000170000000340089602000000000586042000");
        this.insertBoard(db, 96, 3032, "32", Difficulty.HARD, Theme.PEOPLE, 1,
                "040350000230080941009142000000890002000000300052000008520000000000001030091008600");
    }
}

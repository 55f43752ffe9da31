/*
 * Checks the editor itself through PhoneTest.run: the scratchpad slots and what reopens at start,
 * wrapping and paging, editing through the IME line, search, opening by key or cursor, clearing,
 * manual saving and the menu. State stays in the test's phone folder between runs, so a second run
 * within one test shows what was saved.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TxtStationTest extends PhoneTest {
    @Test
    void firstStartMakesTwelveSlotsAndLaterStartsReopenTheLastSaved() throws Exception {
        run();
        assertTrue(screen().contains("\nnew1.txt(1/0)\n"));
        // Twelve files match the slots the open list shows, the last beside ＃.
        assertEquals(12, dir.resolve("scratchpad").toFile().list().length);
        run("5", "3", "soft2", "三番", "2", "3", "4");
        txtstation50 app = run();
        // Slot 3's text was saved, so the next start reopens slot 3 rather than slot 1.
        assertTrue(screen().endsWith("\nnew3.txt(1/1)\n自動保存\n三番\n"));
        assertArrayEquals(new int[] {1, 0, 0, 0, 1}, app.nf);
    }

    @Test
    void longLinesWrapAndPagesTurn() throws Exception {
        String a = "あ".repeat(39), i20 = "い".repeat(20);
        // 2 rows, then a line of 17 rows, a whole page, then 2 rows.
        run("soft2", a + "\\n" + i20.repeat(17) + "\\nx1\\nx2", "right", "right", "right", "left");
        String[] s = screens();
        // Rows hold 20 full-width characters, so the 39 あ split into 20 and 19.
        assertTrue(s[2].startsWith("new1.txt(1/3)\n自動保存\n" + a.substring(0, 20) + "\n" + a.substring(20) + "\n"));
        assertEquals("new1.txt(2/3)\n自動保存\n" + (i20 + "\n").repeat(17), s[3]);
        assertEquals("new1.txt(3/3)\n自動保存\nx1\nx2\n", s[4]);
        // Right past the last page wraps to page 1, and left from page 1 wraps to page 3.
        assertTrue(s[5].startsWith("new1.txt(1/3)"));
        assertTrue(s[6].startsWith("new1.txt(3/3)"));
    }

    @Test
    void editReplacesThePageLinesAndSavesThem() throws Exception {
        run("soft2", "a\\nb\\nc", "soft2", "x\\ny");
        // The IME opens with the page's lines, each ended by a newline that the stub prints as \n.
        assertTrue(screens()[3].startsWith("IME: a\\nb\\nc\\n\n"));
        run();
        assertTrue(screen().endsWith("\nnew1.txt(1/1)\n自動保存\nx\ny\n"));
    }

    @Test
    void searchHighlightsMatchesUntilEnded() throws Exception {
        run("soft2", "abcab\\nxyz", "1", "ab", "1", "1", "y", "soft2");
        String[] s = screens();
        // Each match is drawn again as its own string after its line, which is why ab appears
        // twice after abcab.
        assertEquals("検索結果(1/1)\n自動保存\nabcab\nab\nab\nxyz\n", s[4]);
        assertTrue(out.contains("[ﾒﾆｭｰ] [戻る]"));
        // Key 1 pressed during a search ends it, and so does soft2 (s[8]).
        assertEquals("new1.txt(1/1)\n自動保存\nabcab\nxyz\n", s[5]);
        assertEquals("検索結果(1/1)\n自動保存\nabcab\nxyz\ny\n", s[7]);
        assertEquals("new1.txt(1/1)\n自動保存\nabcab\nxyz\n", s[8]);
    }

    @Test
    void openPicksASlotByKeyOrCursor() throws Exception {
        run("5", "*", "5", "#", "5", "down", "select");
        String[] s = screens();
        // Keys * and # open slots 11 and 12, the ones listed beside them.
        assertTrue(s[1].contains(" ＃ new12.txt\n"));
        assertTrue(s[2].startsWith("new11.txt(1/0)"));
        assertTrue(s[4].startsWith("new12.txt(1/0)"));
        // s[7] is the screen after select; one down from where the list starts leads to new1.txt
        // here.
        assertTrue(s[7].startsWith("new1.txt(1/0)"));
    }

    @Test
    void clearAsksFirst() throws Exception {
        run("soft2", "a\\nb", "0", "no", "0", "yes");
        String[] s = screens();
        // Answering no keeps both lines.
        assertEquals("[クリア確認] 実行しますか？ (yes/no)\nnew1.txt(1/1)\n自動保存\na\nb\n", s[3]);
        // Answering yes empties the text, shown as page 1 of 0.
        assertEquals("[クリア確認] 実行しますか？ (yes/no)\nnew1.txt(1/0)\n自動保存\n", s[4]);
    }

    @Test
    void manualModeSavesOnlyFromTheSaveMenu() throws Exception {
        run("*", "soft2", "m", "2");
        // The restart shows no m, so manual mode did not save the edit made before it.
        assertEquals(15, run().nf[2]);
        assertTrue(screen().endsWith("\nnew1.txt(1/0)\n手動保存\n"));
        run("soft2", "m", "#", "1");
        run("#", "2", "r.txt");
        // The save-as prompt opens prefilled with the current file name.
        assertTrue(screens()[2].startsWith("IME: new1.txt\n"));
        run();
        // r.txt reopens with m, so the save menu saved under the new name.
        assertTrue(screen().endsWith("\nr.txt(1/1)\n手動保存\nm\n"));
    }

    @Test
    void menuRunsTheActionsAndNineExits() throws Exception {
        txtstation50 app = run("8", "soft1", "soft1", "down", "select", "9", "soft2");
        String[] s = screens();
        assertTrue(s[1].endsWith(" v1.5 2008.12.10 山田\n"));
        assertEquals("new1.txt(1/0)\n自動保存\n", s[2]);
        assertTrue(s[3].contains(" ｸﾘｱ\n"));
        assertEquals(0, app.nf[2]);
        // No IME line means input stopped being read after 9, so the trailing soft2 was never
        // handled.
        assertFalse(out.contains("IME:"));
    }
}

/*
 * Checks hiding the text in a picture and reading it back through the app's menu for all three
 * forms, and the errors for pictures without TAG. It also calls CamouflageImage directly to check
 * that text longer than one JPEG segment or GIF sub-block comes back whole while the picture still
 * decodes.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class PictureTest extends PhoneTest {
    @ParameterizedTest
    @CsvSource({"2, 1, img1.jpeg, 擬似JPG", "4, 3, img1.gif, 擬似GIF", "6, 5, img1.gif, 旧版GIF"})
    void writtenPictureGivesTheTextBack(String write, String read, String file, String kind) throws Exception {
        // 0 and yes answer the prompts that follow the write; the last line picks the file from
        // the store's list.
        run("soft2", "絵の\\n中の文", "6", write, "0", "yes", "6", read, file);
        String[] s = screens();
        assertTrue(s[4].startsWith("new1.txt(" + kind + "書込完)\n"));
        assertNotNull(ImageIO.read(dir.resolve("images").resolve(file).toFile()));
        // s[7] begins with the list line that selectEntry prints before the file name is read.
        assertEquals("images: " + file + "\nnew1.txt(" + kind + "読込完)\n自動保存\n絵の\n中の文\n", s[7]);
    }

    @Test
    void otherPicturesShowTheErrorAndLeaveTheText() throws Exception {
        Path images = Files.createDirectories(dir.resolve("images"));
        // A plain JPEG has no COM segments, so reading it as JPEG fails in untag.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", images.resolve("photo.jpg").toFile());
        // Key 5 looks only past the GIF's trailer, where this picture holds no TAG, so it fails
        // the same way; both errors leave the text untouched.
        run("soft2", "元", "6", "4", "6", "1", "photo.jpg", "6", "5", "img1.gif");
        String[] s = screens();
        assertTrue(s[6].endsWith("[エラー] java.io.IOException: no text in this picture\nnew1.txt(1/1)\n自動保存\n元\n"));
        assertTrue(s[8].endsWith("[エラー] java.io.IOException: no text in this picture\nnew1.txt(1/1)\n自動保存\n元\n"));
    }

    @Test
    void longTextIsSplitOverSegmentsAndSubBlocks() throws Exception {
        // Once TAG is added, 70000 bytes need two JPEG segments and 275 GIF sub-blocks, and they
        // cover every byte value.
        byte[] text = new byte[70000];
        for (int i = 0; i < text.length; i++) text[i] = (byte) i;
        for (int kind = 0; kind < 2; kind++) {
            byte[] picture = CamouflageImage.camouflage(text, kind);
            assertNotNull(ImageIO.read(new ByteArrayInputStream(picture)));
            assertArrayEquals(text, CamouflageImage.getCamouflageData(picture, kind));
        }
    }
}

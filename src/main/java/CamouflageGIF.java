/*
 * Hides bytes by writing a blank 16x16 GIF, then TAG, then the bytes after its trailer. Reading
 * finds the trailer by walking the GIF's blocks and strips TAG from everything that follows it.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The old version's picture: a small blank GIF with the bytes, behind CamouflageImage.TAG, after
 * its trailer.
 */
public class CamouflageGIF {
public static byte[] camouflage(byte[] data) throws IOException {
ByteArrayOutputStream bos = new ByteArrayOutputStream();
bos.write(CamouflageImage.blank("gif"));
bos.write(CamouflageImage.TAG);
bos.write(data);
return bos.toByteArray();
}

public static byte[] getCamouflageData(byte[] image) throws IOException {
// gifEnd returns the trailer's index, so +1 is the first byte after the picture proper.
int p = CamouflageImage.gifEnd(image,null)+1;
return CamouflageImage.untag(Arrays.copyOfRange(image,p,image.length));
}
}

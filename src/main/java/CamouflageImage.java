/*
 * Builds a blank white 16x16 JPEG or GIF with ImageIO and splices TAG plus the payload into it, as
 * COM segments or one comment extension. Reading walks the same structure, joins every comment's
 * bytes in file order and requires them to begin with TAG. camouflage and getCamouflageData must
 * be given the same kind: 0 is JPEG and any other value is GIF. gifEnd serves both to find where
 * to splice a GIF and to read one back.
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Carries bytes in a small blank picture: kind 0 a JPEG with them in comment segments after its
 * JFIF header, kind 1 a GIF with them in a comment extension before its trailer. The carried bytes
 * start with TAG, so a picture with comments of its own is told apart.
 */
public class CamouflageImage {
static final byte[] TAG = {'t','x','t','S'};

static byte[] blank(String format) throws IOException {
BufferedImage bi = new BufferedImage(16,16,BufferedImage.TYPE_INT_RGB);
// i%16 is x and i/16 is y, so the 256 steps whiten every pixel; for example i = 17 sets (1,1).
for(int i = 0;i < 256;i++)bi.setRGB(i%16,i/16,0xffffff);
ByteArrayOutputStream bos = new ByteArrayOutputStream();
ImageIO.write(bi,format,bos);
return bos.toByteArray();
}

public static byte[] camouflage(byte[] data,int kind) throws IOException {
ByteArrayOutputStream d = new ByteArrayOutputStream();
d.write(TAG);
d.write(data);
byte[] b = d.toByteArray();
byte[] pic = blank(kind == 0 ? "jpg" : "gif");
ByteArrayOutputStream bos = new ByteArrayOutputStream();
// Split points: after SOI and the APP0 segment for the JPEG, at the trailer for the GIF.
int p = kind == 0 ? 4+(((pic[4]&255) << 8) | (pic[5]&255)) : gifEnd(pic,null);
// The APP0 length at bytes 4-5 counts itself but not its marker, so SOI (2) plus marker (2) plus
// that length lands just past APP0; a length of 16 gives p = 20. This relies on the writer placing
// APP0 directly after SOI.
bos.write(pic,0,p);
if(kind == 0) {
// A COM segment holds at most 65533 bytes after its 2-byte length.
for(int k = 0;k < b.length;k += 65533) {
// The length field counts its own 2 bytes, so n = 65533 gives 65535, the largest 16-bit value. For
// example, 70004 tagged bytes become segments of 65533 and 4471.
int n = Math.min(65533,b.length-k);
bos.write(0xff);
bos.write(0xfe);
bos.write((n+2) >> 8);
bos.write(n+2);
bos.write(b,k,n);
}
}
else {
// One comment extension of sub-blocks of at most 255 bytes, ended by a zero length.
bos.write(0x21);
bos.write(0xfe);
// For example, 70004 tagged bytes give 274 full sub-blocks and a last one of 134.
for(int k = 0;k < b.length;k += 255) {
int n = Math.min(255,b.length-k);
bos.write(n);
bos.write(b,k,n);
}
// Without this zero length, gifEnd would read the trailer and the bytes after it as more
// sub-blocks.
bos.write(0);
}
// The remainder follows the inserted comment: everything after APP0 through EOI for the JPEG, or
// the trailer byte for the GIF.
bos.write(pic,p,pic.length-p);
return bos.toByteArray();
}

public static byte[] getCamouflageData(byte[] image,int kind) throws IOException {
ByteArrayOutputStream com = new ByteArrayOutputStream();
if(kind == 0) {
if((image[0]&255) != 0xff || (image[1]&255) != 0xd8)throw new IOException("not a JPEG");
// Segments up to the first scan; only COM (FE) segments are collected.
int p = 2;
// Stops at SOS or EOI, so comments after the scan are never collected. Each step skips the 2
// marker bytes plus the length, which counts its own 2 bytes.
while((image[p+1]&255) != 0xda && (image[p+1]&255) != 0xd9) {
int n = ((image[p+2]&255) << 8) | (image[p+3]&255);
// n-2 drops the length field itself; several COM segments are appended in order, which rejoins a
// split payload.
if((image[p+1]&255) == 0xfe)com.write(image,p+4,n-2);
p = p+2+n;
}
}
else gifEnd(image,com);
return untag(com.toByteArray());
}

/**
 * Walks the GIF's blocks, adds the data of its comment extensions to com when com is given, and
 * returns the trailer's index.
 */
static int gifEnd(byte[] g,ByteArrayOutputStream com) throws IOException {
// 13 bytes are the header and the logical screen descriptor; blocks start right after them.
if(g.length < 13 || g[0] != 'G' || g[1] != 'I' || g[2] != 'F')throw new IOException("not a GIF");
int p = 13;
// Bit 7 of the packed byte flags a global colour table of 3 × 2^(size+1) bytes; size bits 7 give 3
// << 8 = 768.
if((g[10]&0x80) != 0)p = p+(3 << ((g[10]&7)+1));
while(g[p] != 0x3b) {
if(g[p] == 0x21) {
// The label is at p+1 and the sub-blocks start at p+2. Only comment extensions (label 0xfe) feed
// com; all other extensions are skipped.
p = subBlocks(g,p+2,g[p+1] == (byte)0xfe ? com : null);
}
else if(g[p] == 0x2c) {
// Image descriptor, local colour table, LZW code size, then the data sub-blocks.
int f = g[p+9];
p = p+10;
// The local table uses the same packed-byte bits as the global one, here at descriptor offset 9.
if((f&0x80) != 0)p = p+(3 << ((f&7)+1));
// p is at the LZW code size byte, so the data sub-blocks start one byte later.
p = subBlocks(g,p+1,null);
}
else throw new IOException("broken GIF");
}
return p;
}

/**
 * Follows length-prefixed blocks until a zero length and returns the index just past that zero.
 * The &255 reads lengths as 0-255, not as negative bytes.
 */
static int subBlocks(byte[] g,int p,ByteArrayOutputStream out) {
while(g[p] != 0) {
if(out != null)out.write(g,p+1,g[p]&255);
p = p+1+(g[p]&255);
}
return p+1;
}

static byte[] untag(byte[] d) throws IOException {
// An empty comment set and data shorter than TAG fail here, just as data with a different start
// does.
if(d.length < TAG.length || !Arrays.equals(Arrays.copyOf(d,TAG.length),TAG))
throw new IOException("no text in this picture");
return Arrays.copyOfRange(d,TAG.length,d.length);
}
}

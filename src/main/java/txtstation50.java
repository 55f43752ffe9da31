/*
 * A text notebook for DoJa phones that keeps 12 documents in scratchpad slots, each stored as a
 * save time, a count of setting bytes, those bytes, a file name and the text body. Text is held as
 * source lines in S. On each paint, Sheet wraps them into display rows in LS, marking continued
 * rows with char 255, then splits the rows into pages through PageLine and lmaxt and draws page s.
 * MainCanvas maps keys to paging, a popup menu (helpsw, edtsw, cur) and IME prompts;
 * processIMEEvent routes each IME result by whichever mode flag (srch, netsw, edtsw, sdsw) is set.
 * The transfer routines (HTTP, infrared OBEX, SD card, image store) convert between S and one
 * string through ItemtoText and TexttoItem, and signal failure by changing their mode flag, which
 * the caller checks after the call returns.
 */
import com.nttdocomo.device.StorageDevice;
import com.nttdocomo.fs.DoJaStorageService;
import com.nttdocomo.fs.FileNotAccessibleException;
import com.nttdocomo.fs.Folder;
import com.nttdocomo.io.ClientObexConnection;
import com.nttdocomo.io.FileDataInput;
import com.nttdocomo.io.FileEntity;
import com.nttdocomo.io.HttpConnection;
import com.nttdocomo.io.ServerObexConnection;
import com.nttdocomo.system.ImageStore;
import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Dialog;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.IApplication;
import com.nttdocomo.ui.Label;
import com.nttdocomo.ui.MediaImage;
import com.nttdocomo.ui.MediaManager;
import com.nttdocomo.ui.Panel;
import com.nttdocomo.ui.Ticker;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.microedition.io.Connector;

public class txtstation50 extends IApplication {
char xn = '\n', xr = '\r';
boolean fscr = true;
/**
 * Mode flags: edtsw is 1 for the open menu, 2 for the I/O menu, 3 for the save menu, 4 for the
 * version panel and 5 while editing. netsw, irsw, gifsw and sdsw use 1 or 2 while running, 3 or 4
 * when done and 5 or 6 on failure. srch is 1 while awaiting a term and 2 while showing results. s
 * is the current page, alls the page count and lmax the rows per page.
 */
int img,edtsw,netsw,irsw,gifsw,sdsw,vga,
 s,alls,r,lmax,srch,helpsw,hy,hmax,hix,cur,curs;
/**
 * lmaxt[0][p] counts the source lines that end on page p and lmaxt[1][p] counts page p's display
 * rows; Sheet rebuilds it on every paint.
 */
int[][] lmaxt;

int tmax = 1000;
String S[] = new String[tmax];
int max;
/**
 * Display rows can outnumber source lines because wrapping splits one line into several rows; sr
 * holds up to 10 match offsets per row.
 */
String LS[] = new String[tmax*2];
int smax;
int sr[][] = new int[tmax*2][10];
    /**
     * nps is how many setting bytes a slot stores: nf[0] body font, nf[2] background colour index,
     * nf[3] save mode (0 auto, 1 manual) and nf[4] menu font.
     */
    int nps = 5;
    int np;
    int nf[] = new int[nps];

int dx = Display.getWidth();
int dy = Display.getHeight();

int spno;
Byte[] buf = new Byte[1000];
/**
 * time holds each slot's last save time, which start compares to reopen the newest slot.
 */
long[] time = new long[12];
String[] FN = new String[12];
String Srh,Sfv;
/**
 * Palette indexed by nf[2] and by Sheet's fixed title and text colours.
 */
int[] co = {Graphics.getColorOfName(0), Graphics.getColorOfName(9), Graphics.getColorOfName(12),
Graphics.getColorOfName(13), Graphics.getColorOfName(8), Graphics.getColorOfName(1),
Graphics.getColorOfName(4), Graphics.getColorOfName(10), Graphics.getColorOfName(11),
Graphics.getColorOfName(5), Graphics.getColorOfName(14), Graphics.getColorOfName(15),
Graphics.getColorOfName(2), Graphics.getColorOfName(3), Graphics.getColorOfName(6),
Graphics.getColorOfName(7)};

/**
 * アプリケーションを開始します。
 */
    public void start() {
Panel panel = new Panel();
Label dmyl = new Label("");
// ofs spreads the four lines under the title evenly over the screen height, less one label height.
int ofs = (dy - dmyl.getHeight() - 2)/4;

panel.setLayoutManager(null);
Label title = new Label("txtStation");
title.setSize(dx,title.getHeight()+4);
title.setLocation(0,0);
panel.add(title);

Ticker ticker = new Ticker("読込中...");
ticker.setLocation(0,ofs*1);
panel.add(ticker);

Label version = new Label("ﾊﾞｰｼﾞｮﾝ 1.5");
version.setSize(dx,version.getHeight()+4);
version.setLocation(0,ofs*2);
panel.add(version);

Label date = new Label("作成 2008.12.10");
date.setSize(dx,date.getHeight()+4);
date.setLocation(0,ofs*3);
panel.add(date);

Label author = new Label("作者 山田");
author.setSize(dx,author.getHeight()+4);
author.setLocation(0,ofs*4);
panel.add(author);

Display.setCurrent(panel);

// load sets np only after reading a slot header, so np of 0 means nothing is stored yet; every
// slot is then initialised and saved, counting down so spno ends at 0.
load();
if(np == 0) {
for(int i = 11; i >= 0; i-- ) {
spno = i;
AllClear();
save(0);
}
}
else {
// Reads every slot only to fill time[], then picks the slot with the largest save time.
for(spno = 0; spno < 12; spno++ )load();
spno = 0;
long x = time[spno];
for(int i=1; i < 12; i++) {
if(x < time[i]){
x = time[i];
spno = i;
}
}
}
// Reloads the chosen slot, since the loop left S holding slot 11's text.
load();

// Screens wider than 240 pixels switch on the eight-font set in FontChange.
if(dx > 240)vga = 1;
Display.setCurrent(new MainCanvas(this));
    }

/**
 * Fills page z with whole source lines, starting at row lmaxs(1,z). Example: with lmax 10 and 8
 * rows used, a line needing 3 rows gives j=3 > 2, so the page ends and that line starts the next
 * page. Sheet must call this for z in ascending order, because lmaxs sums the earlier pages.
 */
void PageLine(int z) {
int i,j,k;
for(i = 0; i < lmax;i++) {
if(i+lmaxs(1,z) < smax) {
j = 0;
for(k = 0; k < lmax; k++) {
j++;
// j counts rows up to the one that ends the current source line; if that needs more than the lmax-i
// rows left, the page stops here.
if(LS[i+lmaxs(1,z)+k].lastIndexOf(255) < 0) {
if(j > lmax-i)return;
break;
}
}
if(LS[i+lmaxs(1,z)].lastIndexOf(255) < 0) {
lmaxt[0][z]++;
}
lmaxt[1][z]++;
}
}
}

/**
 * Sums the first z entries of lmaxt[t], giving page z's first source line (t=0) or first display
 * row (t=1). Example: lmaxt[1]={10,8} gives lmaxs(1,2)=18.
 */
int lmaxs(int t, int z) {
int i,z2;
z2 = 0;
for(i = 0; i < z; i++) {
z2 = z2 + lmaxt[t][i];
}
return z2;
}

/**
 * Replaces page s's source lines with the edited text, counting its lines by CR characters.
 * Non-empty text without a final LF gets a CRLF added, and empty text removes the page's lines.
 */
void IMEtoItem(String s1) {
int k,k3,k4,k5;
k3 = 0;
if(s1.length() > 0) {
if(s1.charAt(s1.length()-1) != xn)s1 = s1+xr+xn;
for(k=0;k < s1.length();k++) {
if(s1.charAt(k) == xr)k3++;
}

}
k5 = k3 - lmaxt[0][s];
if(k5 > 0) {
// Growing copies from the end backwards and shrinking copies forwards, so no line is overwritten
// before it moves.
for(k=max-1;k > lmaxs(0,s+1)-1;k--) {
S[k+k5] = S[k];
}
}
if(k5 < 0) {
for(k=lmaxs(0,s+1);k < max;k++) {
S[k+k5] = S[k];
}
}

for (k=0; k<k3; k++) {
k4 = s1.indexOf(xr);
if(k4 >= 0) {
S[k+lmaxs(0,s)] = s1.substring(0,k4);
// Skipping two characters drops the CR and the LF after it, matching the CRLF pairs imeDisp emits.
s1 = s1.substring(k4+2);
}
}
max = max + k5;
}

/**
 * Joins page s's source lines with CRLF to prefill the IME; IMEtoItem parses this same format
 * back.
 */
String imeDisp() {
int k;
String s2;
s2 = "";
for(k=0;k < lmaxt[0][s];k++) {
if(k+lmaxs(0,s) < max)
s2 = s2 + S[lmaxs(0,s)+k] + xr + xn;
}
return s2;
}

String WidthStr(String s1) { //最後の折り返し記号(255)より前の部分を返す
String s3;
int k2;
k2 = s1.lastIndexOf(255);
if(k2 >= 0)s3 = s1.substring(0,k2);else s3=s1;
return s3;
}

/**
 * nf picks one of 4 fonts, or 8 when vga is set; an out-of-range value falls back to index 0 only
 * inside this call.
 */
Font FontChange(int nf) {
Font font = Font.getFont(1879049216);
if(vga == 0){
if(nf > 3)nf = 0;
if(nf == 3) font = Font.getFont(1879048960);
if(nf == 2) font = Font.getFont(1879048704);
if(nf == 1) font = Font.getFont(1879048448);
if(nf == 0) font = Font.getFont(1879049216);
}
else {
if(nf > 7)nf = 0;
if(nf == 7) font = Font.getFont(1896940288);
if(nf == 6) font = Font.getFont(1896874752);
if(nf == 5) font = Font.getFont(1896940032);
if(nf == 4) font = Font.getFont(1896874496);
if(nf == 3) font = Font.getFont(1896939776);
if(nf == 2) font = Font.getFont(1896874240);
if(nf == 1) font = Font.getFont(1896940544);
if(nf == 0) font = Font.getFont(1896875008);
}
return font;
}

/**
 * Fills with the caller's current colour, then draws a two-tone border; d==0 swaps which colour
 * goes on the bottom-right edges and which on the top-left.
 */
void pPanel(Graphics g,int x,int y,int xs,int ys,int d) {
g.fillRect(x,y,xs,ys);
g.setColor(Graphics.getColorOfName(0));
if(d == 0)g.setColor(Graphics.getColorOfName(7));
g.drawLine(x+1,y+ys,x+xs,y+ys);
g.drawLine(x+xs,y+1,x+xs,y+ys);
g.setColor(Graphics.getColorOfName(7));
if(d == 0)g.setColor(Graphics.getColorOfName(0));
g.drawLine(x,y,x+xs-1,y);
g.drawLine(x,y,x,y+ys-1);
}

void PageUp() {
// Moves forward one page, wrapping from the last page back to 0.
s++;
if(s > alls-1)s = 0;
}

void PageDown() {
s--;
// Wraps to the last page; when alls is 0, s stays at 0.
if(s < 0) {
s = alls-1;
if(s < 0)s = 0;
}
}

void Search() { //各行の検索語の位置を最大10件まで記録
int k,k2,k3,len,len2;
String s1;
len = Srh.length();
// srch 2 makes Sheet highlight the matches and title the page as results.
srch = 2;
for(k = 0;k < smax;k++) {
for(k2 = 0;k2 < 10;k2++)sr[k][k2] = -1;
s1 = WidthStr(LS[k]);
len2 = s1.length();
k2 = 0;
// Offsets are measured in the row text without its wrap mark. Overlaps count: term "aa" in "aaa"
// records 0 and 1. An empty term matches at every index, so the first 10 are kept.
for(k3 = 0;k3 <= len2-len;k3++) {
if(k2 < 10 && s1.substring(k3,k3+len).equals(Srh)) {
sr[k][k2] = k3;
k2++;
}
}
}
}

void ReSearch() {
srch = 0;
}

int numCheck(String s1) { //空または数字以外を含む場合は1を返す
int k,k2;
k2 = 0;
for(k = 0;k < s1.length();k++) {
if(s1.charAt(k) >= '0' && s1.charAt(k) <= '9')k2++;
}
int k3 = 0;
if(s1.length() == 0 || s1.length() > k2)k3 = 1;
return k3;
}

    /**
     * Draws the page through Sheet, lays the popup menu over it and turns keys and IME results
     * into calls on the shared application state.
     */
    static class MainCanvas extends Canvas {
        private final txtstation50 app;
        public MainCanvas(txtstation50 app) {
            this.app = app;
        }

        public void paint(Graphics g) {
g.lock();
// With no menu open, soft key 1 reads edit, or back while search results are shown.
if(app.helpsw == 0){
Sheet(g);
String s1;

s1 = "ﾒﾆｭｰ";
setSoftLabel(0,s1);
if(app.srch < 2)s1 = "編集";
else s1 = "戻る";
setSoftLabel(1,s1);
}
if(app.helpsw > 0) {
Sheet(g);
String[][] hlpm;

if(app.helpsw == 1) {

String s2 = "手動保存";
// The save-mode row names the mode a toggle would switch to, and the save row exists only in
// manual mode (hmax 14).
if(app.nf[3] == 1)s2="自動保存";
String s3 = "検索";
if(app.srch == 2)s3 = "戻る";
hlpm = new String[][]{{
"\ue73c 改頁","\ue73d ﾒﾆｭｰｶｰｿﾙ","\ue70b ﾒﾆｭｰ決定","\ue6e2 "+s3,"\ue6e3 ｶﾗｰ",
"\ue6e4 ﾌｫﾝﾄ","\ue6e5 ﾒﾆｭｰﾌｫﾝﾄ","\ue6e6 ｵｰﾌﾟﾝ ＞","\ue6e7 入出力＞", 
"\ue6e9 ﾊﾞｰｼﾞｮﾝ","\ue6ea 終了","\ue6eb ｸﾘｱ","＊ "+s2,"＃ 保存  ＞"
}, new String[0]};

// The first three main-menu rows are key hints; curs=3 starts the cursor bar on the fourth row,
// which case 20 maps to cur 0.
app.curs = 3;
HelpMenu(g,hlpm, 0);
}
if(app.helpsw == 2) {
hlpm = new String[][]{{"\ue6e2 "+ app.FN[0],"\ue6e3 "+app.FN[1],"\ue6e4 "+app.FN[2] ,"\ue6e5 "+app.FN[3],"\ue6e6 "+app.FN[4]
,"\ue6e7 "+app.FN[5],"\ue6e8 "+app.FN[6] ,"\ue6e9 "+app.FN[7],"\ue6ea "+app.FN[8],"\ue6eb "+app.FN[9],"＊ "+app.FN[10],"＃ "+app.FN[11] }
, {"\ue6e2 擬似JPG読込","\ue6e3 擬似JPG書込","\ue6e4 擬似GIF読込","\ue6e5 擬似GIF書込",
"\ue6e6 旧版GIF読込","\ue6e7 旧版GIF書込",
"\ue6e8 赤外線受信","\ue6e9 赤外線送信", "\ue6ea ﾀﾞｳﾝﾛｰﾄﾞ", "\ue6eb ｱｯﾌﾟﾛｰﾄﾞ", "＊ SDｶｰﾄﾞ読込", "＃ SDｶｰﾄﾞ書込"}
, {"\ue6e2 上書保存","\ue6e3 ﾌｧｲﾙ名変更"}
, {"v1.5 2008.12.10 山田"}
};

// Submenu rows are all selectable; edtsw-1 picks the row set: slots, transfers, save or version.
app.curs = 0;
HelpMenu(g,hlpm,app.edtsw-1);
}
String s1 = " ▼ ";
// HelpMenu stores the menu's top edge in hy; a positive hy means the menu fits on screen, so soft
// key 0 closes it.
if(app.hy > 0)s1 = "ｸﾛｰｽﾞ";
setSoftLabel(0,s1);
}
g.unlock(true);
        }

    public void processEvent(int t, int p) {
// Codes 1–9 select submenu rows 0–8 and code 0 selects row 9, matching the row order; with no
// submenu open they run main-menu actions directly.
if(t == 0) {
switch(p) {
case 0:
app.helpsw = 0;
if(app.edtsw == 1)MenuSub(9);
else if(app.edtsw == 2)MenuSub(9);
else dClear();
break;
case 1:
if(app.edtsw == 1)MenuSub(0);
else if(app.edtsw == 2)MenuSub(0);
else if(app.edtsw == 3)MenuSub(0);
else {
app.helpsw = 0;
Kensaku();
}
break;
case 2:
if(app.edtsw == 1)MenuSub(1);
else if(app.edtsw == 2)MenuSub(1);
else if(app.edtsw == 3)MenuSub(1);
else {
app.helpsw = 0;
dColor();
}
break;
case 3:
if(app.edtsw == 1)MenuSub(2);
else if(app.edtsw == 2)MenuSub(2);
else {
app.helpsw = 0;
dFont();
}
break;
case 4:
if(app.edtsw == 1)MenuSub(3);
else if(app.edtsw == 2)MenuSub(3);
else {
hFont();
}
break;
case 5:
if(app.edtsw == 1)MenuSub(4);
else if(app.edtsw == 2)MenuSub(4);
else {
fOpen();
}
break;
case 6:
if(app.edtsw == 1)MenuSub(5);
else if(app.edtsw == 2)MenuSub(5);
else {
InOut();
}
break;
case 7:
if(app.edtsw == 1)MenuSub(6);
else if(app.edtsw == 2)MenuSub(6);
break;
case 8:
if(app.edtsw == 1)MenuSub(7);
else if(app.edtsw == 2)MenuSub(7);
else {
Version();
}
break;
case 9:
if(app.edtsw == 1)MenuSub(8);
else if(app.edtsw == 2)MenuSub(8);
else {
app.terminate();
}
break;
case 10:
if(app.edtsw == 1)MenuSub(10);
else if(app.edtsw == 2)MenuSub(10);
else {
sChange();
}
break;
case 11:
if(app.edtsw == 1)MenuSub(11);
else if(app.edtsw == 2)MenuSub(11);
else {
if(app.nf[3]==1) {
app.helpsw = 0;
Hozon();
}
}
break;

// Paging keys also clear finished transfer flags, so the title returns to the page counter.
case 16:
app.sdsw = 0;
app.netsw = 0;
app.irsw = 0;
app.gifsw = 0;
app.helpsw = 0;
app.PageDown();
repaint();
break;
case 17:
if(app.helpsw > 0) {
app.cur--;
// The cursor wraps within hix-curs selectable rows.
if(app.cur < 0)app.cur = app.hix-app.curs-1;
}
else {
app.sdsw = 0;
app.netsw = 0;
app.irsw = 0;
app.gifsw = 0;
app.helpsw = 0;
app.PageDown();
}
repaint();
break;
case 18:
app.sdsw = 0;
app.netsw = 0;
app.irsw = 0;
app.gifsw = 0;
app.helpsw = 0;
app.PageUp();
repaint();
break;
case 19:
if(app.helpsw > 0) {
app.cur++;
if(app.cur > app.hix-app.curs-1)app.cur = 0;
}
else {
app.sdsw = 0;
app.netsw = 0;
app.irsw = 0;
app.gifsw = 0;
app.helpsw = 0;
app.PageUp();
}
repaint();
break;
case 20:
// Selecting in the version panel (edtsw 4) does nothing.
if(app.helpsw == 2 && app.edtsw > 0 && app.edtsw < 4) {
app.helpsw = 0;
MenuSub(app.cur);
}
else if(app.helpsw == 1) {
if(app.cur == 0)
Kensaku();
if(app.cur == 1)
dColor();
if(app.cur == 2)
dFont();
if(app.cur == 3)
hFont();
if(app.cur == 4)
fOpen();
if(app.cur == 5)
InOut();
if(app.cur == 6)
Version();
if(app.cur == 7)
app.terminate();
if(app.cur == 8)
dClear();
if(app.cur == 9)
sChange();
if(app.cur == 10)
Hozon();
}
break;
case 21:
app.sdsw = 0;
app.netsw = 0;
app.irsw = 0;
app.gifsw = 0;
if(app.helpsw == 0)Help1();else {
if(app.hy > 0) {
app.helpsw = 0;
app.edtsw = 0;
}
else {
// When the menu is taller than the screen, this key drops one row from the bottom instead, going
// back to all hmax rows after passing below 0.
app.hix--;
if(app.hix < 0)app.hix = app.hmax;
}
repaint();
}
break;
case 22:
app.sdsw = 0;
app.netsw = 0;
app.irsw = 0;
app.gifsw = 0;
if(app.srch == 2) {
app.ReSearch();
repaint();
}
else {
app.edtsw = 5;
imeInput();
}
break;
}
}
    }

public void processIMEEvent(int t,String s) {
if(t == 0) {
// Checks run in this order, so a pending search prompt takes priority over any other flag.
if(app.srch ==1) {
app.Srh = s;
app.Search();
app.s = 0;
repaint();
}
else if(app.netsw == 1) {
app.Sfv = s;
app.Download();
// Download leaves netsw at 1 on success, when the name is stored and saved; it sets 5 on failure,
// and the old name is restored.
if(app.netsw == 1) {
app.netsw = 3;
app.FN[app.spno] = app.Sfv;
app.save(0);
app.s = 0;
repaint();
}
else if(app.netsw == 5) {
app.Sfv = app.FN[app.spno];
app.netsw = 0;
repaint();
}
}
else if(app.netsw == 2) {
app.Sfv = s;
app.Upload();
if(app.netsw == 2) {
app.netsw = 4;
app.FN[app.spno] = app.Sfv;
app.s = 0;
repaint();
}
else if(app.netsw == 6) {
app.Sfv = app.FN[app.spno];
app.netsw = 0;
repaint();
}
}
else if(app.edtsw == 3) {
app.edtsw = 0;
app.helpsw = 0;
app.FN[app.spno] = s;
app.save(0);
repaint();
}
else if(app.edtsw == 5) {
// The edit replaces the page's lines but reaches storage only in auto-save mode.
app.edtsw = 0;
app.IMEtoItem(s);
app.save(1);
repaint();
}
else if(app.sdsw == 1) {
app.Sfv = s;
// readFile returns null on any failure, and the slot's text is then left unchanged.
byte[] data = app.readFile(app.Sfv);
if(data == null) {
app.sdsw = 5;
app.Sfv = app.FN[app.spno];
app.sdsw = 0;
repaint();
} else {
String s2 = new String(data);
app.sdsw = 3;
app.TexttoItem(s2);
app.FN[app.spno] = app.Sfv;
app.save(0);
app.s = 0;
repaint();
}
}
else if(app.sdsw == 2) {
app.Sfv = s;
if(app.createFile(app.ItemtoText().getBytes(),app.Sfv) == false) {
app.sdsw = 6;
app.Sfv = app.FN[app.spno];
app.sdsw = 0;
repaint();
} else {
app.sdsw = 4;
app.FN[app.spno] = app.Sfv;
app.s = 0;
repaint();
}
}
}
}

void MenuSub(int p2) {
app.helpsw = 0;
if(app.edtsw == 1) {
app.edtsw = 0;
// Loads the chosen slot, then saves it at once so its new save time makes start reopen it.
app.spno = p2;
app.load();
app.s = 0;
app.save(0);
repaint();
}
if(app.edtsw == 2) {
app.edtsw = 0;
if(p2 == 0 || p2 == 2 || p2 == 4) {
// img is p2/2: rows 0–1 give 0, 2–3 give 1, 4–5 give 2. This selects the converter in loadImage or
// saveImage and the title row in Sheet.
app.img = p2/2;
app.gifsw = 1;
// Repainting before the blocking call shows the in-progress title.
repaint();
app.loadImage();
if(app.gifsw == 1) {
app.save(0);
app.gifsw = 3;
app.s = 0;
}
if(app.gifsw == 5)app.gifsw = 0;
repaint();
}
if(p2 == 1 || p2 == 3 || p2 == 5) {
app.img = p2/2;
app.gifsw = 2;
repaint();
app.saveImage();
if(app.gifsw == 2) {
app.gifsw = 4;
app.s = 0;
}
if(app.gifsw == 6)app.gifsw = 0;
repaint();
}
if(p2 == 6) {
app.irsw = 1;
repaint();
app.rcvsub();
if(app.irsw == 1) {
app.save(0);
app.irsw = 3;
app.s = 0;
}
if(app.irsw == 5)app.irsw = 0;
repaint();
}
if(p2 == 7) {
app.irsw = 2;
repaint();
app.sendsub();
if(app.irsw == 2) {
app.irsw = 4;
app.s = 0;
}
if(app.irsw == 6)app.irsw = 0;
repaint();
}
if(p2 == 8 || p2 == 9) {
// Transfers with a name run only after the IME prompt returns, in processIMEEvent.
app.netsw = p2 - 7;
repaint();
imeInput();
}
if(p2 == 10 || p2 == 11) {
app.sdsw = p2 - 9;
repaint();
imeInput();
}
}
if(app.edtsw == 3) {
if(p2 == 0) {
app.edtsw = 0;
app.save(0);
repaint();
}
// edtsw stays 3, so the IME result is taken as the slot's new name.
if(p2 == 1) {
imeInput();
}
}
}

void sChange() {
app.helpsw = 0;
// Toggles between auto (0) and manual (1) and always writes, because save(1) would skip while
// manual.
app.nf[3] = app.nf[3]+1;
if(app.nf[3] > 1)app.nf[3] = 0;
app.save(0);
repaint();
}

void Help1() {
app.helpsw = 1;
app.hmax = 13;
if(app.nf[3]==1)app.hmax = 14;
app.hix = app.hmax;
app.cur = 0;
repaint();
}

void Help2() {
app.helpsw = 2;
app.cur = 0;
if(app.edtsw == 1) {
app.hmax = 12;
// The open menu starts with the cursor on the current slot.
app.cur = app.spno;
}
if(app.edtsw == 2)app.hmax = 12;
if(app.edtsw == 3)app.hmax = 2;
if(app.edtsw == 4)app.hmax = 1;
app.hix = app.hmax;
repaint();
}

void Hozon() {
if(app.nf[3]==1) {
app.edtsw = 3;
Help2();
}
}

void Version() {
app.edtsw = 4;
Help2();
}

void InOut() {
app.edtsw = 2;
app.s = 0;
Help2();
}

void fOpen() {
app.edtsw = 1;
app.s = 0;
Help2();
}

/**
 * Sizes the box to the widest of the hix shown rows and pins it to the bottom-left corner; the
 * highlight sits at row curs+cur.
 */
void HelpMenu(Graphics g,String[][] hlpm,int hn) {
int y2,k,k2,x,xs;
Font font = app.FontChange(app.nf[4]);
g.setFont(font);
int fyl = font.getBBoxHeight("亜")+1;

k2 = 0;
xs = 0;
for(k = 0;k < app.hix;k++) {
k2 = font.stringWidth(" "+hlpm[hn][k])+2;
if(xs < k2)xs = k2;
}

y2 = fyl*app.hix+4;
x=1;
app.hy = app.dy-y2-2;
g.setColor(Graphics.getColorOfName(15));
app.pPanel(g,x,app.hy,xs,y2,1);

g.setColor(Graphics.getColorOfName(6));
g.fillRect(x,app.hy+2+fyl*(app.curs+app.cur),xs,fyl);
g.setColor(Graphics.getColorOfName(0));
for(k = 0;k < app.hix;k++) {
g.drawString(" "+hlpm[hn][k],x,app.hy+2+fyl*(k+1)-font.getDescent());
}
}

void Kensaku() {
app.helpsw = 0;
// A pending prompt (srch 1) is left alone; 0 prompts for a term and 2 clears the results.
if(app.srch == 0) {
app.srch = 1;
imeInput();
}
else if(app.srch == 2) {
app.ReSearch();
repaint();
}
}

void dFont() { //フォント切り替え
// The wrap range matches FontChange's font count; the page resets because rows per page change.
app.nf[0]++;
if(app.vga == 1) {
if(app.nf[0] > 7)app.nf[0] = 0;
}
else {
if(app.nf[0] > 3)app.nf[0] = 0;
}
app.save(1);
app.s = 0;
repaint();
}
void hFont() { //メニューフォント切り替え
app.nf[4]++;
if(app.vga == 1) {
if(app.nf[4] > 7)app.nf[4] = 0;
}
else {
if(app.nf[4] > 3)app.nf[4] = 0;
}
app.save(1);
repaint();
}
void dColor() { //表示カラー切り替え
app.nf[2]++;
if(app.nf[2] > 15)app.nf[2] = 0;
app.save(1);
repaint();
}
void dClear() { //アイテムクリア
app.helpsw = 0;
// Clears only when show returns 4. The cleared slot stays in memory until its next save.
Dialog d = new Dialog(3,"クリア確認");
d.setText("実行しますか？");
int k = d.show();
if(k == 4) {
app.AllClear();
app.cur = 0;
app.s = 0;
repaint();
}
}

void imeInput() {
// Search prompts start empty, name prompts start with the current name and edits start with the
// page's text.
if(app.srch == 1)imeOn("",0,2);
else if(app.netsw == 1 || app.netsw == 2 || 
app.sdsw == 1 || app.sdsw == 2 || app.edtsw == 3)imeOn(app.FN[app.spno],0,1);
else if(app.edtsw ==5)imeOn(app.imeDisp(),0, 2);
}

    /**
     * Recomputes wrapping and pagination on every paint, so any change to S, the font or the
     * screen takes effect on the next repaint.
     */
    void Sheet(Graphics g) {
int space = 1;
int i,j,k,k2,k3,nj;
int y,y2,lm,lm2,lm3,fx,fy,fx2,xj;
String s1,s2;
Font font = app.FontChange(app.nf[0]);
g.setFont(font);
fx = font.getBBoxWidth("0");
fy = font.getBBoxHeight("亜");
y = fy+4;
lm = y+space;
lm2 = fy+space;
// lmax is how many text rows fit below the title bar.
app.lmax = (app.dy-(y+space))/lm2;

int sep = 255;
String[] sl = new String[app.tmax];
for(k=0;k<app.tmax;k++) {
sl[k] = "";
app.LS[k] = "";
}
s1 = "";
fx2 = 0;
// Cutting starts at nj characters. Each row ends with the first character that pushes it past lm3,
// so a row can reach lm3 plus one character width.
nj = app.dx/(fx*2);
lm3 = app.dx-fx*2;
// 表示幅を超える行は折り返し記号(255)で区切る
for(k = 0;k < app.max;k++) {
j = 0;
if( font.getBBoxWidth(app.S[k])<= lm3)sl[k] = app.S[k];
else {
for(xj = nj;xj < app.S[k].length()+1;xj++) {
s1 = app.S[k].substring(j,xj);
fx2 = font.getBBoxWidth(s1);
if(fx2 > lm3) {
sl[k] = sl[k]+s1+(char)sep;
j = xj;
}
}
// A last piece no wider than lm3 is appended; otherwise the trailing wrap mark is removed.
if(fx2 <= lm3 && fx2 > 0) {
sl[k] = sl[k]+s1;
}
else sl[k] = app.WidthStr(sl[k]);
}
}

// Each row keeps its trailing wrap mark so PageLine and Search can tell continued rows apart; a
// source line yields at most lmax rows.
k2 = 0;
for(k=0;k < app.max;k++) {
s1 = sl[k];
for(xj = 0; xj < app.lmax;xj++) {
k3 = s1.indexOf(sep);
if(k3 < 0) {
app.LS[k2] = s1;k2++;
break;
}
else {
app.LS[k2] = s1.substring(0,k3+1);
s1 = s1.substring(k3+1);
k2++;
}
}
}
app.smax = k2;

// There are never more pages than rows, so smax+1 columns are enough.
app.lmaxt = new int[2][app.smax+1];
app.alls = 0;
for(k=0;k < app.smax;k++) {
app.PageLine(k);
if(app.lmaxt[1][k] > 0)app.alls++;
}

//背景作成
g.setColor(app.co[app.nf[2]]);
g.fillRect(0,0,app.dx,app.dy);
g.setColor(app.co[0]);
g.fillRect(0,0,app.dx,y);
g.setColor(app.co[11]);
// Title colour: co[14] while a transfer runs, co[12] when one finishes or results are shown,
// otherwise co[11].
if(app.irsw == 1||app.irsw == 2||app.netsw == 1||app.netsw == 2||
app.sdsw == 1||app.sdsw == 2||app.gifsw == 1||app.gifsw == 2)g.setColor(app.co[14]);
if(app.srch == 2||app.irsw == 3||app.irsw == 4||app.netsw == 3||
app.netsw == 4|| app.sdsw == 3||app.sdsw == 4||app.gifsw == 3||app.gifsw == 4)
g.setColor(app.co[12]);
s1 = app.FN[app.spno]+"("+(app.s+1)+"/"+app.alls+")";
if(app.srch == 2)s1 = "検索結果"+"("+(app.s+1)+"/"+app.alls+")";
// Later checks override earlier ones; flag values 1 to 4 pick the title text.
if(app.irsw > 0) {
String[] irTitles = {"(Ir受信...)","(Ir送信...)","(Ir受信完)","(Ir送信完)"};
s1 = app.FN[app.spno]+irTitles[app.irsw-1];
}
if(app.netsw > 0) {
String[] netTitles = {"(ﾀﾞｳﾝﾛｰﾄﾞ...)","(ｱｯﾌﾟﾛｰﾄﾞ...)",
"(ﾀﾞｳﾝﾛｰﾄﾞ完)","(ｱｯﾌﾟﾛｰﾄﾞ完)"};
s1 = app.FN[app.spno]+netTitles[app.netsw-1];
}
if(app.sdsw > 0) {
String[] sdTitles = {"(SDｶｰﾄﾞ読込...)","(SDｶｰﾄﾞ書込...)",
"(SDｶｰﾄﾞ読込完)","(SDｶｰﾄﾞ書込完)"};
s1 = app.FN[app.spno]+sdTitles[app.sdsw-1];
}
if(app.gifsw > 0) {
String[][] imgTitles = {
	{"(擬似JPG読込...)","(擬似JPG書込...)","(擬似JPG読込完)","(擬似JPG書込完)"},
	{"(擬似GIF読込...)","(擬似GIF書込...)","(擬似GIF読込完)","(擬似GIF書込完)"},
	{"(旧版GIF読込...)","(旧版GIF書込...)","(旧版GIF読込完)","(旧版GIF書込完)"} 
};
s1 = app.FN[app.spno]+imgTitles[app.img][app.gifsw-1];
}
g.drawString(s1,(app.dx-font.getBBoxWidth(s1))/2,fy+space-font.getDescent());
g.setColor(app.co[6]);
s2 = "手動保存";
if(app.nf[3]==0) s2 = "自動保存";
g.drawString(s2,app.dx-font.getBBoxWidth(s2),fy+space-font.getDescent());
fx2 = space;
for(k=0;k < app.lmaxt[1][app.s];k++) {
if(k+app.lmaxs(1,app.s) < app.smax) {
y2 = lm+lm2*k;
g.setColor(app.co[0]);
// Text colour depends on whether the background index is below 11.
if(app.nf[2]<11) g.setColor(app.co[15]);

s1 = app.WidthStr(app.LS[k+app.lmaxs(1,app.s)]);
g.drawString(s1,fx2,y2+fy+space-font.getDescent());

if(app.srch == 2) {
for(i=0;i < 10;i++) { 
if(s1.length()>0 && app.sr[k+app.lmaxs(1,app.s)][i] >= 0) {
if(app.nf[2]==14 ) g.setColor(app.co[15]);
else g.setColor(app.co[14]);
// The prefix width up to the match offset gives the highlight's x position; the term is redrawn
// over the box.
xj = font.getBBoxWidth(s1.substring(0,app.sr[k+app.lmaxs(1,app.s)][i]));
g.fillRect(fx2+xj,y2,font.getBBoxWidth(app.Srh),fy);
g.setColor(app.co[0]);
g.drawString(app.Srh,fx2+xj,y2+fy+space-font.getDescent());
}
}
}
}
}
}
}

/**
 * Any failure is rewrapped as an IOException, so callers handle one exception type.
 */
Folder getFolder() throws IOException {
try {
return StorageDevice.getInstance("/ext0").getFolder(
DoJaStorageService.getAccessToken(1,8));
} catch (Exception e) {
throw new IOException(""+e);
}
}

boolean createFile(byte[] data,String fname){
try {
getFolder().createFile(fname);
} catch (FileNotAccessibleException e) {
// A FileNotAccessibleException of any status still reaches writeFile; only a plain IOException
// aborts.
if (e.getStatus()==2)
return writeFile(data,fname);// ファイルを上書きする。
} catch (IOException e) {
return false;
}
return writeFile(data,fname);
}

/**
 * Returns false if writing or closing fails.
 */
boolean writeFile(byte[] data,String fname) {
FileEntity fe=null;
OutputStream os=null;
try {
fe = getFolder().getFile(fname).open(1);
os = fe.openOutputStream();
os.write(data);
} catch (IOException e) {
return false;
} finally {
try {
if(os !=null) os.close();
if(fe !=null) fe.close();
} catch (IOException e) {
return false;
}
}
return true;
}

byte[] readFile(String fname){
byte[] data = null;
FileEntity fe=null;
FileDataInput fdi =null;
try {
fe = getFolder().getFile(fname).open(0);
fdi = fe.openDataInput();
// Buffers the whole file at its reported size.
data= new byte[(int) fdi.getSize()];
fdi.readFully(data);
} catch (IOException e) {
data= null;
} finally {
try {
if (fdi != null) fdi.close();
if (fe != null) fe.close();
}catch (IOException e) {
data = null;
}      
}
return data;
}

void Download() { //指定サイトダウンロード
String s = "";
HttpConnection hc = null;
try {
// The URL is the app's source URL with the typed name appended.
hc = (HttpConnection)Connector.open(IApplication.getCurrentApp().getSourceURL() + Sfv,Connector.READ, true);
hc.setRequestMethod(HttpConnection.GET);
hc.connect();
InputStream is = hc.openInputStream();
byte[] b = new byte[10240];
// A single read fills at most 10240 bytes, and the text replaces every line only after the
// connection closes without error.
int len = is.read(b);
if(len > 0) s = new String(b, 0, len);
is.close();
} catch (IOException e) {
ErrDisp(""+e);
netsw = 5;
return;
} finally {
try {
if(hc != null) hc.close();
} catch (Exception e) {
ErrDisp(""+e);
netsw = 5;
return;
}
}
TexttoItem(s);
}

void Upload() { //指定サイトにアップロード
String s = ItemtoText();
String[] param = IApplication.getCurrentApp().getArgs();
int p = Sfv.indexOf(".");
// The first dot is removed before ".cgi" is appended: "memo.txt" becomes param[0]+"memotxt.cgi".
String sn = p < 0 ? Sfv : Sfv.substring(0,p)+Sfv.substring(p+1);
HttpConnection hc = null;
try {
hc = (HttpConnection)Connector.open(param[0]+sn+".cgi",Connector.READ_WRITE,true);
hc.setRequestMethod(HttpConnection.POST);
        hc.setRequestProperty("Content-Type", "text/plain");
OutputStream os = hc.openOutputStream();
os.write(s.getBytes()); // POSTデータを書き込みます。
os.close();
hc.connect();

InputStream is = hc.openInputStream();
int r = is.read();
is.close();
// Any first response byte other than 49, including end of stream, counts as failure.
if(r != 49) {
ErrDisp("ﾚｽﾎﾟﾝｽｴﾗｰ");
netsw = 6;
}
} catch (IOException e) {
ErrDisp(""+e);
netsw = 6;
} finally {
try {
if(hc != null) hc.close();
} catch (Exception e) {
ErrDisp(""+e);
netsw = 6;
return;
}
}
}

void AllClear(){
// np=nps makes the next save write all five setting bytes; the background colour also resets.
np = nps;
FN[spno]="new"+(spno+1)+".txt";
nf[2]=15;
max = 0;
for(int k = 0;k < tmax; k++) {
S[k] = "";
}
}

/**
 * Splits on LF into at most tmax lines; text after the last LF is the last line. Lines past tmax
 * are dropped, and CR stays in the line. max ends after the last non-empty line, so trailing blank lines vanish
 * while inner ones stay.
 */
void TexttoItem(String s1) {
int k2;
for(int k = 0;k < tmax; k++) {
S[k] ="";
k2 = s1.indexOf(xn);
if(k2 >= 0) {
S[k] = s1.substring(0,k2);
s1 = s1.substring(k2+1);
}
else {
S[k] = s1;
s1 = "";
}
}
// Example: "a\nb\n\n" gives S "a","b","" and max 2.
max = tmax;
for(int k = tmax-1;k >= 0;k--) {
if(S[k].length() == 0)max--;
else break;
}
}

/**
 * Each line up to max gets an LF, the inverse of TexttoItem.
 */
String ItemtoText() {
StringBuffer sb = new StringBuffer("");
for(int k = 0;k < max;k++) {
sb.append(S[k]+xn);
}
return sb.toString();
}

/**
 * The file name is the text before the first comma; the rest is the body.
 */
String TexttoHead(String s1) {
int k2 = s1.indexOf(",");
FN[spno] = s1.substring(0,k2);
s1 = s1.substring(k2+1);
return s1;
}

String HeadtoText() {
return FN[spno]+",";
}

void sendsub() {
ClientObexConnection con = null;
try {
con = (ClientObexConnection)Connector.open("obex:/irclient", Connector.WRITE, true);
con.connect();
con.setOperation(130);
con.setName("IRPadData");
con.setType("text/plain");
con.setTime(System.currentTimeMillis());
OutputStreamWriter osw = new OutputStreamWriter(con.openOutputStream());
// The payload is "name," followed by the text, which rcvsub splits back with TexttoHead.
String s = HeadtoText()+ItemtoText();
osw.write(s,0,s.length());
osw.close();
con.sendRequest(); // リクエストを送信
con.getResponseCode(); // レスポンス・コードを取得
} catch (IOException e) {
ErrDisp(""+e);
irsw = 6;
} finally {
try {
if(con != null) con.close();
} catch (IOException e) {
ErrDisp(""+e);
irsw = 6;
}
}
}

void rcvsub() {
ServerObexConnection con = null;
try {
con = (ServerObexConnection)Connector.open("obex:/irserver", Connector.READ);
con.accept();
// Handles requests until operation 129; each operation 130 replaces the name and text, and other
// operations are ignored.
while (true){
con.receiveRequest(); // リクエストを受け取る
int ox = con.getOperation(); // オペレーションの種類を受け取る
if (ox == 130) {
con.getName();
con.getType();
con.getTime();
InputStreamReader isr = new InputStreamReader(con.openInputStream());
StringBuffer sb = new StringBuffer();
try {
while (true){
int c = isr.read();
if (c == -1) break;
sb.append((char)c);
}
} catch (IOException e) {
ErrDisp(""+e);
irsw = 5;
break;
}
String s = TexttoHead(sb.toString());
TexttoItem(s);
isr.close(); // InputStreamReaderを閉じる
con.sendResponse(32); // レスポンスを送信
}
else if(ox == 129) {
break;
}
}
} catch (IOException e) {
ErrDisp(""+e);
irsw = 5;
} finally {
try {
if(con != null) con.close(); // コネクションを閉じる
} catch (IOException e) {
ErrDisp(""+e);
irsw = 5;
}
}
}

void ErrDisp(String s) {
Dialog d = new Dialog(2,"エラー");
d.setText(s);
d.show();
}

void loadImage() {
ByteArrayOutputStream bos = new ByteArrayOutputStream();
DataOutputStream dos = new DataOutputStream(bos);
InputStream ins=null;
try {
// Copies the picked image into memory, then passes it to CamouflageImage (img 0 or 1) or
// CamouflageGIF (img 2) and reads the result as text.
ins=ImageStore.selectEntry().getInputStream();
byte[] b = new byte[1];
while (ins.read(b) != -1) {
   dos.write(b);
}
}
catch(Exception e) {
ErrDisp(""+e);
gifsw = 5;
return;
}
finally {
try {
if(ins != null) ins.close();
} catch (Exception e) {
ErrDisp(""+e);
gifsw = 5;
return;
}
}
byte[] data = bos.toByteArray();
byte[] obm= null;

try {
if(img <2)obm = CamouflageImage.getCamouflageData(data, img);
if(img ==2)obm = CamouflageGIF.getCamouflageData(data);
}
catch(Exception e) {
ErrDisp(""+e);
gifsw = 5;
return;
}
TexttoItem(new String(obm)); 
}

void saveImage() { 
byte[] obm= null;
try {
// Sends the text through the same converters in reverse and adds the resulting image to the image
// store.
if(img <2)obm = CamouflageImage.camouflage(ItemtoText().getBytes(), img);
if(img ==2)obm = CamouflageGIF.camouflage(ItemtoText().getBytes());
}
catch(Exception e) {
ErrDisp(""+e);
gifsw = 6;
return;
}
try {
MediaImage mi = MediaManager.getImage(obm); 
mi.use();
ImageStore.addEntry(mi);
}
catch(Exception e) {
ErrDisp(""+e);
gifsw = 6;
return;
}
}

void load() {
int i;
DataInputStream dis = null;
try {
    // Record layout: save time, setting count, settings, UTF name, UTF text. A failure leaves the
    // remaining fields unchanged.
    dis = Connector.openDataInputStream("scratchpad:///"+spno);
time[spno] = dis.readLong();
np = dis.readByte();
for(i = 0;i < np;i++) nf[i] = dis.readByte();
FN[spno] = dis.readUTF();
TexttoItem(dis.readUTF());
} catch (Exception e) {
ErrDisp(""+e);
} finally {
try {
if(dis != null) dis.close();
} catch (Exception e) {
ErrDisp(""+e);
}
}
}

void save(int sw) {
// sw 0 always writes; sw 1 writes only in auto mode (nf[3] 0). A text over 65535 encoded bytes
// makes writeUTF throw, and the error is shown.
if(sw == 0 || (sw == 1 && nf[3] == 0)){
DataOutputStream dos = null;
try {
dos = Connector.openDataOutputStream("scratchpad:///"+spno);
time[spno] = System.currentTimeMillis();
dos.writeLong(time[spno]);
dos.writeByte(np);
for(int i = 0;i < np;i++) dos.writeByte(nf[i]);
dos.writeUTF(FN[spno]);
dos.writeUTF(ItemtoText());
} catch (Exception e) {
ErrDisp(""+e);
} finally {
try {
if(dos != null) dos.close();
} catch (Exception e) {
ErrDisp(""+e);
}
}
}
}
}

/*
 * Holds one dropped object, with its box, point value and image index, and moves it down each time
 * it is drawn. GameScreen creates these, tests them against the boy with overlaps(), and clears
 * the slot once draw() marks one landed. Kinds above 5 are harmful.
 */
import javax.microedition.lcdui.Graphics;

class FallingItem {

    public int posX;
    public int posY;
    public int width;
    public int height;
    public int points;
    private int kind;
    private GameScreen game;
    public boolean landed = false;
    public boolean isGood = true;

    public FallingItem(int x, int y, int w, int h, int pts, int k, GameScreen canv) {
        posX = x;
        posY = y;
        width = w;
        height = h;
        kind = k;
        game = canv;
        points = pts;
        if (k > 5) {
            isGood = false;
        }
    }

    /**
     * Only the item's two bottom corners are tested, with strict inequalities, so an item wider
     * than the box or a corner exactly on an edge does not count.
     */
    public boolean overlaps(int bX, int bY, int bW, int bH) {
        if (posX > bX && posX < bX + bW && posY + height > bY && posY + height < bY + bH) {
            return true;
        }
        if (posX + width > bX && posX + width < bX + bW && posY + height > bY && posY + height < bY + bH) {
            return true;
        }
        return false;
    }

    /**
     * Movement happens here, so an item falls 4 px per repaint rather than per logic pass, and it
     * lands on the first repaint with posY at 195 or more.
     */
    public void draw(Graphics g) {
        g.drawImage(game.itemImages[kind], posX, posY, Graphics.LEFT | Graphics.TOP);
        if (posY < 195) {
            posY += 4;
        } else {
            landed = true;
        }
    }

    public int getKind() {
        return kind;
    }
}

/*
 * Draws a full-screen black splash with the logo centred, and the first paint starts a background
 * thread that counts ticks and then hands the display to the midlet's main screen.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashCanvas extends FullCanvas implements Runnable {
    MaaDurga midlet;
    private Thread thread;
    Image logo = null;
    int frames = 0;
    /**
     * Size is read once when the canvas is built, and paint reuses it.
     */
    int canvasWidth = getWidth();
    int canvasHeight = getHeight();
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                             Font.SIZE_SMALL);

    public SplashCanvas(MaaDurga midlet) {
        try {
            this.midlet = midlet;
            logo = Image.createImage("/astute.png");
        } catch (Exception e) { }
    }

    public final void showNotify() {
    }

    public final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.drawImage(logo, (canvasWidth - logo.getWidth()) / 2,
                    (canvasHeight - logo.getHeight()) / 2, 0);
        g.setFont(font);
        // Only the first paint starts the timer thread; later repaints see it set.
        if (thread == null) {
            thread = new Thread(this); thread.start();
        }
    }

    // Shows the splash for about 20 ticks of 100 ms, then switches to the main screen.
    public final void run() {
        Thread curThread = Thread.currentThread();
        // Clearing thread ends this loop on the next check.
        while (curThread == thread) {
            try { Thread.sleep(100); } catch (Exception e) { }
            // Frames climbs 0 to 20 over twenty ticks, so the switch happens on tick twenty-one.
            if (frames >= 20) {
                thread = null;
                midlet.display.setCurrent(midlet.mainScreen);
            } else {
                frames++;
            }
            repaint();
        }
    }
}

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless mode, in the tests' own class loader, and
 * waits for its screens as a phone user would.
 */
final class Phone
{
	static MaaDurga start()
	{
		// Without the system class loader the MIDlet's class would come from another loader and
		// the cast below would fail.
		Headless.main(new String[] {"--usesystemclassloader", "MaaDurga"});
		return (MaaDurga) MIDletBridge.getCurrentMIDlet();
	}

	// Starts the MIDlet and waits for the splash to give way to the menu.
	static MaaDurga startToMenu() throws InterruptedException
	{
		MaaDurga midlet = start();
		waitShown(midlet, midlet.menu);
		return midlet;
	}

	// Starts the MIDlet, picks Puja on the menu and waits for the loading screen to end and for
	// the emulator's first paint of the puja to start its sound, so that the tests' own paints do
	// not change the sound at the same time as the emulator's.
	static MaaDurga startPuja() throws InterruptedException
	{
		MaaDurga midlet = startToMenu();
		midlet.menu.keyPressed(midlet.menu.getKeyCode(Canvas.FIRE));
		// Waits up to ten seconds for loading to end and sound 0 to start.
		for (int i = 0; i < 200 && (midlet.busy || midlet.sound != 0); i++)
			Thread.sleep(50);
		assertFalse(midlet.gameCanvas.showLoading);
		return midlet;
	}

	static void waitShown(MaaDurga midlet, Displayable d) throws InterruptedException
	{
		// Up to 200 waits of 50 ms, ten seconds, before the assertion fails.
		for (int i = 0; i < 200 && midlet.display.getCurrent() != d; i++)
			Thread.sleep(50);
		assertSame(d, midlet.display.getCurrent());
	}

	static int pixel(Image screen, int x, int y)
	{
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The alpha byte is masked off so tests compare plain RGB.
		return rgb[0] & 0xFFFFFF;
	}
}

/*
 * Drives the real MIDlet through Phone in MicroEmulator's headless mode and checks the menu side
 * of it: the splash, wrapping navigation and the footer, the Puja loading screen, the Help alert,
 * the exit soft key and ItemListCanvas's list calls. Screens are checked by painting into an
 * off-screen 176x220 image and comparing one pixel with the top-left pixel of the image expected
 * there. Each test starts its own MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest
{
	@Test
	public void splashShowsTheLogoOnBlackThenTheMenu() throws Exception
	{
		MaaDurga midlet = Phone.start();
		// The splash may not be current right after start, so this polls up to 100 times, 10 ms
		// apart, before casting.
		for (int i = 0; i < 100 && !(midlet.display.getCurrent() instanceof SplashCanvas); i++)
			Thread.sleep(10);
		SplashCanvas splash = (SplashCanvas) midlet.display.getCurrent();
		Image screen = Image.createImage(176, 220);
		splash.paint(screen.getGraphics());
		// The corner at 2,2 must be black (0 once Phone.pixel masks off alpha), and the screen's
		// centre, 88,110, must match the logo's top-left pixel.
		assertEquals(0, Phone.pixel(screen, 2, 2));
		assertEquals(Phone.pixel(splash.logo, 0, 0), Phone.pixel(screen, 88, 110));
		// The splash has to give way to the menu on its own, without a key.
		Phone.waitShown(midlet, midlet.menu);
	}

	@Test
	public void leftAndRightWrapAndTheFooterShowsTheSelectedIcon() throws Exception
	{
		MaaDurga midlet = Phone.startToMenu();
		ItemListCanvas menu = midlet.menu;
		// LEFT on the first of three items wraps to the last, index 2, and the key plays sound 3,
		// the menu click.
		menu.keyPressed(menu.getKeyCode(Canvas.LEFT));
		assertEquals(2, menu.getSelectedIndex());
		assertEquals(3, midlet.sound);
		menu.keyPressed(menu.getKeyCode(Canvas.RIGHT));
		assertEquals(0, menu.getSelectedIndex());
		menu.keyPressed(menu.getKeyCode(Canvas.RIGHT));
		assertEquals(1, menu.getSelectedIndex());
		// Once the slide has ended, the Help icon stands in the footer between the key images.
		Image screen = Image.createImage(176, 220);
		// The test counts on twenty paints to bring the slide to its end before the footer is
		// read.
		for (int i = 0; i < 20; i++)
			menu.paint(screen.getGraphics());
		assertEquals(Phone.pixel(menu.items[1].image, 0, 0), Phone.pixel(screen, 88, 200));
		// With the title MENU, the select key sits bottom left at 6,212 and the exit key bottom
		// right at 168,212.
		assertEquals(Phone.pixel(midlet.selectKeyImage, 0, 0), Phone.pixel(screen, 6, 212));
		assertEquals(Phone.pixel(midlet.exitKeyImage, 0, 0), Phone.pixel(screen, 168, 212));
	}

	@Test
	public void pujaShowsTheLoadingDotsThenPleaseWaitThenTheScene() throws Exception
	{
		MaaDurga midlet = Phone.startToMenu();
		ItemListCanvas menu = midlet.menu;
		// Key code -6 is taken as the left soft key, which holds the select command; busy must be
		// set at once, before the GameCanvas is shown.
		menu.keyPressed(-6);
		assertTrue(midlet.busy);
		Phone.waitShown(midlet, midlet.gameCanvas);
		// The menu ignores keys while busy.
		menu.keyPressed(menu.getKeyCode(Canvas.RIGHT));
		assertEquals(0, menu.getSelectedIndex());
		boolean dots = false, pleaseWait = false;
		Image screen = Image.createImage(176, 220);
		// Paints up to 500 times, 10 ms apart, while loading runs; dots are seen as white at
		// 24,137, the please-wait screen as black at the corner.
		for (int i = 0; i < 500 && midlet.busy; i++)
		{
			midlet.gameCanvas.paint(screen.getGraphics());
			dots |= Phone.pixel(screen, 24, 137) == 0xFFFFFF;
			pleaseWait |= Phone.pixel(screen, 2, 2) == 0;
			Thread.sleep(10);
		}
		assertTrue(dots);
		assertTrue(pleaseWait);
		midlet.gameCanvas.paint(screen.getGraphics());
		// Once loading has ended, the back key image stands bottom right at 170,215.
		assertEquals(Phone.pixel(midlet.backKeyImage, 0, 0), Phone.pixel(screen, 170, 215));
	}

	@Test
	public void helpShowsTheHelpText() throws Exception
	{
		MaaDurga midlet = Phone.startToMenu();
		// RIGHT moves from Puja to Help and FIRE opens its alert, whose text must equal the
		// table's value for the lower-case key.
		midlet.menu.keyPressed(midlet.menu.getKeyCode(Canvas.RIGHT));
		midlet.menu.keyPressed(midlet.menu.getKeyCode(Canvas.FIRE));
		Alert help = (Alert) midlet.display.getCurrent();
		assertNotNull(help.getString());
		assertEquals(new KeyValueTable("/text.txt").lookup("help"), help.getString());
	}

	@Test
	public void theRightSoftKeyEndsTheMidlet() throws Exception
	{
		MaaDurga midlet = Phone.startToMenu();
		// Key code -7 is the right soft key, the exit command; once destroyed, the MIDlet is no
		// longer the bridge's current one.
		midlet.menu.keyPressed(-7);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void listCallsKeepTheSelectionInViewAndSlideFromTheMidletsImages() throws Exception
	{
		MaaDurga midlet = Phone.startToMenu();
		ItemListCanvas list = new ItemListCanvas(midlet, midlet, "LIST", null);
		for (int i = 0; i < 3; i++)
			list.addItem("item" + i, midlet.loadingDot);
		// Selecting the last item narrows the visible window to that item alone, first and last
		// visible both 2.
		list.setSelectedIndex(2, false);
		assertEquals(2, list.firstVisible);
		assertEquals(2, list.lastVisible);
		// Removing the selected last item moves the selection back to 1, and the window follows
		// it.
		list.removeItem(2);
		assertEquals(2, list.getItemCount());
		assertEquals(1, list.getSelectedIndex());
		assertEquals(1, list.firstVisible);
		assertEquals(1, list.lastVisible);
		// A full list removes an item too.
		ItemListCanvas full = new ItemListCanvas(midlet, midlet, "FULL", null);
		for (int i = 0; i < full.capacity; i++)
			full.addItem("item" + i, midlet.loadingDot);
		full.removeItem(0);
		assertEquals(full.capacity - 1, full.getItemCount());
		assertEquals("item1", full.items[0].title);
		Command command = new Command("Back", Command.BACK, 1);
		list.assignSoftKey(command, 1);
		assertSame(command, list.rightCommand);
		list.removeCommand(command);
		assertEquals(null, list.rightCommand);
		list.setTitle("LIST", midlet.nextTitleImage);
		Image screen = Image.createImage(176, 220);
		// After showForward and one paint, the next-item image shows at 88,190.
		list.showForward();
		list.paint(screen.getGraphics());
		assertEquals(Phone.pixel(midlet.nextItemImage, 0, 0), Phone.pixel(screen, 88, 190));
		// Any title but MENU has the back key, not the exit key, bottom right.
		assertEquals(Phone.pixel(midlet.backKeyImage, 0, 0), Phone.pixel(screen, 168, 212));
	}
}

/*
 * Runs the puja after Phone.startPuja has let loading end and sound 0 start, then drives the
 * GameCanvas by calling keyPressed and paint directly on a 176x220 image. The tests cover one
 * manual offering, the key help's scrolling, auto mode through all seven offerings, the Nirajanam
 * end screen, the right soft key's return to the menu and playSound's rule for a player already
 * playing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class PujaTest
{
	private MaaDurga midlet;
	private GameCanvas game;
	private Image screen;

	@Before
	public void startPuja() throws Exception
	{
		midlet = Phone.startPuja();
		game = midlet.gameCanvas;
		screen = Image.createImage(176, 220);
	}

	// Paints the puja until the running offering has ended, at most limit times.
	private void paintUntilIdle(int limit)
	{
		// gameMode 0 means no offering runs; in manual mode Scene.next sets it once the offering's
		// last frame is drawn.
		for (int i = 0; i < limit && game.gameMode != 0; i++)
			game.paint(screen.getGraphics());
	}

	@Test
	public void anOfferingRunsToItsEndStaysInViewAndOnlyThenTakesTheNextKey() throws Exception
	{
		// Key 1 starts Jalam; key 2 while it runs must leave the mode at 1.
		game.keyPressed(Canvas.KEY_NUM1);
		assertEquals(1, game.gameMode);
		game.paint(screen.getGraphics());
		game.keyPressed(Canvas.KEY_NUM2);
		assertEquals(1, game.gameMode);
		// Jalam needs FRAMES, 8, paints to end, so 50 is a wide margin.
		paintUntilIdle(50);
		assertEquals(0, game.gameMode);
		assertTrue(midlet.scene.jalamDone);
		game.paint(screen.getGraphics());
		// Jalam rests at the first place at the goddess's feet; the second place is still empty.
		Image goddess = Image.createImage("/scene/durga.png");
		// Jalam rests at restX(0) = 18, y 150; the second place, 18 + 28 = 46, must still show the
		// goddess image.
		assertEquals(Phone.pixel(Image.createImage("/scene/1.png"), 0, 0), Phone.pixel(screen, 18, 150));
		assertEquals(Phone.pixel(goddess, 0, 0), Phone.pixel(screen, 46, 150));
		game.keyPressed(Canvas.KEY_NUM2);
		assertEquals(2, game.gameMode);
	}

	@Test
	public void theKeyHelpScrollsAfterFourTicks() throws Exception
	{
		// Waits up to 100 times 50 ms for the hint, then after 600 ms the text must keep its
		// length but differ, so it has scrolled rather than grown.
		for (int i = 0; i < 100 && !game.hint; i++)
			Thread.sleep(50);
		assertTrue(game.hint);
		String before = game.sb.toString();
		Thread.sleep(600);
		assertEquals(before.length(), game.sb.length());
		assertFalse(before.equals(game.sb.toString()));
	}

	@Test
	public void autoModeMakesAllSevenOfferingsInOrderThenResetsToManual() throws Exception
	{
		// The left soft key turns auto mode on, and the key image bottom left at 5,215 then offers
		// manual.
		game.keyPressed(-6);
		assertTrue(midlet.autoMode);
		game.paint(screen.getGraphics());
		assertEquals(Phone.pixel(midlet.manualKeyImage, 0, 0), Phone.pixel(screen, 5, 215));
		StringBuffer modes = new StringBuffer();
		// Records each change of gameMode; in auto mode Scene.next hands on 2 to 7, so the trace
		// must read 1234567.
		for (int i = 0; i < 500 && !game.showEndScreen; i++)
		{
			if (modes.length() == 0 || modes.charAt(modes.length() - 1) != '0' + game.gameMode)
				modes.append(game.gameMode);
			game.paint(screen.getGraphics());
		}
		assertEquals("1234567", modes.toString());
		assertTrue(game.showEndScreen);
		Scene scene = midlet.scene;
		assertTrue(scene.jalamDone && scene.deepamDone && scene.malamDone && scene.shringaarDone
			   && scene.vastramDone && scene.prasadDone);
		// Pressing the left soft key again leaves auto mode and resets the modes, the end screen,
		// the offerings and the frame.
		game.keyPressed(-6);
		assertFalse(midlet.autoMode);
		assertEquals(0, game.gameMode);
		assertFalse(game.showEndScreen);
		assertFalse(scene.jalamDone || scene.prasadDone);
		assertEquals(1, scene.frame);
		game.paint(screen.getGraphics());
		assertEquals(Phone.pixel(midlet.autoKeyImage, 0, 0), Phone.pixel(screen, 5, 215));
	}

	@Test
	public void nirajanamEndsOnTheEndScreenWithTheMantraRisingThenLooping() throws Exception
	{
		game.keyPressed(Canvas.KEY_NUM7);
		// Rounds count from 1 and rise every 8 paints, so the count passes 3 on paint 24 and the
		// end screen starts.
		paintUntilIdle(100);
		assertTrue(game.showEndScreen);
		assertTrue(game.showEndingFrames);
		// Number keys are not taken on the end screen.
		game.keyPressed(Canvas.KEY_NUM1);
		assertEquals(0, game.gameMode);
		// The ending frames must finish within 20 paints, after which sound 4 loops.
		for (int i = 0; i < 20 && game.showEndingFrames; i++)
			game.paint(screen.getGraphics());
		assertFalse(game.showEndingFrames);
		assertEquals(4, midlet.sound);
		assertEquals(Player.STARTED, midlet.player.getState());
	}

	@Test
	public void theRightSoftKeyStopsTheSoundAndReturnsToAResetMenu() throws Exception
	{
		game.paint(screen.getGraphics());
		assertEquals(0, midlet.sound);
		assertEquals(Player.STARTED, midlet.player.getState());
		game.keyPressed(Canvas.KEY_NUM3);
		game.keyPressed(-7);
		Phone.waitShown(midlet, midlet.menu);
		// The player is polled for, since it may be released only after the menu is shown.
		for (int i = 0; i < 100 && midlet.player != null; i++)
			Thread.sleep(50);
		assertNull(midlet.player);
		assertEquals(0, game.gameMode);
		assertFalse(game.keyL);
	}

	@Test
	public void aSoundAlreadyPlayingGoesOnAndADeallocatedOneStartsAgain() throws Exception
	{
		midlet.playSound(0);
		Player playing = midlet.player;
		midlet.playSound(0);
		assertEquals(playing, midlet.player);
		// Deallocating leaves the player no longer STARTED, so the next call for the same sound
		// makes a new player.
		playing.deallocate();
		midlet.playSound(0);
		assertNotSame(playing, midlet.player);
		assertEquals(Player.STARTED, midlet.player.getState());
	}
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The puja that GameCanvas draws: the goddess, each offering's animation, and the offerings
 * already made resting in a row at her feet.
 */
final class Scene
{
	/**
	 * Each offering moves from the devotee's hands at the bottom centre to its resting place in
	 * this many frames, one a paint.
	 */
	static final int FRAMES = 8;
	/**
	 * The y of the centre of the row of offerings at the goddess's feet.
	 */
	static final int REST_Y = 150;
	MaaDurga midlet;
	/**
	 * Runs from 1 to FRAMES, so the first drawn frame is already 1/8 of the way and the last sits
	 * at rest.
	 */
	int frame = 1;
	int step = 1;
	int loadProgress = 0;
	boolean jalamDone, deepamDone, malamDone, shringaarDone, vastramDone, prasadDone;
	private Image goddess = null;
	/**
	 * Jalam, Deepam, Malam, Shringaar, Vastram, Prasadam and the Nirajanam lamp.
	 */
	private Image[] offerings = new Image[7];

	public Scene(MaaDurga mid)
	{
		midlet = mid;
		try
		{
			// A failed load leaves the goddess and the later offerings null.
			goddess = Image.createImage("/scene/durga.png");
			for (int i = 0; i < 7; i++)
				offerings[i] = Image.createImage("/scene/" + (i + 1) + ".png");
		}catch(Exception e){
		  System.out.println("Exception images at scene");
		}
	}

	public final void reset()
	{
		frame = 1;
		step = 1;
	}

	public final void drawBackground(Graphics g)
	{
		g.drawImage(goddess, 0, 0, Graphics.TOP | Graphics.LEFT);
		// Only the first six are listed: the lamp never rests in the row.
		boolean[] done = {jalamDone, deepamDone, malamDone, shringaarDone, vastramDone, prasadDone};
		for (int i = 0; i < done.length; i++)
		{
			if (done[i])
				g.drawImage(offerings[i], restX(i), REST_Y, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	// The six resting places are 28 px apart across a 176-wide screen.
	private int restX(int i)
	{
		// 0 gives 18 and 5 gives 158; the tests look for Jalam at 18 and an empty place at 46.
		return 18 + i * 28;
	}

	/**
	 * Draws offering i at this frame of its way to its resting place and advances the frame;
	 * true once the last frame has been drawn.
	 */
	private boolean offer(Graphics g, int i)
	{
		int startX = midlet.gameCanvas.width / 2;
		int startY = midlet.gameCanvas.height;
		// With a 176×220 canvas, offering 0 at frame 4 sits at 88 + (18 - 88) * 4 / 8 = 53 and 220
		// + (150 - 220) * 4 / 8 = 185.
		g.drawImage(offerings[i], startX + (restX(i) - startX) * frame / FRAMES,
			    startY + (REST_Y - startY) * frame / FRAMES, Graphics.HCENTER | Graphics.VCENTER);
		// frame is set back to 1 only by next, which every caller runs when this returns true.
		return ++frame > FRAMES;
	}

	/**
	 * Ends the running offering: auto mode goes on to the given one, manual mode waits for the
	 * next number key.
	 */
	private void next(int mode)
	{
		GameCanvas game = midlet.gameCanvas;
		frame = 1;
		if (midlet.autoMode)
		{
			game.gameMode = (byte) mode;
		}
		else
		{
			game.gameMode = 0;
			game.keyL = false;
		}
	}

	public final void drawJalam(Graphics g)
	{
		if (offer(g, 0))
		{
			jalamDone = true;
			next(2);
		}
	}

	public final void drawDeepam(Graphics g)
	{
		if (offer(g, 1))
		{
			deepamDone = true;
			next(3);
		}
	}

	public final void drawMalam(Graphics g)
	{
		if (offer(g, 2))
		{
			malamDone = true;
			next(4);
		}
	}

	public final void drawShringaar(Graphics g)
	{
		if (offer(g, 3))
		{
			shringaarDone = true;
			next(5);
		}
	}

	public final void drawVastram(Graphics g)
	{
		if (offer(g, 4))
		{
			vastramDone = true;
			next(6);
		}
	}

	public final void drawPrasadam(Graphics g)
	{
		if (offer(g, 5))
		{
			prasadDone = true;
			next(7);
		}
	}

	/**
	 * The lamp circles the goddess's face, FRAMES frames a round, counting rounds in the
	 * GameCanvas's nirajanamRound, which key 7 and the soft keys set back to 1. After three rounds
	 * the end screen starts from its first frame.
	 */
	public final void drawNirajanam(Graphics g)
	{
		GameCanvas game = midlet.gameCanvas;
		// Frame 8 is a full turn, so the lamp ends each round at the top, 30 px above y 80; frame
		// 2 puts it 30 px right, at y 80.
		double angle = 2 * Math.PI * frame / FRAMES;
		g.drawImage(offerings[6], game.width / 2 + (int) (30 * Math.sin(angle)),
			    80 - (int) (30 * Math.cos(angle)), Graphics.HCENTER | Graphics.VCENTER);
		if (++frame > FRAMES)
		{
			frame = 1;
			game.nirajanamRound++;
		}
		// Starting from 1, the count passes 3 after three rounds, that is 24 paints.
		if (game.nirajanamRound > 3)
		{
			// Stops the offering in both modes, so the end screen takes over.
			next(0);
			game.endingFrame = 1;
			game.showEndingFrames = true;
			game.showEndScreen = true;
		}
	}
}

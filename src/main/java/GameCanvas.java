/*
 * Full-screen canvas that draws the offering scenes, a scrolling key hint, a loading bar and a
 * looping end-screen animation, and turns number and soft keys into scene modes. A worker thread
 * started in the constructor wakes every 250 ms while the canvas is shown. On each tick it
 * advances the loading counter or rotates the hint text, then calls repaint. paint reads the flags
 * set by that thread and by keyPressed, and gameMode picks which midlet.scene drawing method runs.
 * While the canvas is hidden, the thread blocks until showNotify wakes it.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameCanvas extends FullCanvas implements Runnable
{

	/**
	 * The run loop keeps going only while the thread running it is the one stored here.
	 */
	private Thread  worker;
	MaaDurga midlet;
	int height = getHeight();
	int width = getWidth();
	/**
	 * Set when a number key picks a mode; while set, further number keys are ignored.
	 */
	boolean keyL=false;
        /**
         * Turned on by run once counter reaches 4; paint draws sb only while it is set.
         */
        boolean hint;
        /**
         * Written by showNotify and hideNotify on the UI side and read by the worker thread in
         * run.
         */
        boolean vis =false;
	boolean showEndScreen = false;
	/**
	 * True for the first 15-frame pass of the end animation, false for the 8-frame loop that
	 * follows it.
	 */
	boolean showEndingFrames = true;
	private Image endingBg = null;
        private Image[] images = new Image[14];
	private Image mantra = null;
	public Image tickerImage = null;
	/**
	 * 1-based position in the current ending sequence, advanced by one on every paint of the end
	 * screen.
	 */
	byte endingFrame = 1;
	/**
	 * Counts run ticks since the last reset and stops at 4, so the hint appears on the fifth tick.
	 */
	byte counter = 0;
	byte nirajanamRound = 1;
	byte gameMode = 0;
	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	byte loading = 0;
	private int loadingCounter = 0;
	private boolean finishedLoading = false;
	int offc=(44 + (width % 50)) ;
	boolean showLoading;
	/**
	 * The text is drawn at x=0 and run moves its first character to the end on each tick, so it
	 * scrolls left in a loop; the leading spaces give a blank stretch between passes.
	 */
	public StringBuffer sb =new StringBuffer
			       (
				"                                                 "
				+"Press keys:- "
				+"Key 1: Jalam  samarpayami "
				+"Key 2: Deepam darshayami "
				+"Key 3: Malam- Pushpani cha samarpayami "
				+"Key 4: Shringaaram samarpayami "
				+"Key 5: Vastram samarpayami "
				+"Key 6: Prasadam samarpayami "
				+"Key 7: Nirajanam samarpayami "
				+"                       "
			       );


	public GameCanvas(MaaDurga mid)
	{
		mid.scene.frame = 1;
		mid.loadingDot.getWidth();
		midlet=mid;
		// A single catch covers every load, so a failure leaves that image and all later ones
		// null.
		try
		{
			tickerImage=Image.createImage("/tikker.png");
			endingBg=Image.createImage("/endscreen/imag.jpg");
			images[0] = Image.createImage("/endscreen/1.png");
			images[1] = Image.createImage("/endscreen/2.png");
			images[2] = Image.createImage("/endscreen/3.png");
			images[3] = Image.createImage("/endscreen/4.png");
			images[4] = Image.createImage("/endscreen/5.png");
			images[5] = Image.createImage("/endscreen/6.jpg");
			images[6] = Image.createImage("/endscreen/7.jpg");
			images[7] = Image.createImage("/endscreen/8.jpg");
			images[8] = Image.createImage("/endscreen/9.jpg");
			images[9] = Image.createImage("/endscreen/10.jpg");
			images[10] = Image.createImage("/endscreen/11.jpg");
			images[11] = Image.createImage("/endscreen/12.jpg");
			images[12] = Image.createImage("/endscreen/13.jpg");
			images[13] = Image.createImage("/endscreen/14.jpg");
			mantra = Image.createImage("/endscreen/mantra.png");
		}catch(Exception e){
		  System.out.println("Exception images at game canvas");
		}
		// The thread starts at once, but with vis still false it blocks in its untimed wait until
		// showNotify.
		worker= new Thread(this);
		worker.start();
	}


	public final void showNotify()
	{
		vis = true;
		midlet.gameVisible = true;
		try
		{
			// Wakes the run loop from its untimed wait, or cuts short its 250 ms wait.
			synchronized(this)
			{
				this.notify();
			}
		}catch(Exception ie){}
	}

	public final void hideNotify()
	{
		midlet.gameVisible = false;
		vis = false;
		midlet.stopSound(0);
	}

	public final void paint(Graphics g)
	{

		try
		{
			if(showLoading)
			{
				g.setColor(0,0,0);
				g.fillRect(0, 0, width, height);
				g.drawImage(midlet.loadingScreen, 0, 0, 0|0);
				if (!finishedLoading)
				{

					int xPos = 22;
					// Draws one dot per progress step, 10 px apart from x=22, and only while
					// loadProgress is at most 12. For example, loadProgress 3 draws dots at x=22,
					// 32, 42 and 52; past 12 no dots are drawn.
					for (int i=0; i<=midlet.scene.loadProgress; i++)
					{
						if (midlet.scene.loadProgress <= 12)
						{
							g.drawImage(midlet.loadingDot, xPos, 135, Graphics.LEFT | Graphics.TOP);
							xPos += 10;
						}
					}
					// paint itself advances the bar, so it grows once per repaint, apart from
					// loadingCounter in run.
					midlet.scene.loadProgress++;
				}
				else
				{
					// Shown once run has set finishedLoading, until the next tick clears
					// showLoading.
					g.setColor(0,0,0);
					g.fillRect(0, 0, width, height);
					g.setColor(255,255,255);
					g.drawString("Please Wait...", width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			else
			{
				g.setFont(font);
				g.setColor(0,0,0);
				g.fillRect(0, 0, width, height);

				if(showEndScreen)
				{
					midlet.playSound(4);
					g.drawImage(endingBg, 0, 0, 0|0);
					drawEndingFrames(g);
				}
				else
				{
					midlet.scene.drawBackground(g);
					// The ticker strip and hint text are drawn only in manual mode.
					if (!midlet.autoMode)
					{
					    g.drawImage(tickerImage, 0, 0, 0|0);

					    if (hint)
					    {
		      				    g.setColor(147,73,0);
						    g.drawString(sb.toString(), 0, 1, Graphics.LEFT | Graphics.TOP);
					    }
				        }

					drawModeScene(g);
				}
				// The left soft key (-6) toggles autoMode, so the image drawn at bottom left
				// follows the current mode.
				if (midlet.autoMode)
				{
					g.drawImage(midlet.manualKeyImage, 0,height ,Graphics.BOTTOM | Graphics.LEFT);
				}
				else
				{
					g.drawImage(midlet.autoKeyImage, 0,height , Graphics.BOTTOM | Graphics.LEFT);
				}
				g.drawImage(midlet.backKeyImage, width, height , Graphics.BOTTOM | Graphics.RIGHT);
				// Sound 0 is requested on every paint outside the end screen; hideNotify stops it.
				if(!showEndScreen)
				midlet.playSound(0);
			}
		}catch(Exception p)
		{
			System.out.println("error in Game paint");
		}
	}


	/**
	 * Maps gameMode 1 to 7 onto the scene's offering methods; 0 or any other value draws nothing
	 * over the background.
	 */
	public final void drawModeScene(Graphics g)
	{


		switch(gameMode)
		{
			case 0:
			break;
			case 1:
				midlet.scene.drawJalam(g);
			break;
			case 2:
				midlet.scene.drawDeepam(g);
			break;
			case 3:
				midlet.scene.drawMalam(g);
			break;
			case 4:
				midlet.scene.drawShringaar(g);
			break;
			case 5:
				midlet.scene.drawVastram(g);
			break;
			case 6:
				midlet.scene.drawPrasadam(g);
			break;
			case 7:
				midlet.scene.drawNirajanam(g);
			break;
		}
	}

	/**
	 * Each call draws one frame and advances endingFrame, so the animation runs at the repaint
	 * rate. In the first pass, frames 1 to 5 show images[0..4] alone. Frames 6 to 15 lay
	 * images[6..13] over images[5] at x=25, while the mantra rises from y=165 to y=94. Frames 10
	 * and 11 both use images[9].
	 */
	public final void drawEndingFrames(Graphics g)
	{
		if (showEndingFrames)
		{
			switch (endingFrame)
			{
				case 1:
					endingFrame++;
					g.drawImage(images[0], -7, 34, 0|0);
					break;
				case 2:
					endingFrame++;
					g.drawImage(images[1], -6, 17, 0|0);
					break;
				case 3:
					endingFrame++;
					g.drawImage(images[2], 7, 16, 0|0);
					break;
				case 4:
					endingFrame++;
					g.drawImage(images[3], 14, 14, 0|0);
					break;
				case 5:
					endingFrame++;
					g.drawImage(images[4], 31, 19, 0|0);
					break;
				case 6:
					endingFrame++;
					g.drawImage(images[5], 0, 0, 0|0);
					break;
				case 7:
					endingFrame++;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(images[6], 25, 0, 0|0);
					g.drawImage(mantra, 4, 165, 0|0);
					break;
				case 8:
					endingFrame++;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(images[7], 25, 0, 0|0);
					g.drawImage(mantra, 4, 155, 0|0);
					break;
				case 9:
					endingFrame++;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(images[8], 25, 0, 0|0);
					g.drawImage(mantra, 4, 145, 0|0);
					break;
				case 10:
					endingFrame++;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(images[9], 25, 0, 0|0);
					g.drawImage(mantra, 4, 135, 0|0);
					break;
				case 11:
					endingFrame++;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(images[9], 25, 0, 0|0);
					g.drawImage(mantra, 4, 125, 0|0);
					break;
				case 12:
					endingFrame++;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(images[10], 25, 0, 0|0);
					g.drawImage(mantra, 4, 115, 0|0);
					break;
				case 13:
					endingFrame++;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(images[11], 25, 0, 0|0);
					g.drawImage(mantra, 4, 105, 0|0);
					break;
				case 14:
					endingFrame++;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(images[12], 25, 0, 0|0);
					g.drawImage(mantra, 4, 100, 0|0);
					break;
				case 15:
					// Ends the first pass: the counter goes back to 1 and later calls take the
					// looping branch.
					endingFrame = 1;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(images[13], 25, 0, 0|0);
					g.drawImage(mantra, 4, 94, 0|0);
					showEndingFrames = false;
					break;
			}
		}
		else
		{
			// Loops through images[6..13] over images[5] with the mantra fixed at y=94, for as
			// long as the end screen is shown.
			switch (endingFrame)
			{
				case 1:
					endingFrame++;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(mantra, 4, 94, 0|0);
					g.drawImage(images[6], 25, 0, 0|0);
					break;
				case 2:
					endingFrame++;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(mantra, 4, 94, 0|0);
					g.drawImage(images[7], 25, 0, 0|0);
					break;
				case 3:
					endingFrame++;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(mantra, 4, 94, 0|0);
					g.drawImage(images[8], 25, 0, 0|0);
					break;
				case 4:
					endingFrame++;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(mantra, 4, 94, 0|0);
					g.drawImage(images[9], 25, 0, 0|0);
					break;
				case 5:
					endingFrame++;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(mantra, 4, 94, 0|0);
					g.drawImage(images[10], 25, 0, 0|0);
					break;
				case 6:
					endingFrame++;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(mantra, 4, 94, 0|0);
					g.drawImage(images[11], 25, 0, 0|0);
					break;
				case 7:
					endingFrame++;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(mantra, 4, 94, 0|0);
					g.drawImage(images[12], 25, 0, 0|0);
					break;
				case 8:
					endingFrame = 1;
					g.drawImage(images[5], 0, 0, 0|0);
					g.drawImage(mantra, 4, 94, 0|0);
					g.drawImage(images[13], 25, 0, 0|0);
					break;
			}
		}
	}



	public final void run()
	{
		Thread curr = Thread.currentThread();
		while (curr == worker)
		{
	    System.gc();
			if(vis)
			{
				try
				{
					synchronized(this)
					{
						// The timed wait sets the 250 ms tick; a notify from showNotify can end it
						// early.
						this.wait(250);
					}
				}catch(Exception p)
				{
				}
				if(showLoading)
				{
					if (!finishedLoading)
					{
						// Starting from 1, the counter passes 13 on the 13th tick, so loading ends
						// after about 3 s. From the initial 0 it takes one tick more.
						loadingCounter++;
						if (loadingCounter > 13)
						{
							loadingCounter = 1;
							finishedLoading = true;
						}
					}
					else if (finishedLoading)
					{
						// On the tick after loading finishes, this resets the hint, end screen and
						// mode flags and leaves the loading view.
						hint = false;
						showEndScreen = false;
						counter = 0;
						sb = new StringBuffer(
									 "                                              "
									 +"Press keys:- "
									 +"Key 1: Jalam  samarpayami "
									 +"Key 2: Deepam darshayami "
									 +"Key 3: Malam- Pushpani cha samarpayami "
									 +"Key 4: Shringaaram samarpayami "
									 +"Key 5: Vastram samarpayami "
									 +"Key 6: Prasadam samarpayami "
									 +"Key 7: Nirajanam samarpayami "
									 +"                       "
									);

						midlet.busy = false;
						midlet.autoMode = false;
						showLoading = false;
						finishedLoading = false;
					}
				}
				else
				{

					if(counter >= 4)
					{
						hint = true;
					}
					else
					{
						counter++;
					}

					// Rotates the text left by one character; for example, "abc" becomes "bca".
					if(hint && sb.length() > 1)
					{
						char c = sb.charAt(0);
						sb.deleteCharAt(0);
						sb.append(c);
					}
				}
				this.repaint();
			}else
			{
				try
				{
					synchronized(this)
					{
						// When hidden, the loop waits without a timeout until showNotify() calls
						// notify. vis is checked again under the lock, so a notify that comes
						// after the check above is not lost.
						if(!vis)
							this.wait();
					}
				}catch(Exception pp){
				}
			}
		}
	}

	public final void keyPressed(int k)
	{
		// Left soft key: toggles autoMode, starting at gameMode 1 when entering auto mode and 0
		// when leaving it, then resets the scene, its done flags and the hint.
		if(k==-6)
		{
			// The player is released only when leaving the end screen.
			if(showEndScreen && midlet.player!=null)
				midlet.player.deallocate();

			if (midlet.autoMode)
			{
				midlet.autoMode=false;
				gameMode=0;
			}
			else
			{
				midlet.autoMode=true;
				gameMode=1;
			}
			midlet.scene.frame = 1;
			midlet.scene.step = 1;
			nirajanamRound = 1;
			counter = 0;
			loading = 0;
			hint = false;
			keyL = false;
			midlet.scene.reset();
			showEndScreen = false;
			midlet.scene.jalamDone = false;
			midlet.scene.deepamDone = false;
			midlet.scene.malamDone = false;
			midlet.scene.shringaarDone = false;
			midlet.scene.vastramDone  = false;
			midlet.scene.prasadDone = false;
			sb = new StringBuffer
          				(
            					"                                              "
            					+"Press keys:- "
         					+"Key 1: Jalam  samarpayami "
						+"Key 2: Deepam darshayami "
						+"Key 3: Malam- Pushpani cha samarpayami "
						+"Key 4: Shringaaram samarpayami "
         					+"Key 5: Vastram samarpayami "
         					+"Key 6: Prasadam samarpayami "
         				   	+"Key 7: Nirajanam samarpayami "
         					+"                       "
          				);
			repaint();
		}
		// Right soft key: releases the player, resets the game state and shows the menu.
		if (k == -7)
		{
      			midlet.busy = false;
    			if(midlet.player!=null)
    				midlet.player.deallocate();
			midlet.autoMode=false;
			sb = new StringBuffer
					(
					 "                                              "
					 +"Press keys:- "
					 +"Key 1: Jalam  samarpayami "
					 +"Key 2: Deepam darshayami "
					 +"Key 3: Malam- Pushpani cha samarpayami "
					 +"Key 4: Shringaaram samarpayami "
					 +"Key 5: Vastram samarpayami "
					 +"Key 6: Prasadam samarpayami "
					 +"Key 7: Nirajanam samarpayami "
					 +"                       "
					);
			midlet.menu.repaint();
			midlet.display.setCurrent(midlet.menu);
			midlet.scene.frame = 1;
			nirajanamRound = 1;
			loading = 0;
			counter = 0;
			gameMode = 0;
			hint = false;
			keyL = false;
			midlet.scene.reset();
			// Resetting this here means the next end screen plays its full first pass again.
			showEndingFrames = true;
			showEndScreen = false;
		}

		// A number key starts an offering only when none is already latched (keyL), the end screen
		// is not shown, and auto mode is off. keyL is cleared by the soft keys, and by the scene when
		// an offering ends in manual mode.
		if (!keyL && !showEndScreen&& !midlet.autoMode)
		{
			// Each number key restarts the scene at frame 1 in its mode and latches keyL.
			if (k == Canvas.KEY_NUM1)
			{
				midlet.scene.frame = 1;
				gameMode = 1;
				keyL = true;
			}
			else if (k == Canvas.KEY_NUM2)
			{
				midlet.scene.frame = 1;
				gameMode = 2;
				keyL = true;
			}
			else if (k == Canvas.KEY_NUM3)
			{
				midlet.scene.frame = 1;
				gameMode = 3;
				keyL = true;
			}
			else if (k == Canvas.KEY_NUM4)
			{
				midlet.scene.frame = 1;
				gameMode = 4;
				keyL = true;
			}
			else if (k == Canvas.KEY_NUM5)
			{
				midlet.scene.frame = 1;
				gameMode = 5;
				keyL = true;
			}
			else if (k == Canvas.KEY_NUM6)
			{
				midlet.scene.frame = 1;
				gameMode = 6;
				keyL = true;
			}
			else if (k == Canvas.KEY_NUM7)
			{
				midlet.scene.frame = 1;
				// Only key 7 also restarts the nirajanam round count.
				nirajanamRound = 1;
				gameMode = 7;
				keyL = true;
			}
		}
	}

}

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: loads the images, builds the menu and the puja, shows the splash, answers the menu's
 * commands and plays the sounds.
 */
public final class MaaDurga extends MIDlet implements CommandListener
{
	Display display;
	Displayable mainScreen;
	ItemListCanvas menu;
	GameCanvas gameCanvas;
	Scene scene;
	Player player;
	int sound = -1;
	boolean busy;
	boolean autoMode;
	boolean gameVisible;
	short drawX;
	Image loadingScreen, loadingDot, manualKeyImage, autoKeyImage, backKeyImage, exitKeyImage, selectKeyImage;
	Image background, footer, nextItemImage, nextTitleImage;
	Image[] backgroundFrames = new Image[2];
	Command selectCommand = new Command("Select", Command.OK, 1);
	Command exitCommand = new Command("Exit", Command.EXIT, 1);

	public void startApp()
	{
		// startApp runs again after each pauseApp, so this check keeps the images, menu and
		// canvases from being built a second time.
		if (display != null)
			return;
		display = Display.getDisplay(this);
		Image title = null;
		Image[] icons = new Image[3];
		// One try covers every image, so the first that fails leaves it and all later ones null,
		// and the menu is still built.
		try
		{
			loadingScreen = Image.createImage("/loading.png");
			loadingDot = Image.createImage("/dot.png");
			manualKeyImage = Image.createImage("/keys/manual.png");
			autoKeyImage = Image.createImage("/keys/auto.png");
			backKeyImage = Image.createImage("/keys/back.png");
			exitKeyImage = Image.createImage("/keys/exit.png");
			selectKeyImage = Image.createImage("/keys/select.png");
			background = Image.createImage("/menu/background.png");
			backgroundFrames[0] = Image.createImage("/menu/frame1.png");
			backgroundFrames[1] = Image.createImage("/menu/frame2.png");
			footer = Image.createImage("/menu/footer.png");
			nextItemImage = Image.createImage("/menu/next_item.png");
			nextTitleImage = Image.createImage("/menu/next_title.png");
			title = Image.createImage("/menu/title.png");
			icons[0] = Image.createImage("/menu/puja.png");
			icons[1] = Image.createImage("/menu/help.png");
			icons[2] = Image.createImage("/menu/about.png");
		}catch(Exception e){
		  System.out.println("Exception images at MaaDurga");
		}
		scene = new Scene(this);
		menu = new ItemListCanvas(this, this, "MENU", title);
		menu.setTitle("MENU", title);
		menu.addItem("Puja", icons[0]);
		menu.addItem("Help", icons[1]);
		menu.addItem("About", icons[2]);
		menu.assignSoftKey(selectCommand, 0);
		menu.assignSoftKey(exitCommand, 1);
		mainScreen = menu;
		gameCanvas = new GameCanvas(this);
		display.setCurrent(new SplashCanvas(this));
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		stopSound(sound);
	}

	/**
	 * The menu's commands: fire (List.SELECT_COMMAND) and the select command act on the selected
	 * item, the exit command ends the MIDlet.
	 */
	public void commandAction(Command c, Displayable d)
	{
		if (c == exitCommand)
		{
			// The sound is stopped before notifyDestroyed, since nothing runs after it.
			destroyApp(true);
			notifyDestroyed();
		}
		else if (menu.getSelectedIndex() == 0)
		{
			// The GameCanvas runs the loading screen and clears busy when it has finished.
			busy = true;
			gameCanvas.showLoading = true;
			display.setCurrent(gameCanvas);
		}
		else
		{
			// Help and About: lookup ignores case, so the item's title is the key.
			String item = menu.items[menu.getSelectedIndex()].title;
			// The text file is read again on every Help or About.
			Alert alert = new Alert(item, new KeyValueTable("/text.txt").lookup(item), null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			display.setCurrent(alert, menu);
		}
	}

	/**
	 * Plays sound n: 0 loops while the puja shows, 3 is the menu key click, 4 loops on the end
	 * screen. Asking for the sound that is already playing changes nothing.
	 */
	public void playSound(int n)
	{
		// A player of the same sound that has stopped or been deallocated is no longer STARTED, so
		// it is replaced.
		if (player != null && sound == n && player.getState() == Player.STARTED)
			return;
		stopSound(sound);
		try
		{
			player = Manager.createPlayer(getClass().getResourceAsStream("/sounds/" + n + ".mid"), "audio/midi");
			// The key click plays once; every other sound loops until stopped.
			player.setLoopCount(n == 3 ? 1 : -1);
			player.start();
			// The number changes only once start succeeds; after a failure player is null, so the
			// next call for the same sound tries again.
			sound = n;
		}
		catch (Exception e)
		{
			System.out.println("Exception sound " + n);
		}
	}

	/**
	 * Stops and releases whatever plays.
	 */
	public void stopSound(int n)
	{
		// n is not read: whatever player exists is stopped.
		if (player != null)
		{
			try
			{
				// stop's exceptions are dropped so that close and clearing player always run.
				player.stop();
			}
			catch (Exception e) {}
			player.close();
			player = null;
		}
	}
}

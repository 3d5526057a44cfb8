import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class ItemListCanvas extends FullCanvas implements Runnable
{
        /**
         * Keeps firstVisible..lastVisible, a window of visibleRows items, around selectedIndex.
         * The result is clamped to 0..itemCount-1.
         */
        private void clampScroll()
        {
		if (selectedIndex<firstVisible)
		{
			firstVisible=selectedIndex;
			lastVisible=firstVisible+visibleRows-1;
		}
		else if (selectedIndex>lastVisible)
		{
			lastVisible=selectedIndex;
			firstVisible=lastVisible-visibleRows+1;
		}
		else if (lastVisible-firstVisible<visibleRows-1)
		{
			firstVisible--;
		}
		if (lastVisible>=itemCount)
		{
			lastVisible=itemCount-1;
		}
		if (firstVisible<0)
		{
			firstVisible=0;
		}
        }

	public final void keyPressed(int keyCode)
	{
		if (!game.busy)
		{
			int action = this.getGameAction(keyCode);
			switch(action)
			{
				case FullCanvas.LEFT:
									game.playSound(3);
									if (itemCount > 0)
									{
										prevIndex=selectedIndex;
										// The sum is taken before the outer % so that the index
										// wraps from 0 to itemCount-1. Java's % keeps the sign of
										// the left operand.
										selectedIndex=((selectedIndex-1)%itemCount+itemCount)%itemCount;
										clampScroll();
										animating = true;
										// step counts the slide's paints. paint() ends the slide once
										// step passes 8, which is 9 steps of 10 px for dir 1 and 2.
										step = 0;
										scrollX = centre;
										dir = 2;
										repaint();
									}
									break;
				case FullCanvas.RIGHT:
				                    game.playSound(3);
									if (itemCount > 0)
									{
										prevIndex=selectedIndex;
										selectedIndex=(selectedIndex+1)%itemCount;
										clampScroll();
										animating = true;
										step=0;
										scrollX = centre;
										dir=1;
										repaint();
									}
									break;
				case FullCanvas.FIRE:
				                    game.playSound(3);
									listener.commandAction(List.SELECT_COMMAND, this);
									break;
			}
			switch(keyCode)
			{
				// -7 and -6 are the right and left soft keys. They are checked by raw code,
				// separately from the game actions above.
				case - 7:
				       if(rightCommand != null)
				       listener.commandAction(rightCommand, this);
				        break;

				case - 6:
					game.playSound(3);
					if(leftCommand != null)
					listener.commandAction(leftCommand, this);
					break;
			}
		}
	}

	String title;
	CommandListener listener;
	public int width = this.getWidth();
	public int height = this.getHeight();
	/**
	 * The selected icon is drawn this far up from the bottom edge.
	 */
	public int scrolly = height - 23;
	Command leftCommand;
	Command rightCommand;
	public int centre = width/2;
	public int rowh = height/21;
	String caption = "PUJA";
	public int scrollX = (centre);
	int step = 0;
	public int selectY = scrolly;
	int selectedIndex;
	int prevIndex;
	private boolean animating;
	private boolean show = true;
	Image titleImage = null;
	Image item = null;
	int itemCount = 0;
	public int capacity = 20;
	/**
	 * Storage is fixed at capacity. addItem() does not grow it, so a 21st item throws
	 * ArrayIndexOutOfBoundsException.
	 */
	ListItem[] items = new ListItem[capacity];
	int firstVisible = 0;
	int lastVisible = 0;
	Command selectCommand = List.SELECT_COMMAND;
	/**
	 * phase cycles 1→2→3→1 across paints, which alternates the background frames.
	 */
	byte phase;

	MaaDurga game;

	Thread thread = null;
	private boolean visible;

	Font currentFont=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	int rowHeight=currentFont.getHeight();
	int visibleRows = 1;
	int topLeft = Graphics.TOP | Graphics.LEFT;
    int refScroll = 100;

	/**Constructs a new list canvas with the listener <code>l</code>
	* and the title <code>title</code>.
	*
	* When an item is added or selected, the visible range is moved
	* so that the selected item stays in range.
	*/
	public ItemListCanvas(MaaDurga midlet,CommandListener l, String title,Image s)
	{
		game=midlet;
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		rowHeight=currentFont.getHeight();
		visibleRows=1;
		phase = 1;
		listener = l;
		this.title = title;
        thread= new Thread(this);
		thread.start();
	}

	byte dir;

	public final void showSelected()
	{
		show = false;
		item = items[selectedIndex].image;
		caption = items[selectedIndex].title;
		selectY = 185;
		scrollX = centre;
		animating = true;
		dir = 3;
		// Starting at -4 gives this transition more frames than a sideways slide: step climbs by 2
		// until it passes 8, which takes 7 paints.
		step=-4;
	}

	public final void showBack()
    {
			show = false;
			selectY = height - 38;
			scrollX = centre;
			animating = true;
			dir = 4;
			step=-4;
	}

	public final void showForward()
    {
			show = false;
			selectY = height - 38;
			scrollX = centre;
			animating = true;
			step=-4;
			dir = 5;
	}


	public final void paint(Graphics g)
	{
		if (game.background != null && phase == 1)
	    {
			g.drawImage(game.background, 0, 0,topLeft);
		    phase = 2;
		}
	    else if (game.backgroundFrames[0] != null && phase == 2)
	    {
			g.drawImage(game.backgroundFrames[0], 11, 0,topLeft);
		    phase = 3;
		}
	    else if (game.backgroundFrames[1] != null && phase == 3)
	    {
			g.drawImage(game.backgroundFrames[1], 11, 0,topLeft);
		    phase = 1;
		}
		g.drawImage(game.footer, 0, 170,topLeft);
		g.setColor(0xFFFFFF);
		if(titleImage != null && show)
        {
        	g.drawImage(titleImage, width/2, height - 38,  Graphics.HCENTER | Graphics.TOP);
	    }

		if(itemCount > 0)
		{
			try
			{
				int row = 0;
				for(int i = firstVisible;i <= lastVisible;i++)
                {
                	if(selectedIndex == i)
                	{
                		if(!game.busy)
                		{
							if (!animating)
							{
								// The drawX value set here is overwritten with 0 after each row.
								game.drawX = (short) ((width - (items[i].image.getWidth() * 9)) / 2);
								g.drawImage(items[i].image, centre, scrolly + row * (currentFont.getHeight() + rowh), Graphics.HCENTER | Graphics.TOP);
							}
							else
							{
								animating = true;
								if(step <= 8)
								{
									if (dir == 1)
									{
										item = items[prevIndex].image;
										scrollX += 10;
										step++;
										g.drawImage(item, scrollX, scrolly + row * (currentFont.getHeight() + rowh), Graphics.HCENTER | Graphics.TOP);
										g.drawImage(items[i].image, scrollX - 90, scrolly + row * (currentFont.getHeight() + rowh), Graphics.HCENTER | Graphics.TOP);

									}
									else if (dir == 2)
									{
										item = items[prevIndex].image;
										scrollX -= 10;
										step++;
										g.drawImage(item, scrollX, scrolly + row * (currentFont.getHeight() + rowh), Graphics.HCENTER | Graphics.TOP);
										g.drawImage(items[i].image, scrollX + 90, scrolly + row * (currentFont.getHeight() + rowh), Graphics.HCENTER | Graphics.TOP);
									}
									else if (dir == 3)
									{
										if(caption.equals(title))
										{
											show = false;
											selectY -= 2;
											scrollX -= 9;
											step += 2;
											g.drawImage(item, centre, selectY, Graphics.HCENTER | Graphics.TOP);
											g.drawImage(items[i].image, scrollX + 70, scrolly + row*(currentFont.getHeight()+rowh), Graphics.HCENTER | Graphics.TOP);
										}
									}
									else if(dir == 4)
									{
										item = items[prevIndex].image;
										selectY += 2;
										scrollX += 9;
										step += 2;
										g.drawImage(item, centre, selectY, Graphics.HCENTER | Graphics.TOP);
										g.drawImage(titleImage, scrollX - 70, height - 38,  Graphics.HCENTER | Graphics.TOP);
									}
									else if(dir == 5)
									{
										selectY += 2;
										scrollX += 9;
										step += 2;
										g.drawImage(game.nextItemImage, centre, selectY, Graphics.HCENTER | Graphics.TOP);
										g.drawImage(game.nextTitleImage,scrollX - 70,height - 38,  Graphics.HCENTER | Graphics.TOP);
									}


									if(step > 8)
									{
										animating = false;
										show = true;
									}

								}
								else
								{
									animating = false;
									show = true;
								}
							}
						}
						else
						{
							game.drawX = (short) ((width - (items[i].image.getWidth() * 9)) / 2);
							g.drawImage(items[i].image, centre, scrolly + row * (currentFont.getHeight() + rowh), Graphics.HCENTER | Graphics.TOP);
						}
                	}
						game.drawX = 0;
                        row++;
                }
			}catch(Exception p){}
		}
		else
		{
			g.setColor(0x000000);
			g.drawString("No Data", (width - g.getFont().stringWidth("No Data")) / 2 + 1, scrolly, topLeft);
		}

	    if(game.selectKeyImage!=null)
	    {
		game.drawX=4;
		g.drawImage(game.selectKeyImage,game.drawX,height-11, topLeft);
	    }

      	 if (title.equals("MENU"))
      	 {
		if(game.exitKeyImage!=null)
		{
		// The x position uses the width of backKeyImage even when exitKeyImage is drawn, so this
		// throws if backKeyImage is null.
		game.drawX = (short) (width - game.backKeyImage.getWidth() - 6);
		g.drawImage(game.exitKeyImage, game.drawX, height - 11,  topLeft);
		}
	    }
		else
		{
		if(game.backKeyImage!=null)
		{
		game.drawX = (short) (width - game.backKeyImage.getWidth() - 6);
		g.drawImage(game.backKeyImage, game.drawX, height - 11,  topLeft);
		}
		}
	}

	/**Removes the command from the soft key it is attached to.
	*
	* @param cmd the command object to be removed
	*/

	public final void removeCommand(Command cmd)
	{
		if(cmd == leftCommand)
		{
			leftCommand = null;
		}
		else if(cmd == rightCommand)
		{
			rightCommand = null;
		}
	}

	// Attaches the command to the left soft key if side is 0, else to the right one.
	public final void assignSoftKey(Command cmd,int side)
	{
		if (side == 0)
		{
			leftCommand = cmd;
		}
		else
		{
			rightCommand = cmd;
		}
	}

	/**Does nothing; the listener is given to the constructor.
	* @param l the listener
	*/
	public final void setCommandListener(CommandListener l)

	{
	}

	/**Adds an item to this list.
	*
	* Appends an item to the list. Its title and image are defined
	* by the title and icon given by the parameters.
	*
	* @param title a string that specifies the label of the item.
	* @param image the icon of the item
	*
	*/

	public final void addItem(String title,Image image)
	{
		items[itemCount]=new ListItem();
		items[itemCount].title = title;
		items[itemCount].image = image;
		itemCount++;
		// While the visible window is not yet full, each new item extends it by one.
		if (lastVisible-firstVisible<visibleRows-1)
		{
			if (lastVisible<itemCount - 1)
			{
				lastVisible++;
			}
		}
	}

	/**Sets a new title for the screen.
	* @param s the string to be set
	* @param titleImage the image shown for the title
	*
	*/
	public final void setTitle(String s,  Image titleImage)
	{
		this.titleImage = titleImage;
		title = s;
	}

	/**Gets the index of the selected item.
	*
	* @return the index of the selected item
	*/
	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/**Selects the item at the given index and scrolls to it.
	* @param index index of the item to be selected
	* @param flag ignored
	*/

	public final void setSelectedIndex(int index, boolean flag)
	{
		selectedIndex = index;
		prevIndex = index;
		clampScroll();
	}

	/**Gets the number of items in the list.
	*
	* @return the number of items in the list
	*/
	public final int getItemCount()
	{
		return itemCount;
	}

	/**Removes the item at the given index from the list
	* and scrolls the list to keep the selection in range.
	* @param i index of the item to be deleted
	*/
	public final void removeItem(int i)
	{
		if(i<itemCount && itemCount>0)
		{
			items[i].image = null;
			for (int x = i; x < itemCount - 1; x++)
			{
				items[x] = items[x + 1];
			}
			items[itemCount - 1] = null;
			itemCount--;
			// If the removed item was the last selected one, the selection steps back only when it
			// sat at the end of the visible window.
			if (selectedIndex >= itemCount && selectedIndex!=0)
			{

	    			if(lastVisible==selectedIndex)
	    			{
	      			 selectedIndex--;
	     			}
			}
			clampScroll();
			repaint();
		}
	}


	public final void showNotify()
	{
	    resetAnimation();
		try
		{
		  visible = true;
		  synchronized(this)
		  {
			this.notify();
		  }
		}catch(Exception ie)
		 {
		  }
	}

	public final void resetAnimation()
	{
		// Each time the list is shown, the shared loading progress restarts and the background
		// cycle starts again from phase 1.
		game.scene.loadProgress = 0;
		phase = 1;
		refScroll = 100;
	}

	public final void hideNotify()
	{
		try
		{
		  visible = false;
		}catch(Exception he)
		 {
		  }
	}

	public final void run()
	{
		Thread curr = Thread.currentThread();
		while (curr == thread)
		{
			if(visible)
			{
				try
				{
					synchronized(this)
					{
						// While shown, the list repaints every refScroll ms, 100 after a reset,
						// which drives the slide animations.
						this.wait(refScroll);
					}
				}catch(Exception p)
				{
				}
					this.repaint();
			}else
			{
				try
				{
				synchronized(this)
				{
					if(!visible)
						this.wait();
				}
				}catch(Exception p){}
			}
		}
	}
}

/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a Canvas that sets itself
 * to full-screen mode, and nothing more. The game calls only Canvas's own members through it.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Commands are accepted here; Nokia's FullCanvas throws IllegalStateException on addCommand.
 */
public abstract class FullCanvas extends Canvas
{
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}

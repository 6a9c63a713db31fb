/*
 * Full-screen GameCanvas base that passes every key press, release and repeat through one fixed
 * code table. The result goes to upper-case hooks, which subclasses override in place of the
 * lowercase callbacks. Its game-action lookup and its reported size are also fixed rather than
 * read from the device.
 */
package com.telrivia.fullscreen.game;

import javax.microedition.lcdui.game.GameCanvas;

public abstract class GAMECANVAS extends GameCanvas 
{
	public GAMECANVAS(boolean suppressKeys)
	{
		super(suppressKeys);
		setFullScreenMode(true);
	}

	/**
	 * Codes are matched in positive and negative pairs, so 6 and -6 both become -2; any code not
	 * listed, such as a digit key, is returned unchanged.
	 */
	private int translateMotoKeyToNokiaFull(int keyCode) {
		  switch (keyCode) {
		    case -6:
		    case 6:
		      return -2;
		    case -20:
		    case 20:
		      return -5;
		    case -5:
		    case 5:
		      return -4;
		    case -21:
		    case 21:
		      return -6;
		    case -22:
		    case 22:
		      return -7;
		    case -1:
		    case 1:
		      return -1;
		    case -2:
		    case 2:
		      return -3;
		  }
		  return keyCode;
		}

		public void KEYPRESSED(int keyCode)
		{}

		public void keyPressed(int keyCode)
		{
		  KEYPRESSED(translateMotoKeyToNokiaFull(keyCode));
		}

		public void KEYRELEASED(int keyCode) {}

		public void keyReleased(int keyCode)
		{
		  KEYRELEASED(translateMotoKeyToNokiaFull(keyCode));
		}

		public void KEYREPEATED(int keyCode) {}

		public void keyRepeated(int keyCode)
		{
		  KEYREPEATED(translateMotoKeyToNokiaFull(keyCode));
		}

		/**
		 * Only the listed codes give an action and all others give 0. A raw 2 or -2 reaches the
		 * hooks as -3, which this lookup reports as LEFT.
		 */
		public int getGameAction(int keyCode)
		{
		  int action = 0;

		  switch (keyCode) {
		    case -5:
		    case KEY_NUM5:
		      action = FIRE; break;
		    case -4:
		    case KEY_NUM6:
		      action = RIGHT; break;
		    case -3:
		    case KEY_NUM4:
		      action = LEFT; break;
		    case -2:
		    case KEY_NUM8:
		      action = DOWN; break;
		    case -1:
		    case KEY_NUM2:
		      action = UP; break;
		  }

		  return action;
		}
		
		    /**
		     * Reports 240 by 304 whatever the canvas's real size is.
		     */
		    public int getWidth()
		    {
		      return 240;
		    }

		    public int getHeight()
		    {
		      return 304;
		    }

}

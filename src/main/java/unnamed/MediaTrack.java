/*
 * Wraps one audio resource in a javax.microedition.media Player that is created on first use from
 * a classpath resource and listens to its own player events. playerState tracks what the track is
 * meant to be doing (STARTED, PREFETCHED, or 0 after close or error), and both the control methods
 * and playerUpdate() keep it up to date. pauseAndSave() records playerState, so that resume()
 * restarts only a track that was playing. release() closes the player; a later prefetch() or
 * play() builds a new one.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class MediaTrack implements PlayerListener
{
	public Player player;

	private String resourceName;

	private String mimeType;

	private boolean looping;

	private int savedState;

	private int playerState;

	/**
	 * Marks the track PREFETCHED once the player exists and has been realized and prefetched; any
	 * failure is printed and makes it return false.
	 */
	public boolean prefetch()
	{
		boolean result = true;
		try
		{
			ensurePlayer();
			playerState = Player.PREFETCHED;
		}
		catch (Exception e)
		{
			result = false;
			e.printStackTrace();
		}
		
		return result;
	}

	public final boolean play()
	{
		boolean result = true;
		try
		{
			ensurePlayer();
			playerState = Player.PREFETCHED;

			// A track that is already playing is stopped and rewound to time 0, so play() starts
			// it again from the beginning instead of continuing.
			if (Player.STARTED == this.player.getState())
			{
				this.player.stop();
				this.player.setMediaTime(0L);
			}

			this.player.start();
			this.playerState = Player.STARTED;
		}
		catch (Exception e)
		{
			result = false;
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Returns false when no player exists. playerState is not changed here; playerUpdate sets it
	 * when the STOPPED event arrives.
	 */
	public final boolean pause()
	{
		boolean result = null != this.player;
		if (result)
			try
			{
				this.player.stop();
			}
			catch (Exception e)
			{
				result = false;
				e.printStackTrace();
			}
		
		return result;
	}

	/**
	 * Unlike pause(), this returns true when no player exists.
	 */
	public final boolean pauseAndSave()
	{
		boolean result = true;
		if (null != this.player)
			try
			{
				this.savedState = this.playerState;
				this.player.stop();
			}
			catch (Exception e)
			{
				result = false;
				e.printStackTrace();
			}
		
		return result;
	}

	/**
	 * Restarts only if the state saved by pauseAndSave() was STARTED; otherwise it does nothing
	 * and returns true.
	 */
	public final boolean resume()
	{
		boolean result = true;
		if (null != this.player)
			try
			{
				if (Player.STARTED == this.savedState)
				{
					this.player.start();
					this.playerState = Player.STARTED;
				}
			}
			catch (Exception e)
			{
				result = false;
				e.printStackTrace();
			}
		
		return result;
	}

	/**
	 * Errors from close are ignored, and the player reference is dropped so that ensurePlayer()
	 * creates a fresh one.
	 */
	public final void release()
	{
		if (null != this.player)
		{
			this.player.removePlayerListener(this);
			try
			{
				this.player.close();
			}
			catch (Exception e)
			{
			}

			this.player = null;
		}
	}

	/**
	 * Moves the player forward to PREFETCHED one step at a time. Each step is taken only from the
	 * state just before it, so an already prefetched or started player is left as it is.
	 */
	private void ensurePlayer() throws IOException, MediaException
	{
		if (null == this.player)
		{
            this.player = Manager.createPlayer(MediaTrack.class.getResourceAsStream(resourceName), this.mimeType);
			this.player.addPlayerListener(this);
		}

		if (null != this.player)
		{
			if (Player.UNREALIZED == this.player.getState())
				this.player.realize();

			if (Player.REALIZED == this.player.getState())
				this.player.prefetch();
		}
	}

	public MediaTrack(String resourceName, String mimeType, boolean looping)
	{
		this.resourceName = resourceName;
		this.mimeType = mimeType;
		this.looping = looping;
	}

	/**
	 * DEVICE_AVAILABLE prepares the player again and restarts it if the track was meant to be
	 * playing. END_OF_MEDIA restarts a looping track and marks any other track PREFETCHED.
	 */
	public final void playerUpdate(Player player, String event, Object eventData)
	{
		if (PlayerListener.DEVICE_AVAILABLE == event)
			try
			{
				ensurePlayer();
				if (Player.STARTED == this.playerState)
					this.player.start();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		else if (PlayerListener.CLOSED == event)
			this.playerState = 0;
		else if (PlayerListener.END_OF_MEDIA == event)
		{
			if (!this.looping)
				this.playerState = Player.PREFETCHED;
			else
				try
				{
					this.player.start();
					this.playerState = Player.STARTED;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
		}
		else if (PlayerListener.ERROR == event)
			this.playerState = 0;
		else if (PlayerListener.STARTED == event)
			this.playerState = Player.STARTED;
		else if (PlayerListener.STOPPED == event)
			this.playerState = Player.PREFETCHED;
	}
}

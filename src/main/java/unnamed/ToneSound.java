/*
 * Plays one tone through the device tone player. The constructor turns a "note:duration" string
 * into a one-note tone sequence. prefetch builds the player, loads the sequence and prefetches it;
 * on any failure it closes the player, leaves it null and returns false.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.control.ToneControl;

public final class ToneSound extends MediaTrack {
	private byte[] sequence;
	
	public ToneSound(String noteAndDuration, String mimeType, boolean loop) {
		super("device://tone", "audio/x-tone-seq", false);
		// noteAndDuration must be two integers separated by ':', or parsing throws.
		int index = noteAndDuration.indexOf(':');
		int note = Integer.parseInt(noteAndDuration.substring(0, index));
		int duration = Integer.parseInt(noteAndDuration.substring(index + 1));
		if (loop){
			duration = 4064;
		}
		// Dividing by 32 keeps the duration in a byte: 640 becomes 20, and the looping value 4064
		// becomes 127.
		duration /= 32;
		sequence = new byte[]{
				ToneControl.VERSION, 1,(byte)note, (byte)duration
		};
	}
	
	public final boolean prefetch(){
		try {
			player = Manager.createPlayer("device://tone");
			player.addPlayerListener(this);
			player.realize();
			ToneControl toneControl =
				(ToneControl)player.getControl("ToneControl");
			toneControl.setSequence(sequence);
			player.prefetch();
			return true;
		} 
		catch (Throwable t) {
			if (player != null)
				player.close();
			player = null;
			return false;
		}
	}	
}

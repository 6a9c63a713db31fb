package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.control.ToneControl;

public final class ToneSound extends MediaTrack {
	private byte[] sequence;
	
	public ToneSound(String key, String playList, boolean loop) {
		super("device://tone", "audio/x-tone-seq", false);
		// key must be two integers separated by ':', or parsing throws.
		int index = key.indexOf(':');
		int index1 = Integer.parseInt(key.substring(0, index));
		int index2 = Integer.parseInt(key.substring(index + 1));
		if (loop){
			// 4064/32 = 127, the largest value that fits a byte. Larger durations wrap when cast.
			index2 = 4064;
		}
		index2 /= 32;
		sequence = new byte[]{
				-2,/*VERSION*/1,(byte)index1, (byte)index2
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
		catch (Throwable tempT) {
			if (player != null)
				player.close();
			player = null;
			return false;
		}
	}	
}

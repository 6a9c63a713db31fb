/*
 * Owns the game's audio: registers each track under a numeric slot, plays one track at a time, and
 * keeps up to three recently used tracks prepared, so switching back to one of them avoids loading
 * it again. init() starts loading through ResourceLoader. Every track is also added to the
 * inherited media track list, so BaseScreen's pause and release calls reach it.
 */
package unnamed;

public final class SoundManager extends BaseScreen
{
      public final void init(GameMidlet host)
      {
            super.init(host);
            ResourceLoader.startLoading(this);
      }
      
      public final void loadTracks()
      {
            addTrack(1, "/menu.mid", "audio/midi", true);
            addTrack(0, "/intro.mid", "audio/midi", false);
            addTrack(2, "/in_game.mid", "audio/midi", true);
            addTrack(7, "/start.mid", "audio/midi", false);
            addTrack(8, "/win.mid", "audio/midi", false);
            addTrack(9, "/lose.mid", "audio/midi", false);
            addTrack(10, "/crash.mid", "audio/midi", false);
            addTrack(11, "/slide.mid", "audio/midi", false);
      }
      
      /**
       * Type audio/x-tone-seq gets a ToneSound and every other type a MediaTrack; either way the
       * track goes into its slot and into the shared list.
       */
      private void addTrack(int slot, String name, String type, boolean loopMode)
      {
            if (type == "audio/x-tone-seq")
              this.tracks[slot] = new ToneSound(name, type, loopMode);
            else
              this.tracks[slot] = new MediaTrack(name, type, loopMode);
            
            this.mediaTracks.add(this.tracks[slot]);
      }
      
      /**
       * Twelve slots. currentTrack -1 means nothing is playing, and the recent list holds three
       * entries ordered from newest to oldest.
       */
      public SoundManager()
      {
            this.tracks = new MediaTrack[12];
            this.currentTrack = -1;
            this.recentTracks = new MediaTrack[3];
      }
      
      public final void playTrack(int code)
      {
            switch (code)
            {
            // Codes 3 to 6 are ignored and never change the current track.
            case 3:
            case 4:
            case 5:
            case 6:
                  return;
            }
            
            // Music plays only when GameSettings.isMusicOn() is true; OptionsMenu wires that flag
            // to the SOUNDS toggle.
            if (GameSettings.isMusicOn())
            {
                  MediaTrack track = this.tracks[code];
                  int recentIndex = -1;
                  if (this.currentTrack != code)
                  {
                        if (this.currentTrack != -1)
                          this.tracks[this.currentTrack].pause();
                        
                        for (int i = 0; i < 3; i++)
                        {
                              if (this.recentTracks[i] != track)
                                continue;
                              recentIndex = i;
                              break;
                        }
                        
                        // A track not in the recent list takes the oldest place: the entry at
                        // index 2 is released and the new track is prepared.
                        if (recentIndex < 0)
                        {
                              if (this.recentTracks[2] != null)
                                  this.recentTracks[2].release();
                              
                              track.prefetch();
                              recentIndex = 2;
                        }
                        // Shifts entries down to free index 0. Example: with recent [A, B, C],
                        // playing B gives [B, A, C]; playing a new D then releases C and gives [D,
                        // A, B].
                        for (int i = recentIndex; i > 0; i--)
                          this.recentTracks[i] = this.recentTracks[i - 1];
                        
                        this.recentTracks[0] = track;
                  }
                  // Reached even when code is already current, so the track restarts from the
                  // beginning through MediaTrack.play().
                  track.play();
                  this.currentTrack = code;
            }
      }
      
      /**
       * Unlike playTrack, this does nothing when the requested track is already current, so a
       * playing track is not restarted.
       */
      public final void requestTrack(int trackId)
      {
            if (this.currentTrack != trackId)
            {
                  playTrack(trackId);
                  return;
            }
      }
      
      /**
       * Pauses rather than releases, so the track stays prepared in the recent list.
       */
      public final void stopTrack()
      {
            if (this.currentTrack >= 0)
            {
                  this.tracks[this.currentTrack].pause();
                  this.currentTrack = -1;
            }
      }
      
      public final MediaTrack getTrack(int i)
      {
            return this.tracks[i];
      }
      
      private MediaTrack[] tracks;
      
      private int currentTrack;
      
      private MediaTrack[] recentTracks;
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Text panel with BACK (9907) and CONTINUE (911). It draws the loaded track's ring in the margin
 * area below and right of the text.
 */
public class LevelMapScreen extends TextPanel {

    public float pulsePhase = -0.01F; // current pulse phase

    public float previousPulse; // previous pulse value for interpolation

    public boolean pulsing = true; // flag indicating if pulsing is active

    public LevelMapScreen(String message, String details) {
        super(message, details, LocalizedText.lookup("BACK"), 9907, LocalizedText.lookup("CONTINUE"), 911, true);
    }

    @Override
    public final void init(GameMidlet midlet) {
        // Set before super.init, because layoutLines reads the margins to size the text box.
        marginX = Tables.scale(2304) + 12; // horizontal margin
        marginY = Tables.scale(2304) + 12; // vertical margin
        super.init(midlet); // initialize base class
    }

    @Override
    public final void paintOverlay(Graphics g) {
        super.paintOverlay(g); // call base class paint overlay
        drawFrame(g, boxX, boxY, marginX - 4, marginY - 4); // draw frame beside the text

        RaceTrack track = TrackLoader.getLoadedTrack(); // read once: a failed load clears it
        if (track != null) { // check if track is loaded
            int frameWidth = marginX - 12; // frame width
            int frameHeight = marginY - 12; // frame height
            int centerX = boxX + (frameWidth / 2) + 4; // x coordinate for drawing pulse
            int centerY = boxY + (frameHeight / 2) + 4; // y coordinate for drawing pulse

            float amplitude = track.getLength(); // pulse amplitude

            float previousPulseAmount = amplitude * previousPulse; // previous pulse, scaled by amplitude
            // The change since the last phase, wrapped across the 2000-tick cycle. Previous 0.95
            // and phase 0.05 give 0.1 × amplitude, which is also the cap.
            float pulseAmount = amplitude * (pulsePhase - previousPulse); // current pulse, scaled by amplitude

            if (pulseAmount < 0.0F) { // if pulse is negative
                pulseAmount += amplitude; // add amplitude to pulse
            }

            if (pulseAmount > amplitude * 0.1F) { // if pulse exceeds maximum pulse
                pulseAmount = amplitude * 0.1F; // set pulse to maximum pulse
            }

            if (!pulsing) { // if pulsing is not active
                // When not pulsing, the ring shows the phase fraction of the amplitude.
                amplitude *= pulsePhase; // multiply amplitude by current pulse phase
            }

            track.render(g, 0.0F, amplitude, 13369344, previousPulseAmount, pulseAmount, 16777215, centerX, centerY, frameWidth, frameHeight); // draw pulse ring
        }

    }

    @Override
    public int animate(int elapsed) {
        previousPulse = pulsePhase; // save current pulse as previous
        // The phase repeats every 2000: elapsed = 4500 gives 0.25.
        pulsePhase = elapsed % 2000 / 2000.0F; // calculate new pulse phase
        // The initial phase of -0.01 makes the first call copy the new phase, so the first pulse
        // is 0.
        if (previousPulse < 0.0F) { // if previous pulse is negative
            previousPulse = pulsePhase; // set previous pulse to current pulse
        }
        return 100; // return repeat delay
    }

    @Override
    public boolean handleCommand(int command, int elapsed, Object data) {
        switch (command) {
            // These commands leave the screen, so the pulse is stopped before the base handler
            // runs, if a track was loaded.
            case 9902:
            case 9907:
            case 9908:
                if (TrackLoader.getLoadedTrack() != null)
                    TrackLoader.getLoadedTrack().detachScene(); // stop track pulse
                // FALLTHROUGH
            default:
                return super.handleCommand(command, elapsed, data); // call base class command handler
        }
    }
}

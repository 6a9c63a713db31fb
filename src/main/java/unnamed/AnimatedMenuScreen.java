package unnamed;

import javax.microedition.lcdui.Graphics;

public class AnimatedMenuScreen extends MenuScreen {

    public void init(GameMidlet display)
    {
        worldHeight = ScreenMetrics.scale(3840);
        scrollOffset = worldHeight + 2;
        super.init(display);
        selectBike(39, ScreenMetrics.screenWidth, worldHeight);
        worldX = 0;
        worldY = menuOffset + 1;
    }
    
    public int animate(int elapsed)
    {
        // Wakes at whichever comes first: the menu's deadline or the world's next animation step.
        // The world clock runs ahead by clockOffset.
        return Math.min(super.animate(elapsed), bikeWorld.animate(elapsed + clockOffset));
    }

    public void paintOverlay(Graphics g)
    {
     
        renderWorld(bikeWorld, g, worldX, worldY, ScreenMetrics.screenWidth, worldHeight);
            
        // The world is rendered on every paint, but the menu overlay only when needsRedraw is set.
        if(needsRedraw)
            super.paintOverlay(g);
        
    }
    
    public boolean handleCommand(int command, int elapsed, Object data)
    {
        boolean result = super.handleCommand(command, elapsed, data);
        // Every command moves the world animation clock a further 20000 ahead, applied through
        // animate().
        clockOffset+= 20000;
        return result;
    }
    
    public AnimatedMenuScreen(String title, String[] labels, int[] ids)
    {
        super(title, labels, ids);
    }

    public AnimatedMenuScreen(String title, String[] labels, int[] ids, String leftLabel, int leftCmd, String rightLabel, int rightCmd)
    {
        super(title, labels, ids);
        setCommands(leftLabel, leftCmd, rightLabel, rightCmd);
    }

    public final void restoreState(int index)
    {
        super.restoreState(index);
    }

    public int worldHeight;

    public int worldX;

    public int worldY;

    private int clockOffset;
}

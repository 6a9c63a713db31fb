/*
 * Ranks one race's cars by distance and draws a bar of their positions relative to the player.
 * racers holds every car, player included, leader first, and its first count entries are still
 * racing. insertionOrder holds only the non-player cars, for unloading and drawing. setPlayer must
 * run before tick, and each array has six slots.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

 public final class PositionBar {
	public static int markerSize = Fonts.defaultFont.charWidth('i');
	private static int centerColor = 0xffffff;
	private static int highlightColor = 0xffff00;
	private static int rivalColor = 0xff0000;
	private static int lineColor = 0x000000;
	//Containers for racers
	private Car[] racers = new Car[6];
	/**
	 * removeLast lowers this count, which drops the last car from ranking, collisions and updates
	 * while it keeps its array slot.
	 */
	public int count;
	private Car[] insertionOrder =  new Car[6];
	private int addedCount;
	private int[] indices = new int[6];
	private int lastTick;
	private boolean firstTick = true;
	
	private Car player;
	
	private static boolean flag;

	public PositionBar(){
		new Random();
	}

	public final void addRacer(Car racer){
		racers[count] = racer;
		count ++;
		insertionOrder[addedCount] = racer;
		addedCount++;
	}
	
	public final void setPlayer(Car racer){
		player = racer;
		racers[count] = racer;
		count ++;
	}

	public final void reset(){
		//reset ranking
		sortByDistance();
		for (int i = 0; i < addedCount; i++){
			indices[i] = i;
		}
		for (int i = 0; i < count; i++){
			racers[i].setRendering(true);
		}

	}
	
	public final void unloadAll(){
		player.unloadModel();
		for (int i = 0; i < addedCount; i++){
			insertionOrder[i].unloadModel();
		}

	}
	
	public final void tick(int time){
		if (firstTick){
			lastTick = time;
			firstTick = false;
		}
		int frameInterval = time - lastTick;
		lastTick = time;
		
		//Ranking before collison and Update loop.
		for (int i = 0; i < count - 1; i++){
			// One adjacent-swap pass runs per tick. A car can drop many places in one pass but
			// climb only one, so order is exact only after enough ticks.
			if (racers[i].distance < racers[i + 1].distance){
				Car behind = racers[i];
				racers[i] = racers[i + 1];
				racers[i + 1] = behind;
			}
		}

		for (int i = 0; i < count; i++){
			racers[i].detectCollisions(racers, i, frameInterval);
		}
		
		
		// The player updates first, then every other active car once; the check stops the player
		// being updated twice.
		player.update(frameInterval);
		for (int i = 0; i < count; i++){
			if (racers[i] != player){
				racers[i].update(frameInterval);
			}
		}

	}

	
	public final Car getLast(){
		return racers[count - 1];
	}
	
	/**
	 * The car past the new count is hidden but stays in racers, so restart can bring it back.
	 */
	public final void removeLast(){
		count--;
		racers[count].setRendering(false);
	}
	
	private void sortByDistance(){
		for (int i = 0; i < count; i++){
			for (int k = count - 1; k > i; k--){
				if (racers[k - 1].distance < racers[k].distance){
					Car behind = racers[k - 1];
					racers[k - 1] = racers[k];
					racers[k] = behind;
				}
			}
		}
	}
	
	public final void drawBar(Graphics g,int x, int y, int width, int raceLength, Car highlighted){
		int baseLineY = y + markerSize;
		float playerDistance = player.distance;
		int centerX = x + (width/2);
		// Each car is placed at a quarter of the bar width times its distance from the player,
		// with the player fixed at the centre. For example, width 100 and a lead of 0.4 put a
		// marker 10 px right. The ends of the line are clamped to the bar.
		int screenX = centerX +   (int)((width/2) * (0.0f-playerDistance)/2.0f);
		int lineStartX = (screenX < x) ? x :  screenX;
		screenX = centerX +   (int)((width/2) * (raceLength-playerDistance)/2.0f);
		int lineEndX = (screenX > x + width) ? x + width : screenX;
		
		g.setColor(lineColor);
		g.fillRect(lineStartX, baseLineY, lineEndX - lineStartX, 1);
		
		//Markers of the racers
		int highlightX = -1;
		int markerX = 0;
		// The highlighted car is drawn after the others so its yellow marker lies on top; the
		// white player marker comes last.
		for (int i = 0; i < addedCount; i++){
			screenX = centerX +   (int)((width/2) * (insertionOrder[i].distance-playerDistance)/2.0f);
			markerX = (screenX < x) ? x : (screenX > x + width) ? x + width : screenX;
			if (insertionOrder[i] == highlighted){
				highlightX = markerX;
			}
			else {
				//Draw rival
				g.setColor(rivalColor);
				drawMarker(g, markerX, baseLineY);
			}
		}
		//Highlighted racer
		if (highlightX >= 0){
			g.setColor(highlightColor);
			drawMarker(g, highlightX, baseLineY);
		}
		g.setColor(centerColor);
		drawMarker(g, centerX, baseLineY);
		
	}

	private void drawMarker(Graphics g, int x,  int y){
		g.fillTriangle(x, y, x - markerSize, y - markerSize, x + markerSize, y - markerSize);
	}
	
	public final int indexOf(Car racer, int startAt){
		if (startAt >=0){
			if (startAt < count){
				if ((racers[startAt] == racer)){
					return startAt;
				}
			}
		}
		for (int i = 0; i< count; i++){
			if ((racers[i] == racer)){
				return i;
			}
		}
		// 1000000 means the car is not among the first count entries, and callers test for it.
		return 1000000;
	}
	
	public final void restart(){
		// Every car, including removed ones, gets its physics reset, and then ranking is
		// re-sorted.
		count = addedCount + 1;
		for (int i = 0; i < count; i++){
			racers[i].initPhysics();
		}
		reset();
		firstTick = true;
	}
	
	public static final void toggleFlag(){
		flag = !flag;
	}
	

}
